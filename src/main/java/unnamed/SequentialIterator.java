package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates over an AbstractObjectList through getAt and removes through removeAt.
 */
class SequentialIterator implements TableIterator {

	final AbstractObjectList list;

	/** Index of the element the next call to next returns. */
	int cursor = 0;

	/** Index of the element next returned last, -1 when there is none to remove. */
	int lastRet = -1;

	SequentialIterator(AbstractObjectList list, Object unused) {
		this.list = list;
	}

	public boolean hasNext() {
		return cursor < list.size();
	}

	public Object next() {
		if (cursor >= list.size()) {
			throw new NoSuchElementException();
		}
		lastRet = cursor;
		return list.getAt(cursor++);
	}

	public void remove() {
		if (lastRet == -1) {
			throw new IllegalStateException();
		}
		list.removeAt(lastRet);
		cursor = lastRet;
		lastRet = -1;
	}
}
