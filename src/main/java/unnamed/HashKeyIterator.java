/*
 * Walks a FilterHashMap as its parent iterator does but returns each key.
 */
package unnamed;

class HashKeyIterator extends FilterMapIterator {

	HashKeyIterator(FilterHashMap map, Object unused) {
		super(map, unused);
	}

	public Object next() {
		return nextEntry().getKey();
	}
}
