package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.synevio.comp4me.DocumentMidlet;

/** Start, browse, about and exit, run on one phone in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShellJobsTest {

	private static File card;
	private static Phone phone;

	@BeforeClass
	public static void start() throws IOException {
		File home = Files.createTempDirectory("shell").toFile();
		card = Phone.root(home, "e");
		new File(card, "docs").mkdir();
		touch("a.pdf");
		touch("b.txt");
		touch("docs/inner.pdf");
		phone = Phone.start(home);
	}

	@AfterClass
	public static void stop() {
		phone.stop();
	}

	private static void touch(String name) throws IOException {
		new FileOutputStream(new File(card, name)).close();
	}

	private void waitForItems(String... items) {
		final HashSet<String> expected = new HashSet<String>(Arrays.asList(items));
		phone.waitUntil("the entries " + expected, Phone.WAIT, () -> expected.equals(new HashSet<String>(phone.items())));
	}

	/** Start: the splash ran, then the browser, titled with the MIDlet's name, lists the roots. */
	@Test
	public void t1_startListsTheRoots() {
		assertTrue(DocumentMidlet.getSecondaryScreen(phone.midlet()).isDone());
		assertEquals("comp4me", phone.current().getTitle());
		assertEquals(Arrays.asList("e/"), phone.items());
		assertTrue(phone.current() == ScreenNavigator.getCurrentScreen());
	}

	/** Browse: Select enters a root and a folder, listing folders and PDFs only; Back climbs; Refresh reloads. */
	@Test
	public void t2_browse() throws IOException {
		phone.select("e/");
		waitForItems("docs/", "a.pdf");
		phone.select("docs/");
		waitForItems("inner.pdf");
		phone.press(11);
		waitForItems("docs/", "a.pdf");
		touch("c.pdf");
		phone.press(65);
		waitForItems("docs/", "a.pdf", "c.pdf");
		phone.press(11);
		waitForItems("e/");
	}

	/** About lists the descriptor's name, version and vendor; Back returns to the browser. */
	@Test
	public void t3_about() {
		phone.press(2);
		AboutScreen about = phone.waitFor(AboutScreen.class, Phone.WAIT);
		assertEquals("About", about.getTitle());
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < about.size(); i++) {
			lines.add(((StringItem) about.get(i)).getText());
		}
		assertEquals(Arrays.asList("comp4me", "1.0", "Synevio"), lines);
		phone.press(11);
		phone.waitFor(FileBrowser.class, Phone.WAIT);
	}

	/** Exit asks first; No returns to the browser, Yes ends the MIDlet. */
	@Test
	public void t4_exit() {
		phone.press(51);
		assertEquals("Exit Application", phone.waitFor(SettingsScreen.class, Phone.WAIT).getTitle());
		phone.press(87);
		phone.waitFor(FileBrowser.class, Phone.WAIT);
		assertFalse(phone.destroyed());
		phone.press(51);
		phone.waitFor(SettingsScreen.class, Phone.WAIT);
		phone.press(192);
		phone.waitUntil("the MIDlet to end", Phone.WAIT, () -> phone.destroyed());
	}
}
