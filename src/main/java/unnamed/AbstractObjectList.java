/*
 * Base for indexed object sequences. A subclass supplies size and getAt, and it overrides
 * replaceAt, insertAt and removeAt to become mutable; otherwise those three throw
 * UnsupportedListOperation. append, clear, equals and hashCode are built only on these primitives
 * and on iterators, so they work for any subclass that honors them.
 */
package unnamed;

public abstract class AbstractObjectList
        extends AbstractCollection
        implements ObjectSequence {
    protected transient int modificationCount = 0;

    protected AbstractObjectList() {
    }

    public boolean append(Object o) {
        // Appending is an insert at index size(), so a list without insertAt throws here instead
        // of returning false.
        insertAt(size(), o);
        return true;
    }

    abstract public Object getAt(int index);

    public Object replaceAt(int index, Object element) {
        throw new UnsupportedListOperation(getClass()
                .getName() + ".set(int, Object)");
    }

    public void insertAt(int index, Object element) {
        throw new UnsupportedListOperation(getClass()
                .getName() + ".add(int, Object)");
    }

    public Object removeAt(int index) {
        throw new UnsupportedListOperation(getClass()
                .getName() + ".remove(int)");
    }

    public void clear() {
        // Clearing removes elements through a list iterator, so it needs that iterator's remove to
        // be supported.
        removeRange(0, size());
    }

    public TableIterator newIterator() {
        return new SequentialIterator(this, null);
    }

    public ObjectListIterator newListIterator() {
        return newListIteratorAt(0);
    }

    public ObjectListIterator newListIteratorAt(int index) {
        // The index may equal size(), which places the cursor after the last element.
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }

        return new IndexedListIterator(this, index);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ObjectSequence)) {
            return false;
        }

        ObjectListIterator thisIt = newListIterator();
        ObjectListIterator otherIt = ((ObjectSequence)o).newListIterator();
        while (thisIt.hasNext() && otherIt.hasNext()) {
            Object o1 = thisIt.next();
            Object o2 = otherIt.next();
            // A null matches only a null; any other element is compared with its own equals.
            if (o1 == null ? o2 != null : !o1.equals(o2)) {
                return false;
            }
        }

        // The sequences are equal only when both iterators run out together. For example, [a]
        // against [a, b] leaves the second with an element, so the result is false.
        return !(thisIt.hasNext() || otherIt.hasNext());
    }

    public int hashCode() {
        int hash = 1;
        TableIterator iterator = newIterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // Example: [null, x] gives 31*(31*1+0)+x.hashCode(), that is 961+x.hashCode().
            hash = 31*hash + (element == null ? 0 : element.hashCode());
        }
        return hash;
    }

    protected void removeRange(int fromIndex, int toIndex) {
        ObjectListIterator it = newListIteratorAt(fromIndex);
        // When toIndex is not above fromIndex the count is zero or negative and nothing is
        // removed; otherwise each pass reads one element and removes it, count times in all.
        int count = toIndex-fromIndex;
        for (int n = 0; n < count; n++) {
            it.next();
            it.remove();
        }
    }

}
