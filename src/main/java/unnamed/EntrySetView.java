package unnamed;

/**
 * The mappings of a FilterHashMap, each a KeyValuePair; clearing it clears the map.
 */
class EntrySetView extends ValuesView implements TableSet {

	EntrySetView(FilterHashMap map, Object unused) {
		super(map, unused);
	}

	public TableIterator iterator() {
		return map.newEntryIterator();
	}

	public void clear() {
		map.clear();
	}
}
