package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Asks before an e-mail address is opened. InlineText passes the bare address, so the scheme is
 * added here.
 */
public class MailLinkAlert extends HttpLinkAlert
{
	public MailLinkAlert(InlineText link, String title, String alertText, Image image, AlertType alertType, String okLabel, String cancelLabel)
	{
		super(link, title, alertText, image, alertType, okLabel, cancelLabel);
	}

	public void setText(String text)
	{
		super.setText("mailto:" + text);
	}
}
