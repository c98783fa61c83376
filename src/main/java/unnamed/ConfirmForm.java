package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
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
    // Only the OK command (type 4) confirms. Every other command, Cancel included, goes back.
    if (c.getCommandType() == 4) {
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

  public abstract void onConfirm();

  protected void initComponents()
  {
    try
    {
      // A spacer half the form's height pushes the message towards the vertical middle.
      append(new Spacer(getWidth(), getHeight() / 2 - 25));
      infoItem = new StringItem("", StringTable.get(8));

      // MIDP 2 layout that centres the item horizontally and vertically.
      infoItem.setLayout(16435);
      infoItem.setFont(Font.getFont(64, 0, 0));
      append(infoItem);

      // Type 4 is OK, the one type commandAction routes to onConfirm. Type 3 below is Cancel.
      addCommand(new Command(StringTable.get(192), 4, 1));

      addCommand(new Command(StringTable.get(87), 3, 1));

      setCommandListener(this);
    }
    catch (Exception e)
    {
      // Set-up errors are only printed, so the form may show without some items or commands.
      e.printStackTrace();
    }
  }
}
