/*
 * Unchecked PersistenceException subclass that carries only a message.
 */
package unnamed;

public class StoreNotFoundException extends PersistenceException {
	public StoreNotFoundException(String message) {
		super(message);
	}
}
