package unnamed;

/**
 * A record store failure, passed on unchecked by PersistentStore.
 */
public class PersistenceException extends RuntimeException {
	public PersistenceException(String message) {
		super(message);
	}
}
