/*
 * Unchecked PersistenceException subclass that carries only a message.
 */
package unnamed;

public class StoreFullException extends PersistenceException {
	public StoreFullException(String message) {
		super(message);
	}
}
