package unnamed;

/**
 * Adds nothing to BaseElement except the constructor.
 */
public class SimpleElement extends BaseElement {
    
    public SimpleElement(FilterParams params, ElementSource source) {
        super(params, source);
    }
}
