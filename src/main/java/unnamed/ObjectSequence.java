package unnamed;

/**
 * An ordered collection reached by index.
 */
public interface ObjectSequence extends ObjectCollection {
	Object get(int index);

	TableIterator iterator();

	ObjectListIterator newListIterator();
}
