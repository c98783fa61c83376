package unnamed;

/**
 * The keys of a map, read through the map's entries.
 */
class KeyView extends AbstractObjectSet implements TableSet {

	private final AbstractTable source;

	KeyView(AbstractTable source) {
		this.source = source;
	}

	static AbstractTable getSource(KeyView v) {
		return v.source;
	}

	public TableIterator iterator() {
		return new KeyIterator(this);
	}

	public int size() {
		return source.size();
	}

	public void clear() {
		source.clear();
	}
}
