package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * The MIDlet's primary controller: it keeps the trial clock. The install time is recorded on the
 * first start and read back from the record store on later starts.
 */
public class MidletController {

	private static MidletController instance = null;

	private final TrialTimer trial;

	private boolean ready = false;

	private Displayable pendingScreen = null;

	public MidletController() {
		trial = new TrialTimer();
		if (!trial.isInstalledAfter(0)) {
			trial.markInstalled();
			trial.resetState();
		}
		instance = this;
		setReady();
	}

	public static MidletController getInstance() {
		return instance;
	}

	public synchronized boolean isReady() {
		return ready;
	}

	/**
	 * Keeps a screen asked for before this controller is ready; it is shown once it is.
	 */
	public synchronized void setPendingScreen(Displayable d) {
		pendingScreen = d;
	}

	private synchronized void setReady() {
		ready = true;
		if (pendingScreen != null) {
			ScreenNavigator.getDisplay().setCurrent(pendingScreen);
		}
	}

	/**
	 * Whole days left of the four-day trial, that is the time to TrialTimer's expiry rounded up
	 * to days: 4 on the first day, 0 on the day after the expiry, below 0 once that day is over.
	 */
	public long getRemainingTime() {
		return 4 - trial.daysSince(System.currentTimeMillis());
	}

	/**
	 * Saves the trial state.
	 */
	public void pause() {
		trial.resetState();
	}
}
