package unnamed;

import com.synevio.comp4me.DocumentMidlet;

/**
 * Starts the application: the splash screen, the primary controller, then the file browser.
 */
public class StartupTask implements Runnable {

	private final DocumentMidlet midlet;

	private final AppController app;

	public StartupTask(DocumentMidlet midlet, AppController app) {
		this.midlet = midlet;
		this.app = app;
	}

	public void run() {
		SplashScreen splash = new SplashScreen(midlet, new String[] { "/synevio.png", "/pdfviewer.png" }, 1000, null);
		DocumentMidlet.setSecondaryScreen(midlet, splash);
		new Thread(splash).start();

		// showDisplayable asks the primary screen, so it must be set first.
		DocumentMidlet.setPrimaryScreen(midlet, new MidletController());

		FileBrowser browser = new FileBrowser(midlet.getAppProperty("MIDlet-Name"), null,
				new FileHandler[] { new PdfFileViewer() }, true);
		browser.setDriveIcon(FileBrowser.driveIconRes);
		browser.reload();
		app.showDisplayable(browser);
	}
}
