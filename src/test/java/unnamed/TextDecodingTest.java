/*
 * Tests that turn character codes into text the way a font does. Named encodings and Differences
 * arrays map codes to glyph names, which become strings through GlyphNames or GlyphFallback, while
 * a parsed ToUnicode CMap maps byte sequences straight to text. The text helper chains the
 * code-to-name and name-to-string steps, and each test builds its own objects, so the tests share
 * no state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/** Encodings, glyph-name fallbacks and ToUnicode CMaps, as a font reads them. */
public class TextDecodingTest {

	/**
	 * The glyph table is keyed by boxed Integer codes; a code with no name yields null, so an
	 * empty slot shows as null instead of failing.
	 */
	private static String text(Encoding encoding, int code) {
		PdfName name = (PdfName) encoding.glyphNames.get(new Integer(code));
		return name == null ? null : GlyphNames.getGlyph(name);
	}

	@Test
	public void namedEncodingsPlaceAccentsAndQuotesDifferently() throws IOException {
		EncodingFactory factory = new EncodingFactory();
		Encoding standard = factory.create(PdfName.of("StandardEncoding"));
		Encoding winAnsi = factory.create(PdfName.of("WinAnsiEncoding"));
		Encoding macRoman = factory.create(PdfName.of("MacRomanEncoding"));
		assertEquals("\u00e9", text(winAnsi, 0xE9));
		assertEquals("\u00d8", text(standard, 0xE9));
		assertEquals("\u00e9", text(macRoman, 0x8E));
		assertEquals("\u2022", text(winAnsi, 0x95));
		assertNull(text(standard, 0xE0));
		assertEquals("a", text(standard, 'a'));
		assertEquals(PdfName.of("quoteright"), standard.glyphNames.get(new Integer('\'')));
		assertEquals(PdfName.of("quotesingle"), winAnsi.glyphNames.get(new Integer('\'')));
		assertEquals(PdfName.of("grave"), macRoman.glyphNames.get(new Integer('`')));
		try {
			factory.create(PdfName.of("Identity-H"));
			fail("unknown encoding built");
		} catch (IOException e) {
			// expected
		}
	}

	/**
	 * A number in Differences sets the next code and each following name takes the next code in
	 * turn, here 65 to B, 66 to uni0041, then 200 to a.sc; codes not listed, such as 67 and 0xE9,
	 * keep the WinAnsi names.
	 */
	@Test
	public void differencesOverrideTheBaseEncoding() throws IOException {
		FilterParams dictionary = new FilterParams();
		dictionary.put(PdfName.of("BaseEncoding"), PdfName.of("WinAnsiEncoding"));
		COSArray differences = new COSArray();
		PdfObject[] items = { new PdfNumber(65), PdfName.of("B"), PdfName.of("uni0041"), new PdfNumber(200),
				PdfName.of("a.sc") };
		for (PdfObject item : items)
			differences.addItem(item);
		dictionary.put(PdfName.DIFFERENCES, differences);
		Encoding encoding = new DifferencesEncoding(dictionary);
		assertEquals("B", text(encoding, 65));
		assertEquals("A", text(encoding, 66));
		assertEquals("C", text(encoding, 67));
		assertEquals("a", text(encoding, 200));
		assertEquals("\u00e9", text(encoding, 0xE9));
	}

	/**
	 * The assertions expect uni plus four-hex groups to give one char per group, u plus hex to
	 * give a surrogate pair above 0xFFFF, and a dot suffix to be dropped; union and uniXYZW fail
	 * because their digits are not hex.
	 */
	@Test
	public void glyphFallbackReadsUnicodeNamesSuffixesAndLigatures() {
		assertEquals("fi", GlyphFallback.lookup(PdfName.of("uni00660069")));
		assertEquals("\u00e9", GlyphFallback.lookup(PdfName.of("u00E9")));
		assertEquals("\ud83d\ude00", GlyphFallback.lookup(PdfName.of("u1F600")));
		assertEquals("\u00e9", GlyphFallback.lookup(PdfName.of("eacute.alt")));
		assertEquals("ffi", GlyphFallback.lookup(PdfName.of("ffi")));
		assertNull(GlyphFallback.lookup(PdfName.of("union")));
		assertNull(GlyphFallback.lookup(PdfName.of("uniXYZW")));
		assertNull(GlyphFallback.lookup(PdfName.of(".notdef")));
	}

	/**
	 * <24> and <0024> are separate entries, so the byte length passed to lookup picks the mapping.
	 * A range with one destination raises its last byte per code (0x12 gives C); an array gives
	 * each code its own string; 0x13 lies past both ranges.
	 */
	@Test
	public void cmapMapsCharsRangesAndArraysByCodeLength() throws IOException {
		String source = "/CIDInit /ProcSet findresource begin 12 dict begin begincmap\n"
				+ "1 begincodespacerange <0000> <FFFF> endcodespacerange\n"
				+ "3 beginbfchar <0003> <0020> <0024> <00660069> <24> <0058> endbfchar\n"
				+ "2 beginbfrange <0010> <0012> <0041>\n<0020> <0022> [<0078> <00660066> <03B1>] endbfrange\n"
				+ "endcmap CMapName currentdict /CMap defineresource pop end end";
		CMapParser parser = new CMapParser(new ByteArrayInputStream(TestPdf.latin1(source)));
		parser.parse();
		CMap cmap = parser.getCMap();
		assertEquals(" ", cmap.lookup(new byte[] { 0, 3 }, 0, 2));
		assertEquals("fi", cmap.lookup(new byte[] { 0, 0x24 }, 0, 2));
		assertEquals("X", cmap.lookup(new byte[] { 0x24 }, 0, 1));
		// Offset 1 and length 2 read only {0, 0x12}, skipping the leading 0x41.
		assertEquals("C", cmap.lookup(new byte[] { 0x41, 0, 0x12 }, 1, 2));
		assertEquals("ff", cmap.lookup(new byte[] { 0, 0x21 }, 0, 2));
		assertEquals("\u03b1", cmap.lookup(new byte[] { 0, 0x22 }, 0, 2));
		assertNull(cmap.lookup(new byte[] { 0, 0x13 }, 0, 2));
	}
}
