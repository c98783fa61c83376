/*
 * Holds the object an indirect reference points to. The first setValue stores it, and later calls
 * copy new content into that same dictionary or array, so every holder of it sees the update.
 * toString prints the object and generation numbers, or "unknown" for each that is null.
 */
package unnamed;

import java.io.IOException;

public class PdfReference extends PdfObject
{
    private PdfObject value;
    private PdfNumber objectNumber;
    private PdfNumber generation;

    public PdfReference(PdfObject value)
            throws IOException
    {
        setValue(value);
    }

    public PdfObject getObject()
    {
        return value;
    }

    public void setValue(PdfObject aValue)
            throws IOException
    {
        if (value == null) {
            value = aValue;
        } else if (value instanceof FilterParams) {
            FilterParams valueDict = (FilterParams)value;
            // The replacement must be the same kind as the stored value, or the cast throws
            // ClassCastException.
            FilterParams object = (FilterParams)aValue;
            valueDict.clear();
            valueDict.putAll(object);
        } else if (value instanceof COSArray) {
            COSArray valueArray = (COSArray)value;
            COSArray obj = (COSArray)aValue;
            valueArray.clear();
            for (int i = 0; i < obj.size(); i++) {
                valueArray.addItem(obj.getRawItem(i));
            }
        } else {
            throw new IOException("Unknown object substitution type:" + value);
        }
    }

    public String toString()
    {
        return "COSObject{" + (objectNumber == null ? "unknown" : "" + objectNumber.getValue()) + ", " + (generation == null ? "unknown" : "" + generation.getValue()) + "}";
    }

    protected void accept( TreeNode cp ){
        // The reference adds itself as a child after the base class has handled the node.
        super.accept(cp);
        cp.addChild( this );

    }
}
