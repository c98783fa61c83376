package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Asks before a web link is opened; Yes hands the link text (set through setText) to the
 * platform, No returns to the document.
 */
public class HttpLinkAlert extends CommandAlert
{
	private static Logger logger = Logger.getLogger(HttpLinkAlert.class);

	public HttpLinkAlert(InlineText link, String title, String alertText, Image image, AlertType alertType, String okLabel, String cancelLabel)
	{
		super(title, alertText, image, alertType, okLabel, cancelLabel);
	}

	protected void onConfirm()
	{
		try
		{
			ScreenNavigator.getMidlet().platformRequest(text);
		}
		catch (ConnectionNotFoundException e)
		{
			logger.error("platformRequest failed: " + text);
		}
		ScreenNavigator.goBack();
	}
}
