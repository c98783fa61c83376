package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.synevio.comp4me.DocumentMidlet;

/**
 * The phone for the job tests: DocumentMidlet in MicroEmulator's Headless emulator, loaded by the
 * system class loader so that a test can cast the MIDlet's screens. One phone per test class
 * (each test class runs in its own JVM). Commands and keys go through the emulator's event thread
 * as a user's presses would; every action waits until that thread has handled it.
 */
public class Phone {

	/** Time given to each wait unless a test says otherwise. */
	public static final long WAIT = 20000;

	private final DocumentMidlet midlet;

	private Phone(DocumentMidlet midlet) {
		this.midlet = midlet;
	}

	/** Makes (if needed) and returns the JSR-75 root folder "name" of a phone whose user.home is home. */
	public static File root(File home, String name) {
		File root = new File(home, ".microemulator/filesystem/" + name);
		root.mkdirs();
		return root;
	}

	/**
	 * Starts the MIDlet with user.home = home and the suite's descriptor (as the README starts it),
	 * and waits until the file browser shows.
	 */
	public static Phone start(File home) {
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("java.awt.headless", "true");
		// Under the system class loader the MIDlet reads the JVM's properties.
		System.setProperty("microedition.locale", "en");
		Headless.main(new String[] { "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
				DocumentMidlet.class.getName(), "--propertiesjad", System.getProperty("midlet.jad") });
		long end = System.currentTimeMillis() + WAIT;
		while (DocumentMidlet.getInstance() == null || MIDletBridge.getMIDletContext(DocumentMidlet.getInstance()) == null) {
			pause(end, "the MIDlet to start");
		}
		Phone phone = new Phone(DocumentMidlet.getInstance());
		phone.waitFor(FileBrowser.class, WAIT);
		return phone;
	}

	public DocumentMidlet midlet() {
		return midlet;
	}

	private DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** True once the emulator has destroyed the MIDlet (after notifyDestroyed). */
	public boolean destroyed() {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	/** The screen the phone shows; null once the MIDlet is destroyed. */
	public Displayable current() {
		return destroyed() ? null : access().getCurrent();
	}

	/** Waits until the phone shows a screen of this type and returns it. */
	public <T> T waitFor(final Class<T> type, long ms) {
		waitUntil("a " + type.getSimpleName(), ms, () -> type.isInstance(current()));
		return type.cast(current());
	}

	/** Waits until cond holds, polling; fails naming what was awaited and the screen shown. */
	public void waitUntil(String what, long ms, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				Displayable d = current();
				throw new AssertionError("timed out waiting for " + what + "; showing "
						+ (d == null ? "nothing" : d.getClass().getName() + " " + d.getTitle()));
			}
			pause(end + 1, what);
		}
	}

	/** Entries of the List shown. */
	public List<String> items() {
		javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			items.add(list.getString(i));
		}
		return items;
	}

	/** Fires the command labelled StringTable.get(stringId) on the screen shown. */
	public void press(int stringId) {
		final String label = StringTable.get(stringId);
		final Displayable d = current();
		List<Command> commands = commands(d);
		for (final Command c : commands) {
			if (label.equals(c.getLabel())) {
				onEventThread(() -> access().commandAction(c, d));
				return;
			}
		}
		List<String> labels = new ArrayList<String>();
		for (Command c : commands) {
			labels.add(c.getLabel());
		}
		throw new AssertionError("no command '" + label + "' on " + d.getClass().getName() + ", only " + labels);
	}

	/** Selects the entry "text" of the List shown and fires the List's select command, as FIRE does. */
	public void select(String text) {
		final javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
		final int index = items().indexOf(text);
		if (index < 0) {
			throw new AssertionError("no entry '" + text + "' in " + items());
		}
		final Command select = selectCommand(list);
		onEventThread(() -> {
			list.setSelectedIndex(index, true);
			listener(list).commandAction(select, list);
		});
	}

	/** Presses and releases the key of this game action (Canvas.UP, FIRE...) on the Canvas shown. */
	public void key(int gameAction) {
		keyCode(((Canvas) current()).getKeyCode(gameAction));
	}

	/** Presses and releases a key by its code (Canvas.KEY_NUM5...). */
	public void keyCode(int keyCode) {
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
		onEventThread(() -> { });
	}

	/** Paints the screen shown into an image of the display's size, on the event thread. */
	public Image paint() {
		Displayable d = current();
		final Image image = Image.createImage(d.getWidth(), d.getHeight());
		onEventThread(() -> access().paint(image.getGraphics()));
		return image;
	}

	/** Ends the MIDlet as the phone would (destroyApp) unless it has ended; the JVM ends with the test class. */
	public void stop() {
		if (destroyed()) {
			return;
		}
		try {
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs r on the emulator's event thread and waits until it and every earlier event are done. */
	private void onEventThread(final Runnable r) {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		access().getDisplay().callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(WAIT, TimeUnit.MILLISECONDS)) {
				throw new AssertionError("the event thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) {
			throw new AssertionError("event failed: " + failure[0], failure[0]);
		}
	}

	/** The screen's commands as MicroEmulator keeps them, plus a List's select command. */
	@SuppressWarnings("unchecked")
	private static List<Command> commands(Displayable d) {
		List<Command> commands = new ArrayList<Command>((Vector<Command>) call(d, Displayable.class, "getCommands"));
		if (d instanceof javax.microedition.lcdui.List) {
			commands.add(selectCommand((javax.microedition.lcdui.List) d));
		}
		return commands;
	}

	private static Command selectCommand(javax.microedition.lcdui.List list) {
		try {
			Field f = javax.microedition.lcdui.List.class.getDeclaredField("selCommand");
			f.setAccessible(true);
			Command c = (Command) f.get(list);
			return c != null ? c : javax.microedition.lcdui.List.SELECT_COMMAND;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static CommandListener listener(Displayable d) {
		return (CommandListener) call(d, Displayable.class, "getCommandListener");
	}

	private static Object call(Object target, Class<?> type, String method) {
		try {
			Method m = type.getDeclaredMethod(method);
			m.setAccessible(true);
			return m.invoke(target);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void pause(long end, String what) {
		if (System.currentTimeMillis() > end) {
			throw new AssertionError("timed out waiting for " + what);
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
