package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * This is an abstract extension of {@link Alert} that handles its own confirm and back commands.
 */
public abstract class CommandAlert extends Alert implements CommandListener
{
	private Command confirmCmd = null;
	
	private Command backCommand = null;

	/**
	 * Set only through setText; it is not passed to the Alert string.
	 */
	protected String text = null;

	/**
	 * Creates a new {@link CommandAlert} instance.
	 * 
	 * @param title
	 *            the heading of this {@link Alert} (<code>null</code> for no title)
	 * @param alertText
	 *            the body text (alert string) of this Alert (<code>null</code> for no text)
	 * @param image
	 *            the image (<code>null</code> for no image)
	 * @param alertType
	 *            the {@link AlertType} used to classify the nature of this {@link Alert}
	 * @param okLabel
	 *            the label of the confirm command (<code>null</code> for the default label)
	 * @param cancelLabel
	 *            the label of the back command (<code>null</code> for the default label)
	 */
	public CommandAlert(String title, String alertText, Image image, AlertType alertType, String okLabel, String cancelLabel)
	{
		// Commands are set up after the super constructor so they belong to this alert, and the
		// timeout is FOREVER so the alert stays up until a command is chosen.
		super(title, alertText, image, alertType);
		//--> Set the confirm and back commands
		setupCommands(okLabel, cancelLabel);
		
		//--> the alert stays until a command is chosen
		this.setTimeout(Alert.FOREVER);
	}

	/**
	 * Initialize the ok and cancel labels onto these commands, using default labels where none are given.
	 * 
	 * @param newOkLabel
	 * @param newCancelLabel
	 */
	private void setupCommands(String newOkLabel, String newCancelLabel)
	{
		String confirmLabel = newOkLabel;
		
		String cancelLabel = newCancelLabel;
		
		//--> Set the cancel label
		if (cancelLabel == null)
		{
			cancelLabel = StringTable.get(87);
		}

		//--> Set the ok label
		if (confirmLabel == null)
		{
			confirmLabel = StringTable.get(192);
		}

		confirmCmd = new Command(confirmLabel, Command.OK, 1);
		// Back has priority 2, below confirm's 1, so the platform favours confirm when placing
		// them.
		backCommand = new Command(cancelLabel, Command.BACK, 2);

		this.addCommand(backCommand);
		this.addCommand(confirmCmd);
		
		this.setCommandListener(this);
	}

	/**
	 * Back pops the navigator stack. Confirm only calls onConfirm, which must do its own
	 * navigation if needed.
	 */
	public void commandAction(Command command, Displayable displayable)
	{
		
		if (command == backCommand)
		{
			//--> Just goBack which is the default behaviour for the back command
			ScreenNavigator.goBack();
		}
		else
		{
			if (command == confirmCmd)
			{
				onConfirm();
			}
		}
	}

	/**
	 * Invoked when the confirm command is selected.
	 */
	abstract protected void onConfirm();

	public void setText(String text)
	{
		this.text = text;
	}

}
