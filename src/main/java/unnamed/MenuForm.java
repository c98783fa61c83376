/*
 * Shows an untitled form whose only command is Back, labelled with StringTable entry 11, and the
 * form listens to its own commands.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class MenuForm extends Form implements CommandListener {
    
    public MenuForm() {
        super("");
        init();
    }
    
    private void init() {
        this.addCommand(new Command(StringTable.get(11), Command.BACK, 1));
        this.setCommandListener(this);    
    }

    public void commandAction(Command c, Displayable nextDisp) {
        // Any command goes back to the previous screen.
        ScreenNavigator.goBack();
    }
}
