package unnamed;

import java.util.NoSuchElementException;

/**
 * Walks the entries of a FilterHashMap bucket by bucket, from the last bucket down.
 */
class FilterMapIterator implements TableIterator {

	final FilterHashMap map;

	/** The entry next returns; null at the end. */
	private HashEntry next = null;

	/** Bucket of the entry in next. */
	private int index;

	/** The entry returned last, the one remove removes. */
	private HashEntry current = null;

	FilterMapIterator(FilterHashMap map, Object unused) {
		this.map = map;
		index = map.buckets.length;
		advance(null);
	}

	/** Moves next to the entry after e, looking into lower buckets when e's chain ends. */
	private void advance(HashEntry e) {
		HashEntry n = (e == null) ? null : e.next;
		while (n == null && index > 0) {
			n = map.buckets[--index];
		}
		next = n;
	}

	public boolean hasNext() {
		return next != null;
	}

	HashEntry nextEntry() {
		HashEntry e = next;
		if (e == null) {
			throw new NoSuchElementException();
		}
		advance(e);
		current = e;
		return e;
	}

	public Object next() {
		return nextEntry();
	}

	public void remove() {
		if (current == null) {
			throw new IllegalStateException();
		}
		map.removeEntryForKey(current.key);
		current = null;
	}
}
