/*
 * Walks the entry-set iterator of a KeyView's source map and returns each entry's key; remove is
 * passed straight to that entry iterator.
 */
package unnamed;

class KeyIterator implements TableIterator {

    private TableIterator iterator;
    private final KeyView owner;

    KeyIterator(KeyView keyView) 
    {
        owner = keyView;
        iterator = KeyView.getSource(owner).entrySet().iterator();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return ((KeyValuePair)iterator.next()).getKey();
    }

    public void remove() {
        iterator.remove();
    }
}
