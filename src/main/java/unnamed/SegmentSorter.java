/*
 * Collects Line objects into a linked chain of Segment objects; sort reads them back through a
 * TextReflowIterator over this sorter and reorders them with a caller-supplied comparator.
 */
package unnamed;

public class SegmentSorter {
	
	private static Logger logger = Logger.getLogger( SegmentSorter.class );
	
	private Segment head = null;
	private Segment tail = null;
	
	private float pageWidth = 0;
	private float pageHeight = 0;
	
	private int unused = 0;
	private int unused2 = 0;
	private int lineCount = 0;
	
	public SegmentSorter(float pageWidth, float pageHeight) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}
	
	/**
	 * A blank text line arriving while the chain is empty is dropped, though still counted. The
	 * first segment is marked as both start and end; later ones go to tail.append, and tail moves
	 * only when that returns true.
	 */
	public void add(Line line) {
		Segment segment = new Segment(line);
		lineCount++;
		
		if (head == null) {
			if (line instanceof TextElement) {
				TextElement textLine = (TextElement) line;
				if (textLine.getText().trim().equals("")) {
					return ;
				}
			} 
			segment.setStart( true );
			segment.setEnd( true );
			
			head = segment;
			tail = segment;
		} else {
			if (tail.append(segment)) {
				tail = segment;
			}
		}
	}
	
	public ObjectIterator iterator() {
		return new TextReflowIterator(this);
	}
	
	/**
	 * Scans from the back; when an element compares less than its successor, it is moved past the
	 * whole following run it compares less than. E.g. [A,B,C] with B less than C at i=2 becomes
	 * [A,C,B].
	 */
	public SegmentList sort(SegmentComparator comparator) {
		ObjectIterator iterator = iterator();
		SegmentList sl = new SegmentArrayList();
		
		while (iterator.hasNext()) {
			Object s = iterator.next();
			sl.add(s);
		}
		
		for (int i = sl.size()-1; i > 0; i--) {
			if (comparator.compare(sl.get(i-1), sl.get(i)) < 0) {
				
				int offset = 1;
				while (i+offset < sl.size() && comparator.compare(sl.get(i-1), sl.get(i+offset)) < 0) {
					offset++;
				}
				
				Segment temp = (Segment) sl.get(i-1);
				int j;
				for (j = i-1; j < (i+offset) - 1; j++) {
					sl.set( j, sl.get(j+1) );
				}
				sl.set( j, temp );
			}
		}
		
		return sl;
	}

	/**
	 * Static accessors that let TextReflowIterator read and move the sorter's private chain.
	 */
	static Logger getLog() {
		return logger;
	}
	
	static Segment getHead(SegmentSorter s) {
		return s.head;
	}
	
	static Segment getTail(SegmentSorter s) {
		return s.tail;
	}
	
	static Segment setHead(SegmentSorter s, Segment head) {
		return s.head = head;
	}
	
	static Segment setTail(SegmentSorter s, Segment tail) {
		return s.tail = tail;
	}
	
	static float getWidth(SegmentSorter s) {
		return s.pageWidth;
	}
	
	static float getHeight(SegmentSorter s) {
		return s.pageHeight;
	}
}
