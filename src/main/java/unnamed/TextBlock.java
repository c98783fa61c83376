package unnamed;

import java.util.Vector;

/**
 * A node of the structure tree that NodeBrowser shows: a label, and children that are TextBlocks
 * or, for a paragraph, Strings of its text. A new block adds itself to its parent.
 */
public class TextBlock
{
  private TextBlock parent;
  private String text;
  private boolean paragraph;
  private Vector children = new Vector();

  public TextBlock(TextBlock parent, String text, boolean paragraph)
  {
    this.parent = parent;
    this.text = text;
    this.paragraph = paragraph;
    if (parent != null)
    {
      parent.children.addElement(this);
    }
  }

  public Vector getChildren()
  {
    return children;
  }

  public Object getChild(int index)
  {
    return children.elementAt(index);
  }

  public String getText()
  {
    return text;
  }

  public boolean isParagraph()
  {
    return paragraph;
  }

  public TextBlock getParent()
  {
    return parent;
  }
}
