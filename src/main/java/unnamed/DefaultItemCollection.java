/*
 * An ItemCollection whose storage and behaviour all come from SegmentArrayList.
 */
package unnamed;

public class DefaultItemCollection extends SegmentArrayList implements ItemCollection {
}
