package unnamed;

/**
 * A node of the page's segment chain: one line element and whether it starts a paragraph (P) or a
 * further line of the current paragraph (J). Segments without either flag continue a line.
 */
public class Segment {

	/** Marks "before the first segment of the page" for TextReflowIterator. */
	static final Segment PAGE_TOP = new Segment(null);

	private Line element;
	private Segment next = null;
	private boolean paragraph = false;
	private boolean justified = false;
	private boolean reflowed = false;
	/** Left edge of the line this segment belongs to. */
	private float lineLeft;

	public Segment(Line element) {
		this.element = element;
		if (element != null)
			lineLeft = element.getX();
	}

	public Line getElement() {
		return element;
	}

	public Segment getNext() {
		return next;
	}

	public void setNext(Segment next) {
		this.next = next;
	}

	public boolean isParagraph() {
		return paragraph;
	}

	public boolean isJustified() {
		return justified;
	}

	public boolean isReflowed() {
		return reflowed;
	}

	public void setReflowed(boolean reflowed) {
		this.reflowed = reflowed;
	}

	/** 0 left, 1 centred: every line is taken as left-aligned. */
	public int getAlignment() {
		return 0;
	}

	public void setStart(boolean start) {
		paragraph = start;
	}

	public void setEnd(boolean end) {
		justified = end;
	}

	/**
	 * Links s after this segment, unless it only repeats this one (same bounds: overprinted fake
	 * bold or a shadow), and decides what s starts. Images always stand alone; text on this
	 * baseline further right continues the line; the next baseline down, less than 1.7 line
	 * heights away, at the line's left edge and in the same size, starts a further line; anything
	 * else (moving up, a wide gap, an indent, another column, a heading's size) starts a paragraph.
	 */
	public boolean append(Segment s) {
		Line e = s.element;
		if (e.isSameBoundsAs(element))
			return false;
		next = s;
		if (e instanceof ImageElement || element instanceof ImageElement) {
			s.paragraph = true;
			return true;
		}
		float h = Math.max(element.getHeight(), e.getHeight());
		float dy = element.getY() - e.getY();
		if (Math.abs(dy) < h / 2 && e.getX() >= element.getX()) {
			s.lineLeft = lineLeft;
		} else if (dy > 0 && dy < 1.7f * h && Math.abs(e.getX() - lineLeft) < h
				&& e.getHeight() == element.getHeight()) {
			s.justified = true;
		} else {
			s.paragraph = true;
		}
		return true;
	}
}
