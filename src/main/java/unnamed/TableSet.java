package unnamed;

/**
 * Adds iteration, clearing and size to TableValues.
 */
public interface TableSet extends TableValues {
  /**
   * Returns an iterator over this set's elements.
   *
   * @return an iterator over this set's elements.
   */
  public TableIterator iterator();

  /**
   * Removes all elements from this set.
   */
  public void clear();
  public boolean equals(Object o);
  public int hashCode();
  public int size();

}
