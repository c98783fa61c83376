package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Asks whether to exit; Yes ends the MIDlet, No returns to the browser.
 */
public class SettingsScreen extends ConfirmForm {

	public SettingsScreen(FileBrowser browser, Displayable previous) {
		super(previous);
	}

	public void onConfirm() {
		((AppController) ScreenNavigator.getMidlet()).exitApp();
	}
}
