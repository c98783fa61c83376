/*
 * Browses a tree of TextBlock nodes inside one reused list. A non-paragraph node shows its
 * TextBlock children as entries, while a paragraph node shows its String children in a shared
 * DetailView. BACK moves to the parent node, and at the root it leaves the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

/**
 * Lists the child nodes of a TextBlock. Selecting an entry opens that node;
 * paragraph nodes are shown in a DetailView.
 */
public class NodeBrowser extends List implements CommandListener
{

  NodeBrowser self;
  TextBlock rootNode, currentNode;
  DetailView detailView;
  Font font;
  /**
   * failed is set when setup throws, and the browser has then already gone back.
   */
  public boolean failed;

  public NodeBrowser(TextBlock rootNode)
  {
    super("", IMPLICIT);
    try
    {
      this.rootNode = rootNode;
      self = this;
      failed = false;
      font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      initCommands(rootNode);
    }
    catch (Exception e)
    {
      failed = true;
      ScreenNavigator.goBack();
    }

  }

  private void initCommands(TextBlock root)
  {

    Command openCommand = new Command(StringTable.get(142), Command.ITEM, 1);
    Command backCommand = new Command(StringTable.get(11), Command.BACK, 1);
    addCommand(openCommand);
    addCommand(backCommand);
    setCommandListener(this);
    openNode(root);
  }

  protected void showDetails(TextBlock node)
  {

    // The DetailView is created once, then cleared and refilled for each paragraph.
    if (detailView == null)
    {
      detailView = new DetailView(this);
    }
    detailView.clear();

    // Only String children become text; other children are skipped.
    for (int i = 0; i < node.getChildren().size(); i++)
    {
      Object o = node.getChild(i);
      if (o instanceof String)
      {
        detailView.addText((String) o);
      }
    }
    detailView.setTitle(node.getText());
    ScreenNavigator.goForward(detailView);
  }

  protected void openNode(TextBlock node)
  {
    if (node == null)
    {
      return;
    }

    // For a paragraph, currentNode stays unchanged, so BACK on the list still refers to the node
    // being listed.
    if (node.isParagraph())
    {
      showDetails(node);
      return;
    }
    currentNode = node;
    deleteAll();
    Vector textBlocks = node.getChildren();
    setTitle(node.getText());

    for (int i = 0; i < textBlocks.size(); i++)
    {
      if (textBlocks.elementAt(i) instanceof TextBlock)
      {
        append(((TextBlock) textBlocks.elementAt(i)).getText(), null);
      }
    }
    // The list is pushed once: later nodes, and a parent reached by BACK, reuse its place.
    if (ScreenNavigator.getCurrentScreen() != this) ScreenNavigator.goForward(this);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c.getCommandType() == Command.BACK)
    {
      // At the root, BACK leaves the browser; otherwise the parent's children are listed in the
      // same list.
      if (currentNode == rootNode)
      {
        ScreenNavigator.goBack();
      }
      else
      {
        openNode(currentNode.getParent());
      }
    }
    else
    {
      // The list holds only the TextBlock children, so the selected index counts those alone.
      int index = this.getSelectedIndex();
      for (int i = 0; i < currentNode.getChildren().size(); i++)
      {
        Object child = currentNode.getChild(i);
        // The decrement runs only for TextBlock children. For example, with children [String, A,
        // B] and index 1, A brings index to 0 and B is opened.
        if (child instanceof TextBlock && index-- == 0)
        {
          openNode((TextBlock) child);
          return;
        }
      }
    }
  }

}
