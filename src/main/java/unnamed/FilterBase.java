/*
 * Adds nothing to AbstractResource; subclasses inherit its behaviour unchanged.
 */
package unnamed;

public abstract class FilterBase extends AbstractResource {
    // NOP
}
