package unnamed;

/**
 * A sequence that grows at its end and replaces by index.
 */
public interface SegmentList extends ObjectSequence {
	boolean add(Object o);

	Object set(int index, Object o);
}
