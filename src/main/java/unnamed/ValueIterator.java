/*
 * Walks a FilterHashMap's entries through the inherited nextEntry and returns each entry's value.
 */
package unnamed;

class ValueIterator extends FilterMapIterator {

	ValueIterator(FilterHashMap map, Object unused) {
		super(map, unused);
	}

	public Object next() {
		return nextEntry().value;
	}
}
