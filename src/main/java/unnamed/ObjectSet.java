/*
 * Implements a set by storing each element as a key of a FilterHashMap, with one shared marker
 * object as every value.
 */
package unnamed;

public class ObjectSet extends AbstractObjectSet implements SetInterface
{
    private transient FilterHashMap set;

    // Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();

    public ObjectSet()
    {
        set = new FilterHashMap();
    }

    public ObjectSet(ObjectCollection coll)
    {
        // Sizes the map at size/0.75 plus one, and at least 16; e.g. 30 elements give 41.
        set = new FilterHashMap(Math.max((int) (coll.size()/.75f) + 1, 16));
        addAll(coll);
    }

    public ObjectIterator iterator()
    {
        return set.keySet().iterator();
    }

    public int size()
    {
        return set.size();
    }

    public boolean contains(Object o)
    {
        return set.containsKey(o);
    }

    public boolean add(Object o)
    {
        // put returns null only when the key was new, so adding a duplicate yields false.
        return set.put(o, PRESENT) == null;
    }

    public boolean remove(Object o)
    {
        return set.remove(o)==PRESENT;
    }

    public void clear()
    {
        set.clear();
    }
}
