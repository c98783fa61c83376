package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Buy (the trial's days left) and the record format the trial is kept in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialJobTest {

	private static Phone phone;

	@BeforeClass
	public static void start() throws IOException {
		phone = Phone.start(Files.createTempDirectory("trial").toFile());
	}

	@AfterClass
	public static void stop() {
		phone.stop();
	}

	private String buy() {
		phone.press(201);
		PageCountForm form = phone.waitFor(PageCountForm.class, Phone.WAIT);
		String text = ((StringItem) form.get(1)).getText();
		phone.press(11);
		phone.waitFor(FileBrowser.class, Phone.WAIT);
		return text;
	}

	/** Buy on a fresh record store: the first start recorded the install time, four days are left. */
	@Test
	public void t1_freshStoreHasFourDaysLeft() {
		assertEquals("Trial version: 4 days left", buy());
		assertNotNull(new ActivationState().getProperty("install"));
	}

	/** Buy when the stored install time lies five days back: a restart reads it back, the trial is over. */
	@Test
	public void t2_installFiveDaysBackHasExpired() {
		ActivationState state = new ActivationState();
		state.setProperty("install", String.valueOf(System.currentTimeMillis() - 5 * 86400000L));
		state.save();
		new MidletController();
		assertEquals("Your trial period has expired.", buy());
	}

	/** Values holding brackets, several properties, a second store reading the first's save, a save replacing the last. */
	@Test
	public void t3_storeReadsBackWhatWasSaved() {
		PersistentStore first = new PersistentStore("rules");
		first.setProperty("a", "x[3]y]");
		first.setProperty("b", "");
		first.setProperty("c", "[[12]");
		first.save();
		PersistentStore second = new PersistentStore("rules");
		assertEquals("x[3]y]", second.getProperty("a"));
		assertEquals("", second.getProperty("b"));
		assertEquals("[[12]", second.getProperty("c"));
		second.setProperty("a", "new");
		second.save();
		assertEquals("new", new PersistentStore("rules").getProperty("a"));
	}
}
