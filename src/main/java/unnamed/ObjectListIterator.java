package unnamed;

/**
 * Iterator over a list, started at an index.
 */
public interface ObjectListIterator extends TableIterator {
}
