/*
 * Runs the application as a MIDP MIDlet and acts as the controller that screens report to. The
 * constructor installs global logging. The first startApp wires ResourceLoader and
 * ScreenNavigator, then hands further startup to a StartupTask thread. showDisplayable routes each
 * new screen to the primary screen, the splash screen or the display, depending on which is ready.
 */
package com.synevio.comp4me;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ResourceLoader;
import unnamed.LogHandler;
import unnamed.AppController;
import unnamed.Logger;
import unnamed.LogLevel;
import unnamed.MidletController;
import unnamed.ScreenNavigator;
import unnamed.SplashScreen;
import unnamed.StringTable;
import unnamed.StartupTask;
import unnamed.DefaultLogHandler;
import unnamed.DefaultLogFormatter;

public class DocumentMidlet extends MIDlet implements AppController {

	private MidletController primaryScreen = null;

	/**
	 * Set in the constructor so static code can reach the running MIDlet through getInstance.
	 */
	private static DocumentMidlet instance = null;
	private static String pdfViewerClassName = "com.synevio.pdfviewer.resources.PdfViewer";

	/**
	 * Stays -1 until the first startApp runs setup, then becomes 0, so later startApp calls, as
	 * after a pause, skip setup.
	 */
	private int state = -1;
	private static Logger logger = Logger.getLogger(DocumentMidlet.class);
	private LogHandler handler = null;
	private SplashScreen secondaryScreen = null;

	public DocumentMidlet() {
		instance = this;

		// Installed before anything else logs, so startup output already goes through this
		// handler; the reference is kept so exitApp can close it.
		LogHandler logHandler = new DefaultLogHandler();
		logHandler.setFormatter(new DefaultLogFormatter());

		Logger.setHandler(logHandler);
		handler = logHandler;
	}

	/**
	 * Pauses the primary screen only when one has been set; unconditional is ignored.
	 */
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		if (primaryScreen != null) {
			primaryScreen.pause();
		}
	}

	protected void pauseApp() {
	}

	/**
	 * Called by the system to indicate that the app should run.
	 * 
	 * The method loads the translations for the current locale.
	 */
	protected void startApp() {
		String locale = System.getProperty("microedition.locale");
		try {
			// Resolves to a resource such as "/en-US.loc" for locale "en-US". StringTable falls back
			// to "/en.loc" for a locale with no file, or none ("/null.loc"); a failure is only printed.
			StringTable.load("/" + locale + ".loc");
		} catch (IOException e) {
			System.out.println("Locale.loadTranslations(ERROR);");
		}

		switch (state) {
		case -1:
			ResourceLoader.setMidlet(this);
			ResourceLoader.setBasePath(pdfViewerClassName);
			ScreenNavigator.init(this);

			state = 0;
			Logger.getLogger("").setLevel(LogLevel.DEBUG);

			String synevioPath = "/synevio.png";
			String pdfviewerPath = "/pdfviewer.png";

			// Startup goes on in its own thread so startApp returns without waiting; this object
			// is passed as both constructor arguments.
			Thread start = new Thread(new StartupTask(this, this));
			start.start();
			break;

		default:
			logger.info("Return to application");
		}
	}

	/**
	 * Needs setPrimaryScreen to have run first. Until the primary screen is ready, the screen is
	 * parked there. After that it is shown at once, unless a splash screen is still running, which
	 * then gets it as its next displayable. In every case the navigator records it.
	 */
	public void showDisplayable(Displayable d) {
		if (primaryScreen.isReady() == false) {
			primaryScreen.setPendingScreen(d);
		} else {
			if (secondaryScreen == null || secondaryScreen.isDone() == true) {
				setCurrent(d);
			} else {
				secondaryScreen.setNextDisplayable(d);
			}
		}
		ScreenNavigator.goForwardAndShow(d, false);
	}

	/**
	 * Called when the MIDlet should exit.
	 */
	public void exitApp() {
		// The handler is cleared after closing so a repeated exitApp does not close it twice;
		// errors are ignored so exit still happens.
		try {
			if (handler != null) {
				handler.close();
				handler = null;
			}
		} catch (Exception e) {
		}
		try {
			// destroyApp must run first, since the system does not call it after notifyDestroyed.
			destroyApp(true);
			notifyDestroyed();
		} catch (MIDletStateChangeException ex) {
		}
	}

	public void setCurrent(Displayable d) {
		ScreenNavigator.getDisplay().setCurrent(d);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static SplashScreen setSecondaryScreen(DocumentMidlet midlet, SplashScreen screen) {
		midlet.secondaryScreen = screen;
		return screen;
	}

	public static SplashScreen getSecondaryScreen(DocumentMidlet midlet) {
		return midlet.secondaryScreen;
	}

	public static MidletController setPrimaryScreen(DocumentMidlet midlet, MidletController controller) {
		midlet.primaryScreen = controller;
		return controller;
	}

	public static DocumentMidlet getInstance() {
		return instance;
	}

	public static MidletController getPrimaryScreen(DocumentMidlet midlet) {
		return midlet.primaryScreen;
	}

}
