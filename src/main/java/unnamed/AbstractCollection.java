package unnamed;

/**
 * Base of the collections: add throws unless a subclass supports it, and addAll adds one by one.
 */
public abstract class AbstractCollection implements ObjectCollection {

	public boolean add(Object o) {
		throw new UnsupportedListOperation(getClass().getName() + ".add(Object)");
	}

	public boolean addAll(ObjectCollection c) {
		boolean changed = false;
		for (ObjectIterator i = c.iterator(); i.hasNext();) {
			if (add(i.next())) {
				changed = true;
			}
		}
		return changed;
	}
}
