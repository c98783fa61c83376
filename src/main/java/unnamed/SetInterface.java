package unnamed;

/**
 * A collection without duplicates.
 */
public interface SetInterface extends ObjectCollection {
}
