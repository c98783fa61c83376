/*
 * Keeps its elements in a Vector and implements the index-based primitives of AbstractObjectList
 * over it; get, set, add and iterator forward to getAt, replaceAt, append and newIterator.
 * Inserting, removing and clearing bump modificationCount, while replaceAt leaves it unchanged
 * because the size stays the same.
 */
package unnamed;

import java.util.Vector;

/**
 * A list kept in a Vector.
 */
public class SegmentArrayList extends AbstractObjectList implements SegmentList {

	private Vector elements = new Vector();

	public int size() {
		return elements.size();
	}

	public Object getAt(int index) {
		return elements.elementAt(index);
	}

	public Object replaceAt(int index, Object element) {
		Object old = elements.elementAt(index);
		elements.setElementAt(element, index);
		return old;
	}

	public void insertAt(int index, Object element) {
		elements.insertElementAt(element, index);
		modificationCount++;
	}

	public Object removeAt(int index) {
		// The element is read first because removeElementAt returns nothing.
		Object old = elements.elementAt(index);
		elements.removeElementAt(index);
		modificationCount++;
		return old;
	}

	public void clear() {
		elements.removeAllElements();
		modificationCount++;
	}

	public Object get(int index) {
		return getAt(index);
	}

	public Object set(int index, Object o) {
		return replaceAt(index, o);
	}

	public boolean add(Object o) {
		return append(o);
	}

	public TableIterator iterator() {
		return newIterator();
	}
}
