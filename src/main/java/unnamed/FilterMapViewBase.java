package unnamed;

/**
 * A view that stands on one entry of a map, the first one it finds.
 */
abstract class FilterMapViewBase {

	private final KeyValuePair current;

	FilterMapViewBase(FilterMap map) {
		TableIterator entries = map.entrySet().iterator();
		current = entries.hasNext() ? (KeyValuePair) entries.next() : null;
	}

	/**
	 * The value of the current entry, or null when the map was empty.
	 */
	Object currentValue() {
		return current == null ? null : current.getValue();
	}
}
