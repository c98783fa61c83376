/*
 * Presents a titled screen with a centered message and two commands. Only the OK type leads to the
 * subclass's onConfirm, and every other command returns through ScreenNavigator. The constructor
 * stores the previous screen and then builds the items, so subclasses extend the screen through
 * initComponents or onConfirm.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;

public abstract class ConfirmForm extends Form
  implements CommandListener
{
  Displayable previous;
  StringItem infoItem;

  public ConfirmForm(Displayable previous)
  {
    super("");
    setTitle(StringTable.get(51) + " " + StringTable.get(5));
    this.previous = previous;
    initComponents();
  }

  public void commandAction(Command c, Displayable d)
  {
    // Only the OK command confirms. Every other command, Cancel included, goes back.
    if (c.getCommandType() == Command.OK) {
      onConfirm();
    }
    else
    {
      goBack();
    }
  }

  public void goBack()
  {
    ScreenNavigator.goBack();
  }

  /**
   * Called on the UI event thread when the user chooses the OK command.
   */
  public abstract void onConfirm();

  protected void initComponents()
  {
    try
    {
      // A spacer half the form's height, less 25, pushes the message down toward the vertical
      // middle.
      append(new Spacer(getWidth(), getHeight() / 2 - 25));
      infoItem = new StringItem("", StringTable.get(8));

      infoItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_VCENTER | Item.LAYOUT_CENTER);
      infoItem.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      append(infoItem);

      // OK is the one type commandAction routes to onConfirm.
      addCommand(new Command(StringTable.get(192), Command.OK, 1));

      addCommand(new Command(StringTable.get(87), Command.CANCEL, 1));

      setCommandListener(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
