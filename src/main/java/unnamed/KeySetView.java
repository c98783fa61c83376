package unnamed;

/**
 * The keys of a FilterHashMap.
 */
class KeySetView extends EntrySetView {

	KeySetView(FilterHashMap map, Object unused) {
		super(map, unused);
	}

	public TableIterator iterator() {
		return map.newKeyIterator();
	}
}
