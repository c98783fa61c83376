/*
 * Declares an empty abstract base class with only a no-argument constructor.
 */
package unnamed;

public abstract class AbstractResource {
    
    public AbstractResource() {}
    
}
