/*
 * Holds one key-value pair in a FilterHashMap bucket chain, linked through next along with its
 * stored hash. A null key is kept as the map's NULL_KEY marker and unmasked on read. Equality and
 * hashing follow the usual map-entry contract: key hash XOR value hash, with null counting as 0.
 */
package unnamed;

class HashEntry
  implements KeyValuePair
{
  final Object key;
  Object value;
  final int hash;
  HashEntry next;

  HashEntry(int hash, Object key, Object value, HashEntry next)
  {
    this.value = value;
    this.next = next;
    this.key = key;
    this.hash = hash;
  }

  public Object getKey() {
    return FilterHashMap.unmaskNull(this.key);
  }

  public Object getValue() {
    return this.value;
  }

  /**
   * Can match any KeyValuePair implementation, because it compares the unmasked key and value
   * rather than the stored fields.
   */
  public boolean equals(Object o) {
    if (!(o instanceof KeyValuePair))
      return false;
    KeyValuePair e = (KeyValuePair)o;
    Object k1 = getKey(); Object k2 = e.getKey();
    if ((k1 == k2) || ((k1 != null) && (k1.equals(k2)))) {
      Object v1 = getValue(); Object v2 = e.getValue();
      return (v1 == v2) || ((v1 != null) && (v1.equals(v2)));
    }
    return false;
  }

  public int hashCode()
  {
    return (this.key == FilterHashMap.NULL_KEY ? 0 : this.key.hashCode()) ^ (
      this.value == null ? 0 : this.value.hashCode());
  }

  public String toString()
  {
    return getKey() + "=" + getValue();
  }

  /**
   * Empty hooks here, called with the owning map.
   */
  void recordAccess(FilterHashMap m)
  {
  }

  void recordRemoval(FilterHashMap m)
  {
  }
}
