package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Segment's paragraph decisions and the reading order that SegmentSorter and TextReflowIterator
 * make of lines drawn in any order.
 */
public class ReflowTest {

	private static TextElement text(String s, float x, float y) {
		return new TextElement(s, null, 10, null, null, x, y, s.length() * 5);
	}

	/** The sorted segments as "P:text" (paragraph), "J:text" (further line) or "-:text". */
	private static String order(Line[] lines) {
		SegmentSorter sorter = new SegmentSorter(612, 792);
		for (int i = 0; i < lines.length; i++)
			sorter.add(lines[i]);
		SegmentList list = sorter.sort(new SegmentComparator(null));
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			Segment s = (Segment) list.get(i);
			out.append(s.isParagraph() ? "P:" : s.isJustified() ? "J:" : "-:");
			out.append(s.getElement() instanceof TextElement ? ((TextElement) s.getElement()).getText() : "img");
			out.append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void appendDecidesLineParagraphOrContinuation() {
		Segment line = new Segment(text("Hello", 50, 700));
		Segment word = new Segment(text("world", 90, 700.5f));
		assertFalse(line.append(new Segment(text("Hello", 50, 700))));
		line.append(word);
		Segment next = new Segment(text("next", 50.5f, 688));
		word.append(next);
		Segment gap = new Segment(text("gap", 50, 660));
		next.append(gap);
		Segment indent = new Segment(text("indent", 70, 648));
		gap.append(indent);
		Segment up = new Segment(text("up", 300, 700));
		indent.append(up);
		Segment back = new Segment(text("back", 200, 700));
		up.append(back);
		Segment image = new Segment(new ImageElement(PdfImage.parse(null, null)));
		back.append(image);
		Segment after = new Segment(text("after", 0, -12));
		image.append(after);
		after.append(new Segment(new TextElement("Big", null, 14, null, null, 0, -24, 15)));

		String flags = "";
		for (Segment s = word; s != null; s = s.getNext())
			flags += (s.isParagraph() ? "P" : "") + (s.isJustified() ? "J" : "") + "-";
		// world same line, next line of the paragraph, then gap, indent, moving up, moving left
		// on the same line, an image, the text after it and a line in another size each start a
		// paragraph
		assertEquals("-J-P-P-P-P-P-P-P-", flags);
	}

	@Test
	public void twoColumnsDrawnInOrderKeepTheirOrder() {
		assertEquals("P:a1 J:a2 J:a3 P:b1 J:b2 J:b3", order(new Line[] { text("a1", 50, 700),
				text("a2", 50, 688), text("a3", 50, 676), text("b1", 320, 700), text("b2", 320, 688),
				text("b3", 320, 676) }));
	}

	@Test
	public void secondColumnDrawnFirstComesSecond() {
		assertEquals("P:a1 J:a2 -:more P:b1 J:b2", order(new Line[] { text("b1", 320, 700),
				text("b2", 320, 688), text("a1", 50, 700), text("a2", 50, 688), text("more", 65, 688) }));
	}

	@Test
	public void columnsUnderAHeadingDrawnRightFirstComeLeftFirst() {
		assertEquals("P:Title P:a1 J:a2 P:b1 J:b2", order(new Line[] { text("Title", 50, 740),
				text("b1", 320, 700), text("b2", 320, 688), text("a1", 50, 700), text("a2", 50, 688) }));
	}

	@Test
	public void headingDrawnLastComesFirst() {
		// the line before the heading reaches past the heading's start, so the heading moved up
		assertEquals("P:Heading P:body J:more P:the-last-line-reaches-the-margin", order(new Line[] {
				text("body", 50, 650), text("more", 50, 638),
				text("the-last-line-reaches-the-margin", 50, 600), text("Heading", 200, 720) }));
	}

	@Test
	public void blankTextNeverHeadsThePage() {
		assertEquals("P:a", order(new Line[] { text(" ", 50, 700), text("a", 50, 690) }));
	}
}
