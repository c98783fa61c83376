/*
 * Checks the document model when built by hand through addPage, addParagraph and addInline against
 * a fixed NodeLayout width, and when filled by the extraction thread from a PDF written to the
 * emulated card. One phone and temporary home are shared by all tests, started before the first
 * and stopped after the last. Tests that replace the static RenderItem.holder or the Logger
 * handler put null back, so later tests run without them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.lcdui.Font;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The document model's rules: layout, the page text and its offsets, link splitting, status.
 */
public class DocumentModelTest {

	/**
	 * Temporary home of the emulated phone; the dispose test writes its PDF under Phone.root(home,
	 * "e") and opens it by the path "e/dm/".
	 */
	static File home;

	static Phone phone;

	/** MicroEmulator's device (lcdui Font) and file system, with the MIDlet's browser showing. */
	@BeforeClass
	public static void device() throws Exception {
		home = Files.createTempDirectory("dm").toFile();
		Phone.root(home, "e");
		phone = Phone.start(home);
	}

	@AfterClass
	public static void stop() {
		phone.stop();
	}

	static InlineText run(RenderContext paragraph, int i) {
		return (InlineText) paragraph.getChild(i);
	}

	@Test
	public void paragraphsFollowEachOtherAndBreakAtTheWidth() {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		int h = font.getHeight();
		int space = 4; // margin + padding
		PdfDocument doc = new PdfDocument("t", ".pdf", false);
		// room for "word word " and not one pixel of the next word
		doc.layout = new NodeLayout(font.charsWidth("word word ".toCharArray(), 0, 10) + 1 + 2 * space);
		doc.addPage(1);
		doc.addParagraph();
		doc.addInline("word word word");
		doc.addInline(" word word");
		doc.addParagraph();
		doc.addInline("x");
		doc.addPage(2);
		doc.addParagraph();
		doc.addInline("y");

		Page page = (Page) doc.getAt(0);
		PageContext p0 = (PageContext) page.getChild(0);
		PageContext p1 = (PageContext) page.getChild(1);
		assertEquals(0, p0.getTop());
		// three lines: "word word " / "word" + " word " / "word"
		assertEquals(2 * space + 3 * h, p0.getBottom());
		// The second run starts on the second line, after the "word" the first run wrapped there,
		// so its top is one line below the padding: space + h.
		assertEquals(space + h, run(p0, 1).getPosition().y);
		// It ends after the single "word" it pushed onto the third line, hence x = space + width
		// of "word" and y = space + 2h.
		assertEquals(space + font.stringWidth("word"), run(p0, 1).getEndPosition().x);
		assertEquals(space + 2 * h, run(p0, 1).getEndPosition().y);
		// Paragraphs stack without gaps; a one-line paragraph is its padding plus one line high,
		// and page 2 starts where page 1 ends.
		assertEquals(p0.getBottom(), p1.getTop());
		assertEquals(p1.getTop() + 2 * space + h, p1.getBottom());
		assertEquals(p1.getBottom(), page.getBottom());
		assertEquals(page.getBottom(), ((Page) doc.getAt(1)).getTop());

		// each paragraph starts with '\n', the offsets are the runs' starts
		assertEquals("\nword word word word word\nx", page.getText());
		// Offset 0 is the paragraph's newline and 1 to 14 the first run, so 14 is its final "d"
		// and 15 the space that starts the second run.
		assertEquals("word word word", page.getInlineTextAt(14).getText());
		assertEquals(" word word", page.getInlineTextAt(15).getText());
		assertEquals("x", page.getInlineTextAt(page.getText().indexOf('x')).getText());
	}

	@Test
	public void linksAreSplitOffWhenThePageCloses() {
		final int[] repaints = {0};
		RenderItem.holder = new ItemHolder() {
			public void repaint() {
				repaints[0]++;
			}
		};
		PdfDocument doc = new PdfDocument("t", ".pdf", false);
		doc.layout = new NodeLayout(100);
		doc.addPage(1);
		doc.addParagraph();
		String text = "Visit www.example.com/a, write to info@example.org. Call +49 (30) 123-4567";
		doc.addInline(text);
		doc.addInline(" Room 12 on 15.03.2024, 7 days.");
		Page page = (Page) doc.getAt(0);
		// The current page is not loaded; adding the next page closes it, which splits off the
		// links and calls repaint exactly once.
		assertFalse(page.isLoaded());
		doc.addPage(2);
		assertTrue(page.isLoaded());
		assertEquals(1, repaints[0]);
		RenderItem.holder = null;

		PageContext p = (PageContext) page.getChild(0);
		String[] texts = {"Visit ", "www.example.com/a", ", write to ", "info@example.org", ". Call ",
				"+49 (30) 123-4567", " Room 12 on 15.03.2024, 7 days."};
		// Plain text is 0; the web address, e-mail address and phone number get 1, 2 and 3, while
		// the second run's date and numbers stay plain.
		int[] types = {0, 1, 0, 2, 0, 3, 0};
		assertEquals(texts.length, p.children.size());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], run(p, i).getText());
			assertEquals(texts[i], types[i], run(p, i).getLinkType());
		}
		assertEquals(texts[3], page.getInlineTextAt(page.getText().indexOf("info@")).getText());
	}

	/**
	 * Back in the viewer disposes the document while WriterThread extracts: the extraction stops
	 * at once and the document stays stopped (1), not done (6).
	 */
	@Test
	public void disposeStopsARunningExtraction() throws Exception {
		TestPdf pdf = new TestPdf();
		int font = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		int[] contents = new int[5];
		for (int i = 0; i < contents.length; i++) {
			contents[i] = pdf.addStream("", TestPdf.latin1("BT /F1 12 Tf 72 700 Td (Page " + i + ") Tj ET"));
		}
		pdf.write(new File(Phone.root(home, "e"), "dm/five.pdf"), pdf.catalog("/F1 " + font + " 0 R", contents), 0);

		final PdfDocument doc = new PdfDocument("e/dm/", "five.pdf", false);
		final int[] loaded = {0};
		RenderItem.holder = new ItemHolder() {
			public void repaint() {
				loaded[0]++;
			}
		};
		// the viewer's Back, as the extraction is about to add the third page
		Logger.setHandler(new LogHandler() {
			int pages;

			public void log(LogLevel level, String message, String name, Throwable t) {
				// ADD PAGE is logged once per page; on the third the handler disposes the document
				// from inside the log call.
				if (message.equals("ADD PAGE") && ++pages == 3) {
					doc.dispose();
				}
			}

			public void close() {
			}

			public void setFormatter(LogFormatter formatter) {
			}
		});
		try {
			doc.start();
			// The extraction thread sits in a private field, read by reflection so the test can
			// join it for at most ten seconds.
			Field thread = PdfDocument.class.getDeclaredField("writerThread");
			thread.setAccessible(true);
			((Thread) thread.get(doc)).join(10000);
		} finally {
			Logger.setHandler(null);
			RenderItem.holder = null;
		}
		assertEquals(1, doc.getStatus());
		// Only page 1 was closed, when page 2 was added; the dispose before page 3 leaves page 2
		// unclosed, so one repaint.
		assertEquals(1, loaded[0]);
	}
}
