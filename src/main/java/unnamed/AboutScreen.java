/*
 * Fills a form, titled with string table entry 2, with the name, version and vendor that the
 * running MIDlet reports as its application properties.
 */
package unnamed;

import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the MIDlet's name, version and vendor.
 */
public class AboutScreen extends MenuForm {

	public AboutScreen() {
		setTitle(StringTable.get(2));
		MIDlet midlet = ScreenNavigator.getMidlet();
		append(new StringItem(null, midlet.getAppProperty("MIDlet-Name")));
		append(new StringItem(null, midlet.getAppProperty("MIDlet-Version")));
		append(new StringItem(null, midlet.getAppProperty("MIDlet-Vendor")));
	}
}
