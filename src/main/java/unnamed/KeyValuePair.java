package unnamed;

/**
 * One key and its value in a map.
 */
public interface KeyValuePair {
	Object getKey();

	Object getValue();
}
