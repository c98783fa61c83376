/*
 * Declares a collection that reports its size and hands out an iterator.
 */
package unnamed;

public interface ObjectCollection {
	int size();

	ObjectIterator iterator();
}
