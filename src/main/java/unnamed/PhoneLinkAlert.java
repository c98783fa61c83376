package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Asks before a phone number is called; InlineText already passes "tel:" and the digits.
 */
public class PhoneLinkAlert extends HttpLinkAlert
{
	public PhoneLinkAlert(InlineText link, String title, String alertText, Image image, AlertType alertType, String okLabel, String cancelLabel)
	{
		super(link, title, alertText, image, alertType, okLabel, cancelLabel);
	}
}
