package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Details through the browser, then the parser's rules on files written here. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ParserJobTest {

	private static File card;
	private static Phone phone;

	@BeforeClass
	public static void start() throws IOException {
		File home = Files.createTempDirectory("parser").toFile();
		card = Phone.root(home, "e");
		TestPdf pdf = new TestPdf();
		int content = pdf.addFlateStream("", TestPdf.latin1("BT /F1 12 Tf (Hi) Tj ET"));
		int root = pdf.catalog("", content);
		char[] padding = new char[3000];
		Arrays.fill(padding, 'k');
		int info = pdf.add("<< /Title <FEFF004400e9006a00e0002026a1> /Author (Ann \\(A.\\) Smith) /Keywords ("
				+ new String(padding) + ") /CreationDate (D:20240315120000+01'00) /Producer (TestPdf) /Trapped /False >>");
		pdf.write(new File(card, "details.pdf"), root, info);
		write("broken.pdf", TestPdf.latin1("Hello, not a PDF\n1 0 obj << >> endobj\n"));
		phone = Phone.start(home);
		phone.select("e/");
		phone.waitUntil("the PDFs", Phone.WAIT, () -> phone.items().contains("broken.pdf"));
	}

	@AfterClass
	public static void stop() {
		phone.stop();
	}

	private static void write(String name, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(card, name));
		out.write(data);
		out.close();
	}

	/** Opens Details (43) on a file of the browser and returns the lines shown once parsing ended. */
	private static List<StringItem> details(String name, final String lastLabel) {
		javax.microedition.lcdui.List browser = (javax.microedition.lcdui.List) phone.current();
		browser.setSelectedIndex(phone.items().indexOf(name), true);
		phone.press(43);
		final FileInfoScreen screen = phone.waitFor(FileInfoScreen.class, Phone.WAIT);
		phone.waitUntil("the details", Phone.WAIT, () -> screen.size() > 0 && screen.get(screen.size() - 1) instanceof StringItem
				&& Objects.equals(lastLabel, ((StringItem) screen.get(screen.size() - 1)).getLabel()));
		List<StringItem> lines = new ArrayList<StringItem>();
		for (int i = 0; i < screen.size(); i++) {
			lines.add((StringItem) screen.get(i));
		}
		phone.press(15);
		phone.waitFor(FileBrowser.class, Phone.WAIT);
		return lines;
	}

	/** Details lists the Info entries (a UTF-16 title, an escaped string, a date) and the size; Cancel returns. */
	@Test
	public void t1_detailsShowsTheInfoEntriesAndSize() {
		Map<String, String> shown = new HashMap<String, String>();
		for (StringItem line : details("details.pdf", StringTable.get(156))) {
			shown.put(line.getLabel(), line.getText());
		}
		assertEquals("D\u00e9j\u00e0 \u26a1", shown.get(StringTable.get(182)));
		assertEquals("Ann (A.) Smith", shown.get(StringTable.get(9)));
		assertEquals("15.03.2024 12:00:00 +01'00", shown.get(StringTable.get(38)));
		assertEquals("TestPdf", shown.get("Producer"));
		assertEquals(3000, shown.get(StringTable.get(73)).length());
		assertEquals(new File(card, "details.pdf").length() / 1024 + " kB", shown.get(StringTable.get(156)));
		assertEquals(6, shown.size());
	}

	/** Details on a file that is no PDF: the screen says so instead of waiting for ever. */
	@Test
	public void t2_detailsOnABrokenFileSaysSo() {
		List<StringItem> lines = details("broken.pdf", null);
		assertEquals(1, lines.size());
		assertEquals(StringTable.get(48), lines.get(0).getText());
	}

	private static PdfParser parse(byte[] file) throws IOException {
		PdfParser parser = new PdfParser(new ByteArrayInputStream(file), new PdfDocument("e/", "t.pdf", true), file.length);
		parser.parse();
		return parser;
	}

	private static String text(PdfObject string) throws IOException {
		return new String(((StringObject) string).getBytes(), "ISO-8859-1");
	}

	/**
	 * A file written by hand: CRLF line ends, a binary comment, forward references, nested
	 * dictionaries and arrays, escaped and hex strings, a stream whose /Length is an object defined
	 * after it, and an incremental update that redefines the Info dictionary and adds it to the
	 * second trailer only.
	 */
	@Test
	public void t3_parserRules() throws IOException {
		String data = "BT (endstrea) Tj endstre endstr ET";
		String file = "%PDF-1.4\r\n%\u00e2\u00e3\u00cf\u00d3\r\n"
				+ "1 0 obj\r\n<</Type/Catalog/Pages 2 0 R/Extra<</Nested[1[2 3]<</Deep(x)>>2 0 R]/Neg -1.5/Flag true/Nothing null>>/S 5 0 R/T 7 0 R>>\r\nendobj\r\n"
				+ "2 0 obj\r\n<< /Type /Pages /Kids [] /Count 0 /Str (a\\(b\\) \\\\ \\053 (nested) \r\n line\\\r\ncont)"
				+ " /Hex <48 65 6C6C\r\n6f2> /Name /A#20B >>\r\nendobj\r\n"
				+ "3 0 obj\r\n<< /Title (Old) >>\r\nendobj\r\n"
				+ "5 0 obj\r\n<< /Length 6 0 R >>\r\nstream\r\n" + data + "\r\nendstream\r\nendobj\r\n"
				+ "6 0 obj\r\n" + data.length() + "\r\nendobj\r\n"
				+ "7 0 obj <<>> stream\nq endstrendstream endobj\r\n"
				+ "xref\r\n0 7\r\n0000000000 65535 f\r\n0000000017 00000 n\r\n"
				+ "trailer\r\n<< /Size 7 /Root 1 0 R >>\r\nstartxref\r\n300\r\n%%EOF\r\n"
				+ "3 0 obj\r\n<< /Title <FEFF00C4> /Author (New) >>\r\nendobj\r\n"
				+ "xref\r\n0 1\r\n0000000000 65535 f\r\n3 1\r\n0000000999 00000 n\r\n"
				+ "trailer\r\n<< /Size 7 /Root 1 0 R /Info 3 0 R /Prev 300 >>\r\nstartxref\r\n999\r\n%%EOF\r\n";
		byte[] bytes = TestPdf.latin1(file);
		PdfParser parser = parse(bytes);
		FilterParams catalog = (FilterParams) parser.getDocument().getTrailer().get(PdfName.of("Root"));
		FilterParams pages = (FilterParams) catalog.get(PdfName.of("Pages"));
		assertEquals(PdfName.of("Pages"), pages.get(PdfName.of("Type")));

		FilterParams extra = (FilterParams) catalog.get(PdfName.of("Extra"));
		COSArray nested = (COSArray) extra.get(PdfName.of("Nested"));
		assertEquals(4, nested.size());
		assertEquals(1, ((CosNumber) nested.getRawItem(0)).intValue());
		assertEquals(3, ((CosNumber) ((COSArray) nested.getRawItem(1)).getRawItem(1)).intValue());
		assertEquals("x", text(((FilterParams) nested.getRawItem(2)).get(PdfName.of("Deep"))));
		assertSame(pages, ((PdfReference) nested.getRawItem(3)).getObject());
		assertEquals(-1.5f, ((CosNumber) extra.get(PdfName.of("Neg"))).floatValue(), 0f);
		assertSame(PdfBoolean.TRUE, extra.get(PdfName.of("Flag")));
		assertNull(extra.get(PdfName.of("Nothing")));

		assertEquals("a(b) \\ + (nested) \n linecont", text(pages.get(PdfName.of("Str"))));
		assertEquals("Hello ", text(pages.get(PdfName.of("Hex"))));
		assertEquals("A B", ((PdfName) pages.get(PdfName.of("Name"))).getName());

		PdfStream stream = (PdfStream) catalog.get(PdfName.of("S"));
		assertEquals(data, new String(bytes, stream.offset, stream.length, "ISO-8859-1"));
		assertEquals(data.length(), ((CosNumber) stream.get(PdfName.of("Length"))).intValue());
		stream = (PdfStream) catalog.get(PdfName.of("T"));
		assertEquals("q endstr", new String(bytes, stream.offset, stream.length, "ISO-8859-1"));

		Map<String, String> info = new HashMap<String, String>();
		for (Object entry : parser.getDocumentInfo()) {
			info.put(((String[]) entry)[0], ((String[]) entry)[1]);
		}
		assertEquals("\u00c4", info.get("Title"));
		assertEquals("New", info.get("Author"));
		assertEquals(2, info.size());
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	/**
	 * PdfStream reads its data from the file (seeking back for an earlier stream, through the file
	 * given last) and decodes it through its /Filter chain; data written in memory comes back as
	 * it was written, though the /Filter was copied with the dictionary.
	 */
	@Test
	public void t4_streamsDecodeTheirFilterChainFromTheFile() throws IOException {
		byte[] first = TestPdf.latin1("BT /F1 12 Tf (chained) Tj ET");
		byte[] second = TestPdf.latin1("BT /F1 12 Tf (plain flate) Tj ET");
		StringBuilder hex = new StringBuilder();
		for (byte b : TestPdf.deflate(first)) {
			hex.append(String.format("%02x", b & 0xff)).append(hex.length() % 60 == 0 ? "\n" : "");
		}
		TestPdf pdf = new TestPdf();
		int a = pdf.addStream("/Filter [/ASCIIHexDecode /FlateDecode]", TestPdf.latin1(hex + ">"));
		int b = pdf.addFlateStream("", second);
		int root = pdf.add("<< /A " + a + " 0 R /B " + b + " 0 R >>");
		pdf.write(new File(card, "chain.pdf"), root, 0);

		FilterParams objects = (FilterParams) parse(pdf.toBytes(root, 0)).getDocument().getTrailer().get(PdfName.of("Root"));
		PdfStream streamA = (PdfStream) objects.get(PdfName.of("A"));
		PdfStream streamB = (PdfStream) objects.get(PdfName.of("B"));
		PdfResources file = new PdfResources("e/chain.pdf");
		streamB.setInput(file);
		assertArrayEquals(second, read(streamB.getInputStream()));
		assertArrayEquals(first, read(streamA.getInputStream()));

		PdfStream joined = new PdfStream(streamA.getDictionary(), file);
		joined.getOutputStream().write(second);
		assertArrayEquals(second, read(joined.getInputStream()));
		file.close();
	}

	/** Content and CMap tokens: operators, objects, inline image data skipped to its EI, stray delimiters. */
	@Test
	public void t5_tokens() throws IOException {
		CMapStreamParser parser = new CMapStreamParser(new ByteArrayInputStream(
				TestPdf.latin1("q BI /W 2 /H 1 ID \u0000EI\u00ffE\nEIx EI ) ] } 1 0 R [/A 1 0 R] begincmap")));
		parser.parse();
		List<String> tokens = new ArrayList<String>();
		for (int i = 0; i < parser.getTokens().size(); i++) {
			Object token = parser.getTokens().get(i);
			tokens.add(token instanceof OperatorToken ? ((OperatorToken) token).getOperator() : token.getClass().getSimpleName());
		}
		assertEquals(Arrays.asList("q", "BI", "PdfName", "PdfNumber", "PdfName", "PdfNumber", "ID", "EI", ")", "]", "}",
				"PdfNumber", "PdfNumber", "R", "COSArray", "begincmap"), tokens);
		COSArray array = (COSArray) parser.getTokens().get(14);
		assertTrue(array.getRawItem(1) instanceof PdfReference);
	}
}
