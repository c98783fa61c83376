package unnamed;

/**
 * Chained hash table whose capacity is always a power of two, so a bucket index is the spread hash
 * masked with length minus one. A null key is stored as NULL_KEY, so every internal key is
 * non-null.
 */
public class FilterHashMap extends AbstractTable implements FilterMap {

    /* ---------- Constants -------------- */
    static final Object NULL_KEY = new Object();

    /* ---------- Fields -------------- */
    transient HashEntry[] buckets;
    transient int         count;
    int                   threshold;
    final float           loadFactor;
    /**
     * Incremented on structural changes (add, remove, clear) but not when put replaces an existing
     * value.
     */
    transient volatile int modCount;

    private transient TableSet entrySetCache = null;

    /**
     * cTor : create hash table with specified initial capacity and load factor.
     * 
     * @param initialCapacity
     * @param loadFactor loadFactor used to set the capacity of the map
     * @throws IllegalArgumentException if the initial capacity is negative or the load factor is
     *         nonpositive.
     */
    public FilterHashMap(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
        // Capacity is capped at 2^30, the largest power of two an int holds; doubling past it
        // would overflow to a negative value.
        if (initialCapacity > 1073741824)
            initialCapacity = 1073741824;
        if (loadFactor <= 0 || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal load factor: " + loadFactor);

        // Find a power of 2 >= initial Capacity
        int capacity = 1;
        // Rounds up to a power of two, e.g. 10 becomes 16; 0 stays 1.
        while (capacity < initialCapacity)
            capacity <<= 1;

        this.loadFactor = loadFactor;
        // With capacity 16 and load factor 0.75 the table grows after the 13th entry is added.
        threshold = (int)(capacity * loadFactor);
        buckets = new HashEntry[capacity];
        init();
    }

    /**
     * cTor : create hash table with specified initial capacity.
     * 
     * This is just like FilterHashMap(initialCapacity, 0.75f)
     * 
     * @param initialCapacity
     */
    public FilterHashMap(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    /**
     * Same result as FilterHashMap(16, 0.75f), with 12 as the threshold.
     */
    public FilterHashMap() {
        this.loadFactor = 0.75f;
        threshold = (int)(16 * 0.75f);
        buckets = new HashEntry[16];
        init();
    }

    // Called at the end of every constructor
    void init() {
    }

    /* ===================== Masking, Hashing, Indexing etc ==================== */

    /**
     * Mask null keys
     */
    static Object maskNull(Object key) {
        return ((key == null) ? NULL_KEY : key);
    }

    /**
     * Unmask null keys
     */
    static Object unmaskNull(Object key) {
        return ((key == NULL_KEY) ? null : key);
    }

    /**
     * Returns a hash code for non-null Object x.
     */
    static int hash(Object key) {
        // Extra bit mixing so that keys whose hash codes differ only in high bits still land in
        // different buckets after the low-bit mask.
        int h = key.hashCode();
        h += ~(h << 9);
        h ^= (h >>> 14);
        h += (h << 4);
        h ^= (h >>> 10);
        return h;
    }

    /**
     * Compares two keys
     * 
     * @param x
     * @param y
     * @return true if x and y are equal
     */
    static boolean keysEqual(Object x, Object y) {
        // Identity is checked first, so x must be non-null and keys that are the same object match
        // without calling equals.
        return ((x == y) || x.equals(y));
    }

    /* ========================= Implementing Map Methods ========================== */

    /**
     * Returns the number of key-value mappings in this map.
     * 
     * @return the number of key-value mappings in this map.
     */
    public int size() {
        return count;
    }

    /**
     * Compute the indexed for the given hash code and size of the buckets
     * 
     * @param h hashcode
     * @param length buckets length
     * @return
     */
    static int indexFor(int h, int length) {
        // Correct only because length is a power of two; for 16 it keeps the low four bits.
        return h & (length - 1);
    }

    /**
     * Returns the value to which the specified key is mapped, or null if this map contains no
     * mapping for the key.
     * 
     * <p>
     * More formally, if this map contains a mapping from a key <code>k</code> to a value
     * <code>v</code> such that <code>(key==null ? k==null : key.equals(k))</code>, then this method
     * returns <code>v</code>; otherwise it returns <code>null</code>. (There can be at most one
     * such mapping.)
     * 
     * <p>
     * A return value of <code>null</code> does not <i>necessarily</i> indicate that the map
     * contains no mapping for the key; it's also possible that the map explicitly maps the key to
     * <code>null</code>. The <code>containsKey</code> operation may be used to distinguish these
     * two cases.
     * 
     * @see #put(Object, Object)
     */
    public Object get(Object key) {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, buckets.length);
        HashEntry e = buckets[index];

        while (e != null) {
            // Comparing the stored hash first skips equals for most non-matching entries in the
            // chain.
            if (e.hash == hash && keysEqual(k, e.key))
                return e.value;
            e = e.next;
        }
        // The loop ends only when e is null, so this returns null when there is no mapping.
        return e;
    }

    /**
     * Returns <tt>true</tt> if this map contains a mapping for the specified key.
     * 
     * @param key The key whose presence in this map is to be tested
     * @return <tt>true</tt> if this map contains a mapping for the specified key.
     */
    public boolean containsKey(Object key) {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, buckets.length);
        HashEntry e = buckets[index];
        while (e != null) {
            if (e.hash == hash && keysEqual(k, e.key))
                return true;
            e = e.next;
        }
        return false;
    }

    /**
     * Find a HashEntry object with the given key in this table. This method provides access to the
     * HashEntry object containing the given key in this map.
     * 
     * @param key The key being sought
     * @return the entry matching the given key, or null if there is none
     */

    HashEntry findEntry(Object key) {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, buckets.length);

        HashEntry entry;
        for (entry = buckets[index]; entry != null; entry = entry.next)
            if (entry.hash == hash && keysEqual(k, entry.key))
                break;
        return entry;
    }

    /**
     * Associates the specified value with the specified key in this map. If the map previously
     * contained a mapping for this key, the old value is replaced.
     * 
     * @param key key with which the specified value is to be associated.
     * @param value value to be associated with the specified key.
     * @return previous value associated with specified key, or <tt>null</tt> if there was no
     *         mapping for key. (A <tt>null</tt> return can also indicate that the map
     *         previously associated <tt>null</tt> with the specified key.)
     */
    public Object put(Object key, Object value) {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, buckets.length);
        // check if key is stored in the table. If hash value and key are identical, just replace
        // the value
        for (HashEntry e = buckets[index]; e != null; e = e.next) {
            if (e.hash == hash && keysEqual(k, e.key)) {
                Object oldValue = e.value;
                e.value = value;
                // Replacing a value is not structural, so modCount is left unchanged here.
                e.recordAccess(this);
                return oldValue;
            }
        }
        // key is not stored within the table. create an add new entry to key:value pair
        modCount++;
        // addEntry expects that the key is absent; the loop above has just checked that.
        addEntry(hash, k, value, index);
        return null;
    }

    /**
     * Rehashes the contents of this map into a new hash table with a larger capacity. This method
     * is called automatically when the number of keys in this map reaches its threshold.
     * 
     * If current capacity is the maximum capacity, this method does not resize the map, but sets
     * threshold to Integer.MAX_VALUE. This has the effect of preventing future calls.
     * 
     * @param newCapacity the new capacity
     */
    void resize(int newCapacity) {
        // At the maximum capacity the table stops growing; a threshold of Integer.MAX_VALUE keeps
        // count++ >= threshold from calling resize again.
        if (buckets.length == 1073741824) {
            threshold = Integer.MAX_VALUE;
            return;
        }
        HashEntry[] newTable = new HashEntry[newCapacity];
        transfer(newTable);
        this.buckets = newTable;
        threshold = (int)(newCapacity * loadFactor);
    }

    /**
     * Transfer all entries from the current table to newTable.
     * 
     * @param newTable new tabe to transfer all entries to
     */
    void transfer(HashEntry[] newTable) {
        HashEntry[] src = buckets;
        int newCapacity = newTable.length;
        for (int j = 0; j < src.length; j++) {
            HashEntry e = src[j];
            if (e != null) {
                // Clears the old bucket while moving its chain. Each entry is put at the head of
                // its new bucket, so the order within a chain can reverse.
                buckets[j] = null;
                do {
                    HashEntry next = e.next;
                    int i = indexFor(e.hash, newCapacity);
                    e.next = newTable[i];
                    newTable[i] = e;
                    e = next;
                }
                while (e != null);
            }
        }
    }

    /**
     * Copies all of the mappings from the specified map to this map. These mappings will replace
     * any mappings that this map had for any of the keys currently in the specified map.
     * 
     * @param m mappings to be stored in this map.
     */
    public void putAll(FilterMap m) {
        int numKeysToBeAdded = m.size();
        if (numKeysToBeAdded == 0)
            return;

        // Expand the map if the map is almost full.
        if (numKeysToBeAdded > threshold) {
            // Sizes the table for the incoming keys alone, e.g. 100 keys at 0.75 gives a target of
            // 134, rounded up to 256. Overlap with existing keys is ignored, and the table can
            // still grow during the puts.
            int targetCapacity = (int)(numKeysToBeAdded / loadFactor + 1);
            if (targetCapacity > 1073741824)
                targetCapacity = 1073741824;
            int newCapacity = buckets.length;
            while (newCapacity < targetCapacity)
                newCapacity <<= 1;
            if (newCapacity > buckets.length)
                resize(newCapacity);
        }

        for (TableIterator i = m.entrySet().iterator(); i.hasNext();) {
            KeyValuePair e = (KeyValuePair)i.next();
            put(e.getKey(), e.getValue());
        }
    }

    /**
     * Removes the mapping for this key from this map if present.
     * 
     * @param key key whose mapping is to be removed from the map.
     * @return previous value associated with specified key, or <tt>null</tt> if there was no
     *         mapping for key. (A <tt>null</tt> return can also indicate that the map previously
     *         associated <tt>null</tt> with the specified key.)
     */
    public Object remove(Object key) {
        HashEntry entry = removeEntryForKey(key);
        return (entry == null ? entry : entry.value);
    }

    /**
     * Removes and returns the entry associated with the specified key in the map. Returns null
     * if the map contains no mapping for this key.
     */
    HashEntry removeEntryForKey(Object key) {
        Object k = maskNull(key);
        int hash = hash(k);
        int index = indexFor(hash, buckets.length);
        HashEntry prev = buckets[index];
        HashEntry entry = prev;

        while (entry != null) {
            HashEntry next = entry.next;
            if (entry.hash == hash && keysEqual(k, entry.key)) {
                modCount++;
                count--;
                // When the match is the head of the chain, the bucket slot itself is moved past
                // it.
                if (prev == entry)
                    buckets[index] = next;
                else
                    prev.next = next;
                entry.recordRemoval(this);
                return entry;
            }
            prev = entry;
            entry = next;
        }

        return entry;
    }

    /**
     * Removes and returns the entry equal to the given key:value pair, or null if there is none.
     */
    HashEntry removeMapping(Object o) {
        if (!(o instanceof KeyValuePair))
            return null;

        KeyValuePair entry = (KeyValuePair)o;
        Object k = maskNull(entry.getKey());
        int hash = hash(k);
        int index = indexFor(hash, buckets.length);
        HashEntry prev = buckets[index];
        HashEntry e = prev;

        while (e != null) {
            HashEntry next = e.next;
            // Matches on both key and value through HashEntry.equals, not on the key alone.
            if (e.hash == hash && e.equals(entry)) {
                modCount++;
                count--;
                if (prev == e)
                    buckets[index] = next;
                else
                    prev.next = next;
                e.recordRemoval(this);
                return e;
            }
            prev = e;
            e = next;
        }

        // Null here, because the loop ends only when e is null.
        return e;
    }

    /**
     * Removes all mappings from this map.
     */
    public void clear() {
        modCount++;
        HashEntry[] tab = buckets;
        for (int i = 0; i < tab.length; i++)
            tab[i] = null;
        count = 0;
    }

    /**
     * Returns <tt>true</tt> if this map maps one or more keys to the specified value.
     * 
     * @param value value whose presence in this map is to be tested.
     * @return <tt>true</tt> if this map maps one or more keys to the specified value.
     */
    public boolean containsValue(Object value) {
        if (value == null)
            return containsNullValue();

        HashEntry[] tab = buckets;
        for (int i = 0; i < tab.length; i++)
            for (HashEntry e = tab[i]; e != null; e = e.next)
                if (value.equals(e.value))
                    return true;
        return false;
    }

    /**
     * Special-case code for containsValue with null argument
     */
    private boolean containsNullValue() {
        HashEntry[] tab = buckets;
        for (int i = 0; i < tab.length; i++)
            for (HashEntry e = tab[i]; e != null; e = e.next)
                if (e.value == null)
                    return true;
        return false;
    }

    /**
     * Add a new entry at the head of the bucket's linked list with given hash, key and value. A
     * key:value pair set for the given key must not be stored within the buckets array.
     * 
     * Resize the array size by a factor of 2, if the threshold has been reached.
     * 
     * @param hash Hash value used to identify entry (computed from key).
     * @param key Object used to identify entry.
     * @param value value associated with the given key.
     * @param bucketIndex identified by hash and length of buckets array.
     */
    void addEntry(int hash, Object key, Object value, int bucketIndex) {
        buckets[bucketIndex] = new HashEntry(hash, key, value, buckets[bucketIndex]);
        // count is compared before it is incremented, so the table doubles once the count before
        // this add has reached the threshold.
        if (count++ >= threshold)
            resize(2 * buckets.length);
    }

    // Iterators over the keys, values and entries of this map
    TableIterator newKeyIterator() {
        return new HashKeyIterator(this, null);
    }

    TableIterator newValueIterator() {
        return new ValueIterator(this, null);
    }

    TableIterator newEntryIterator() {
        return new FilterMapIterator(this, null);
    }

    /**
     * Returns a set view of the keys contained in this map, created on first use.
     */
    public TableSet keySet() {
        // The view is created lazily and then reused on later calls.
        TableSet ks = keySetCache;
        return (ks != null ? ks : (keySetCache = new KeySetView(this, null)));
    }

    /**
     * Returns a collection view of the values contained in this map, created on first use.
     */
    public TableValues values() {
        TableValues vs = valuesCache;
        return (vs != null ? vs : (valuesCache = new ValuesView(this, null)));
    }

    /**
     * Returns a collection view of the mappings contained in this map, created on first use. Each
     * element in the returned collection is a <tt>KeyValuePair</tt>.
     * 
     * @return a collection view of the mappings contained in this map.
     */
    public TableSet entrySet() {
        TableSet es = entrySetCache;
        return (es != null ? es : (entrySetCache = new EntrySetView(this, null)));
    }

}
