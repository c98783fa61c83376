package unnamed;

/**
 * The iterator the maps, sets and lists hand out.
 */
public interface TableIterator extends ObjectIterator {
}
