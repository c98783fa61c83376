/*
 * One add operation for collecting objects one at a time.
 */
package unnamed;

public interface ItemCollection {
	boolean add(Object o);
}
