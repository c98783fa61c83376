package unnamed;

import java.util.Vector;

/**
 * A PDF array. Items are kept as read: references are not resolved.
 */
public class COSArray extends PdfObject
{
    private final Vector items = new Vector();

    public int size()
    {
        return items.size();
    }

    public PdfObject getRawItem(int index)
    {
        return (PdfObject) items.elementAt(index);
    }

    public void addItem(PdfObject item)
    {
        items.addElement(item);
    }

    public void clear()
    {
        items.removeAllElements();
    }
}
