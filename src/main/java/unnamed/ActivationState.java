package unnamed;

/**
 * The trial's state, kept in its own record store.
 */
public class ActivationState extends PersistentStore {
	public ActivationState() {
		super("activation");
	}
}
