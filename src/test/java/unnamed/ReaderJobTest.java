package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * The reader's jobs, each from the browser through the viewer and back: read, search, links,
 * structure.
 */
public class ReaderJobTest {

	private static Phone phone;
	/** The URLs the MIDlet handed to platformRequest. */
	private static final List<String> requests = new ArrayList<String>();

	private static int paragraphs(TestPdf pdf, String... lines) {
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			content.append("BT /F1 10 Tf 72 " + (740 - 30 * i) + " Td (" + lines[i] + ") Tj ET\n");
		}
		return pdf.addStream("", TestPdf.latin1(content.toString()));
	}

	@BeforeClass
	public static void start() throws Exception {
		File home = Files.createTempDirectory("reader").toFile();
		TestPdf pdf = new TestPdf();
		int font = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		String[] first = new String[12];
		for (int i = 0; i < first.length; i++) {
			first[i] = "Paragraph " + (i + 1) + " of the first page";
		}
		int root = pdf.catalog("/F1 " + font + " 0 R", paragraphs(pdf, first),
				paragraphs(pdf, "A striped zebra runs.", "Grass grows."), paragraphs(pdf, "Another Zebra sleeps."));
		pdf.write(new File(Phone.root(home, "e"), "read.pdf"), root, 0);
		pdf = new TestPdf();
		font = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		root = pdf.catalog("/F1 " + font + " 0 R", paragraphs(pdf, "Visit www.example.com today",
				"Write to info@example.org now", "Call +49 30 1234567 soon"));
		pdf.write(new File(Phone.root(home, "e"), "links.pdf"), root, 0);

		phone = Phone.start(home);
		phone.select("e/");
		phone.waitUntil("the PDFs", Phone.WAIT, () -> phone.items().contains("read.pdf"));
		// platformRequest reaches the emulator through MIDletBridge: watch it there
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class<?>[] { MicroEmulator.class }, (proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) {
						requests.add((String) args[0]);
						return false;
					}
					return method.invoke(emulator, args);
				}));
	}

	@AfterClass
	public static void stop() {
		phone.stop();
	}

	/** Selects the PDF in the browser and waits until the viewer has read all its pages. */
	private static DocumentViewer open(String name) {
		phone.select(name);
		final DocumentViewer viewer = phone.waitFor(DocumentViewer.class, Phone.WAIT);
		phone.waitUntil("the pages", Phone.WAIT, () -> viewer.document.getStatus() == 6);
		assertEquals(name, viewer.getTitle());
		return viewer;
	}

	private static void back() {
		phone.press(11);
		phone.waitFor(FileBrowser.class, Phone.WAIT);
	}

	/** The page's paragraphs as the viewer holds them, trimmed, without empty ones. */
	private static String paragraphs(DocumentViewer viewer, int page) {
		List<String> result = new ArrayList<String>();
		for (String p : ((Page) viewer.document.getAt(page)).getText().split("\n")) {
			if (p.trim().length() > 0)
				result.add(p.trim());
		}
		return result.toString();
	}

	/** The pages show as paragraphs, DOWN scrolls, Back stops the document and returns. */
	@Test
	public void readScrollAndBack() {
		DocumentViewer viewer = open("read.pdf");
		assertEquals(3, viewer.document.size());
		String first = paragraphs(viewer, 0);
		assertTrue(first, first.startsWith("[Paragraph 1 of the first page, Paragraph 2 of the first page, "));
		assertEquals("[A striped zebra runs., Grass grows.]", paragraphs(viewer, 1));
		assertEquals("[Another Zebra sleeps.]", paragraphs(viewer, 2));
		Image screen = phone.paint();
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		screen.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		assertTrue("text painted", Arrays.stream(pixels).anyMatch(p -> (p & 0xffffff) != 0xffffff));
		phone.key(Canvas.DOWN);
		assertTrue(viewer.scrollY > 0);
		phone.key(Canvas.UP);
		assertEquals(0, viewer.scrollY);
		PdfDocument document = viewer.document;
		back();
		assertEquals(1, document.getStatus());
	}

	/** Sends a query from the viewer's Find form and waits until the viewer shows again. */
	private static void find(String query) {
		phone.press(54);
		TextSearchForm form = phone.waitFor(TextSearchForm.class, Phone.WAIT);
		((TextField) form.get(0)).setString(query);
		phone.press(54);
	}

	private static void assertShowsMatch(DocumentViewer viewer, int page) {
		phone.waitFor(DocumentViewer.class, Phone.WAIT);
		assertEquals(page, viewer.document.current);
		InlineText match = viewer.searchForm.getCurrentMatch();
		assertTrue(match.getText().toLowerCase().contains("zebra"));
		assertEquals(match.getPosition().y, viewer.scrollY);
	}

	/** Search: a later page's match, the next one, the wrap back to the first, not found, an empty query. */
	@Test
	public void search() {
		DocumentViewer viewer = open("read.pdf");
		find("ZEBRA");
		assertShowsMatch(viewer, 1);
		find("ZEBRA");
		assertShowsMatch(viewer, 2);
		find("zebra");
		assertShowsMatch(viewer, 1);
		int scrollY = viewer.scrollY;
		find("quokka");
		Alert alert = phone.waitFor(Alert.class, Phone.WAIT);
		assertEquals(StringTable.get(206), alert.getString());
		phone.waitFor(DocumentViewer.class, 5000);
		find("");
		phone.waitFor(DocumentViewer.class, Phone.WAIT);
		assertEquals(scrollY, viewer.scrollY);
		assertEquals(1, viewer.document.current);
		back();
	}

	/** Fires the highlighted link and answers the question. */
	private static void follow(Class<?> alert, int answer) {
		phone.key(Canvas.FIRE);
		phone.waitFor(alert, Phone.WAIT);
		phone.press(answer);
		phone.waitFor(DocumentViewer.class, Phone.WAIT);
	}

	/** Links: FIRE on each link asks first; Yes hands its URL on, No does not; DOWN moves to the next link. */
	@Test
	public void links() {
		open("links.pdf");
		requests.clear();
		follow(HttpLinkAlert.class, 192);
		phone.key(Canvas.DOWN);
		follow(MailLinkAlert.class, 87);
		assertEquals(Arrays.asList("http://www.example.com"), requests);
		follow(MailLinkAlert.class, 192);
		phone.key(Canvas.DOWN);
		follow(PhoneLinkAlert.class, 192);
		assertEquals(Arrays.asList("http://www.example.com", "mailto:info@example.org", "tel:+49301234567"), requests);
		back();
	}

	/** The structure lists the pages, then a page's paragraphs; a paragraph shows its text; Back climbs out. */
	@Test
	public void structure() {
		open("read.pdf");
		phone.press(205);
		phone.waitFor(NodeBrowser.class, Phone.WAIT);
		assertEquals(Arrays.asList("1", "2", "3"), phone.items());
		phone.select("2");
		assertEquals(Arrays.asList("A striped zebra runs.", "Grass grows."), phone.items());
		phone.select("Grass grows.");
		DetailView detail = phone.waitFor(DetailView.class, Phone.WAIT);
		assertEquals("Grass grows.", ((StringItem) detail.get(0)).getText());
		phone.press(11);
		phone.waitFor(NodeBrowser.class, Phone.WAIT);
		assertEquals(Arrays.asList("A striped zebra runs.", "Grass grows."), phone.items());
		phone.press(11);
		assertEquals(Arrays.asList("1", "2", "3"), phone.items());
		phone.press(11);
		phone.waitFor(DocumentViewer.class, Phone.WAIT);
		back();
	}
}
