package unnamed;

/**
 * The values of a FilterHashMap, backed by the map. The entry and key views extend it with
 * their own iterators.
 */
class ValuesView implements TableValues {

	final FilterHashMap map;

	ValuesView(FilterHashMap map, Object unused) {
		this.map = map;
	}

	public TableIterator iterator() {
		return map.newValueIterator();
	}

	public int size() {
		return map.count;
	}
}
