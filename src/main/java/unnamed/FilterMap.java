package unnamed;

/**
 * A map from keys to values; null is allowed as key and as value.
 */
public interface FilterMap {
	int size();

	Object get(Object key);

	boolean containsKey(Object key);

	Object put(Object key, Object value);

	void putAll(FilterMap m);

	Object remove(Object key);

	void clear();

	TableSet keySet();

	TableValues values();

	/**
	 * The mappings, each a KeyValuePair.
	 */
	TableSet entrySet();
}
