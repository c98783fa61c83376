package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The content-stream operators (text positioning, TJ spacing, graphics state) and the font's
 * bytes-to-text and width rules.
 */
public class ContentStreamTest {

	private static PdfObject parse(String pdf) throws IOException {
		CMapStreamParser parser = new CMapStreamParser(new ByteArrayInputStream(TestPdf.latin1(pdf)));
		parser.parse();
		return (PdfObject) parser.getTokens().get(0);
	}

	private static PdfStream stream(String data) throws IOException {
		PdfStream stream = new PdfStream(new FilterParams(), null);
		stream.getOutputStream().write(TestPdf.latin1(data));
		return stream;
	}

	/** What showText made of the content, with /F1 a font whose glyphs are all 500 wide. */
	private static List<TextElement> run(String content, float rotation) throws IOException {
		FilterHashMap fonts = new FilterHashMap();
		fonts.put(PdfName.of("F1"), new BaseElement((FilterParams) parse("<< /BaseFont /Helvetica >>"), null));
		final List<TextElement> shown = new ArrayList<TextElement>();
		new ContentStreamProcessor(null) {
			protected TextElement showText(byte[] string) throws IOException {
				TextElement e = super.showText(string);
				shown.add(e);
				return e;
			}
		}.processStream(stream(content), fonts, null, null, rotation);
		return shown;
	}

	/** "text@x,y w size" for each element. */
	private static String show(List<TextElement> elements) {
		StringBuilder out = new StringBuilder();
		for (TextElement e : elements) {
			out.append('[').append(e.getText()).append("]@").append(e.getX()).append(',').append(e.getY())
					.append(" w").append(e.getWidth()).append(" s").append(e.getFontSize()).append('\n');
		}
		return out.toString();
	}

	@Test
	public void textPositioningOperators() throws IOException {
		assertEquals("[ab]@100.0,700.0 w10.0 s10.0\n" + "[ cd]@100.0,686.0 w10.0 s10.0\n"
				+ "[ ef]@100.0,666.0 w10.0 s10.0\n" + "[ g]@130.0,666.0 w5.0 s10.0\n"
				+ "[ h]@130.0,646.0 w5.0 s10.0\n" + "[ i]@300.0,500.0 w5.0 s10.0\n"
				+ "[ j]@300.0,480.0 w5.0 s10.0\n",
				show(run("BT /F1 10 Tf 14 TL 100 700 Td (ab) Tj T* (cd) Tj 0 -20 TD (ef) Tj 30 0 Td (g) Tj "
						+ "T* (h) Tj 1 0 0 1 300 500 Tm (i) Tj (j) ' ET", 0)));
	}

	@Test
	public void tjNumbersTellKerningFromWordGapsAndSpacingWidens() throws IOException {
		// -50 is kerning, -500 a word gap; then Tc on every code, Tw on the space, Tz halves
		assertEquals("[He]@0.0,0.0 w10.0 s10.0\n" + "[llo]@10.5,0.0 w15.0 s10.0\n"
				+ "[ world]@30.5,0.0 w25.0 s10.0\n" + "[a b]@55.5,0.0 w31.0 s10.0\n"
				+ "[cc]@86.5,0.0 w5.0 s10.0\n",
				show(run("BT /F1 10 Tf [(He) -50 (llo) -500 (world)] TJ 2 Tc 10 Tw (a b) Tj "
						+ "50 Tz 0 Tc 0 Tw (cc) Tj ET", 0)));
	}

	@Test
	public void graphicsStateRotationAndSkippedContent() throws IOException {
		List<TextElement> shown = run("0 0 1 rg q 2 0 0 2 10 0 cm 1 0 0 rg BT /F1 10 Tf 1 0 0 1 50 100 Tm (a) Tj ET Q "
				+ "BT (none) Tj /F1 10 Tf 50 100 Td (b) Tj ET BI /W 1 /H 1 /BPC 8 /CS /G ID (x) Tj EI "
				+ "0 0 1 rg BT /F1 10 Tf 50 100 Td (c) Tj ET", 0);
		// no text without a font, none from inline image data
		assertEquals("[a]@110.0,200.0 w10.0 s20.0\n" + "[ b]@50.0,100.0 w5.0 s10.0\n"
				+ "[c]@50.0,100.0 w5.0 s10.0\n", show(shown));
		assertEquals(1f, shown.get(0).getNonStrokeColor().getRed(), 0);
		assertEquals(1f, shown.get(1).getNonStrokeColor().getBlue(), 0);
		// every colour set is a new object: the extractor tells changes by reference
		assertNotSame(shown.get(1).getNonStrokeColor(), shown.get(2).getNonStrokeColor());
		// /Rotate 90 turns the page clockwise
		assertEquals("[a]@700.0,-100.0 w5.0 s10.0\n", show(run("BT /F1 10 Tf 100 700 Td (a) Tj ET", -90)));
	}

	@Test
	public void fontTakesToUnicodeThenEncodingThenTheCode() throws IOException {
		FilterParams dict = (FilterParams) parse("<< /BaseFont /F /Encoding << /BaseEncoding /WinAnsiEncoding "
				+ "/Differences [65 /eacute] >> /FirstChar 65 /Widths [600 700] >>");
		dict.put(PdfName.of("ToUnicode"), stream("1 begincodespacerange <00> <FF> endcodespacerange "
				+ "1 beginbfchar <42> <005A> endbfchar"));
		BaseElement font = new BaseElement(dict, null);
		assertEquals("\u00e9Z\u00e9C", font.decode(TestPdf.latin1("AB\u00e9C")));
		assertEquals(600 + 700 + 500, font.getWidth(TestPdf.latin1("ABC")), 0);
		assertEquals("A\u0080", new BaseElement((FilterParams) parse("<< /BaseFont /F >>"), null)
				.decode(TestPdf.latin1("A\u0080")));

		BaseElement type0 = new BaseElement((FilterParams) parse("<< /Subtype /Type0 /BaseFont /F "
				+ "/DescendantFonts [<< /DW 700 /W [1 [300 400] 5 9 200] >>] >>"), null);
		byte[] codes = { 0, 1, 0, 2, 0, 3, 0, 7 };
		assertEquals(300 + 400 + 700 + 200, type0.getWidth(codes), 0);
		assertEquals("\u0001\u0002\u0003\u0007", type0.decode(codes));
	}
}
