package unnamed;

/**
 * Walks the elements of a collection once.
 */
public interface ObjectIterator {
	boolean hasNext();

	Object next();

	/**
	 * Removes the element that next returned last.
	 */
	void remove();
}
