/*
 * Writes a two-page PDF with four fonts, a ToUnicode CMap and a page split over two content
 * streams, runs the whole text pass on the emulated phone, and checks each page's paragraphs,
 * their order and the runs' font styles. paragraphs and run read the resulting Page back as
 * trimmed paragraph strings and as the run with a given text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The reader's text pass as the program joins it: PdfDocument.start -> WriterThread -> PdfParser ->
 * PdfTextExtractor, on the phone, over a PDF the test writes.
 */
public class ExtractionJobTest {

	/** The page's paragraphs, trimmed, without empty ones. */
	private static List<String> paragraphs(Page page) {
		// Page text starts each paragraph with a newline, so splitting on it yields a leading
		// empty piece, which the blank check drops along with whitespace-only paragraphs.
		List<String> result = new ArrayList<String>();
		for (String p : page.getText().split("\n")) {
			if (p.trim().length() > 0)
				result.add(p.trim());
		}
		return result;
	}

	private static InlineText run(Page page, String text) {
		// Returns the first run, in paragraph order, whose text matches exactly; no match fails
		// the test.
		for (Object paragraph : page.children) {
			for (Object run : ((PageContext) paragraph).children) {
				if (((InlineText) run).getText().equals(text))
					return (InlineText) run;
			}
		}
		throw new AssertionError("no run " + text);
	}

	@Test
	public void pagesAndParagraphsHoldTheTextInReadingOrder() throws Exception {
		File home = new File("target/c-home").getAbsoluteFile();
		TestPdf pdf = new TestPdf();
		int f1 = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		int f2 = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold >>");
		int f3 = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Oblique >>");
		// Maps codes 01 and 02 to H and i and code 03 to the two characters f and i, so <010203>
		// reads "Hifi".
		int cmap = pdf.addStream("", TestPdf.latin1("1 begincodespacerange <00> <FF> endcodespacerange "
				+ "3 beginbfchar <01> <0048> <02> <0069> <03> <00660069> endbfchar"));
		int f4 = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Custom /ToUnicode " + cmap + " 0 R >>");
		int page1 = pdf.addFlateStream("", TestPdf.latin1("BT /F1 18 Tf 72 740 Td (Caf\u00e9 menu) Tj ET\n"
				+ "BT /F1 10 Tf 12 TL 72 700 Td (The first line of text) Tj T* (and the second line ) Tj "
				+ "/F2 10 Tf (bold) Tj /F1 10 Tf ( and ) Tj /F3 10 Tf (italic) Tj ET"));
		// two content streams; the right column is drawn before the left one
		int part1 = pdf.addFlateStream("", TestPdf.latin1("BT /F4 14 Tf 72 740 Td <010203> Tj ET\n"
				+ "BT /F1 10 Tf 12 TL 320 700 Td (Right column one) Tj T* (right column two) Tj ET"));
		int part2 = pdf.addStream("", TestPdf.latin1("BT /F1 10 Tf 12 TL 72 700 Td (Left column one) Tj T* "
				+ "(left column two) Tj ET"));
		// Page 2's contents is an array holding references to both streams.
		int page2 = pdf.add("[" + part1 + " 0 R " + part2 + " 0 R]");
		int root = pdf.catalog("/F1 " + f1 + " 0 R /F2 " + f2 + " 0 R /F3 " + f3 + " 0 R /F4 " + f4 + " 0 R",
				page1, page2);
		pdf.write(new File(Phone.root(home, "c"), "read.pdf"), root, 0);

		Phone phone = Phone.start(home);
		final PdfDocument document = new PdfDocument("c/", "read.pdf", false);
		document.layout = new NodeLayout(240);
		document.start();
		// Stops waiting on status 6 or 4, so either ends the wait, and only 6 passes the assertion
		// below.
		phone.waitUntil("the text pass", Phone.WAIT, () -> document.getStatus() == 6 || document.getStatus() == 4);
		assertEquals(6, document.getStatus());
		assertEquals(2, document.size());
		Page first = (Page) document.getAt(0);
		Page second = (Page) document.getAt(1);
		assertEquals("[Caf\u00e9 menu, The first line of text and the second line bold and italic]",
				paragraphs(first).toString());
		// The left column comes before the right although the right one is drawn first, so
		// paragraphs follow position, not drawing order.
		assertEquals("[Hifi, Left column one left column two, Right column one right column two]",
				paragraphs(second).toString());
		assertTrue(first.isLoaded() && second.isLoaded());
		assertTrue(run(first, "bold").getFont().isBold());
		assertTrue(run(first, "italic").getFont().isItalic());
		assertTrue(!run(first, " and ").getFont().isBold());
		phone.stop();
	}
}
