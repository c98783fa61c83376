/*
 * Shows a form holding one message, pushed toward the vertical middle, with a single BACK command.
 * Pressing it runs the overridable onCancel hook and then the subclass's onClose.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;

public abstract class DialogForm extends Form implements CommandListener
{
  /**
   * The message and the cancel label are read from StringTable once, when the class loads, and are
   * shared by every dialog.
   */
  private static String message = StringTable.get(83);
  private static String cancelLabel = StringTable.get(15);
  private Command cancelCommand = null;
  private int pendingIndex = -1;
  private static boolean visible = true;

  public DialogForm(String title)
  {
    super(title);

    // Falls back to a fixed label when StringTable has no entry for the cancel text.
    if (cancelLabel == null)
    {
      cancelLabel = "Cancel";
    }

    StringItem stringItem = new StringItem("", message, Item.PLAIN);

    // The spacer takes half of the height left after one text line, so the message sits near the
    // middle. For example, a height of 200 and a font height of 20 give a spacer of 90.
    this.append(new Spacer(0, (getHeight() - stringItem.getFont().getHeight()) / 2));
    stringItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
    this.append(stringItem);

    this.cancelCommand = new Command(cancelLabel, Command.BACK, 1);
    this.addCommand(cancelCommand);
    this.setCommandListener(this);

  }

  public void commandAction(Command c, Displayable d)
  {

    // Any BACK-type command closes the dialog, with the cancel hook always run before onClose.
    if (c.getCommandType() == Command.BACK)
    {
      onCancel();
      onClose();
    }

  }

  /**
   * Does nothing by default; subclasses override it to react to a cancel.
   */
  public void onCancel()
  {
  }

  protected abstract void onClose();


  public void setCommandListener(CommandListener l)
  {
    super.setCommandListener(l);
  }

}
