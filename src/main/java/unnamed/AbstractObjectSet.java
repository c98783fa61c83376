/*
 * Joins the shared collection base to the set interface and adds no members of its own.
 */
package unnamed;

public abstract class AbstractObjectSet extends AbstractCollection implements SetInterface {
}
