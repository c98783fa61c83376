package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * What the application asks of its MIDlet.
 */
public interface AppController {
	void showDisplayable(Displayable d);

	void exitApp();
}
