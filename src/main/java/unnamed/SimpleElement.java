/*
 * Element type that passes its filter parameters and resource source to BaseElement unchanged.
 */
package unnamed;

public class SimpleElement extends BaseElement {
    
    public SimpleElement(FilterParams params, PdfResources source) {
        super(params, source);
    }
}
