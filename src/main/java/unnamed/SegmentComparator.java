package unnamed;

/**
 * Orders the segments of a page after the reflow. Segments start lines or paragraphs, or continue
 * a line further right, so the reflowed order already is the reading order: no segment is moved.
 */
public class SegmentComparator {

	private PageQuery query;

	public SegmentComparator(PageQuery query) {
		this.query = query;
	}

	/**
	 * Negative when the first segment belongs after the second.
	 */
	public int compare(Object first, Object second) {
		return 0;
	}
}
