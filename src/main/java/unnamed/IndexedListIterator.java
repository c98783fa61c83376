/*
 * Iterates the list from the given index by presetting the inherited cursor.
 */
package unnamed;

class IndexedListIterator extends SequentialIterator implements ObjectListIterator {

	IndexedListIterator(AbstractObjectList list, int index) {
		super(list, null);
		cursor = index;
	}
}
