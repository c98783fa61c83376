package unnamed;

/**
 * Thrown by a collection that does not support the operation asked for.
 */
public class UnsupportedListOperation extends RuntimeException {
	public UnsupportedListOperation(String message) {
		super(message);
	}
}
