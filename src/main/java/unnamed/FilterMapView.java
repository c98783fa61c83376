package unnamed;

/**
 * View onto a FilterHashMap, built on FilterMapViewBase.
 */
class FilterMapView extends FilterMapViewBase {
  
  private final FilterHashMap map;
  
  /**
   * Creates a new view of the specified filter map.
   * 
   * @param map filter hash map
   */
  FilterMapView(FilterHashMap map) {
    // The base view and this field refer to the same map instance.
    super(map);
    this.map = map;
  } /*- FilterMapView(FilterHashMap) */
  
  /**
   * Returns the current value of this view. This is a shortcut method for 
   * currentValue().
   * 
   * @return current value
   */
  public Object getValue() {
    return currentValue();
  } /*- getValue() */
    
} /*- FilterMapView */
