/*
 * Holds a parsed document's state: setVersion stores the header version, addChild collects
 * indirect object references in arrival order, and setTrailer stores the trailer dictionary. reset
 * clears the objects and the trailer but leaves the version.
 */
package unnamed;

import java.util.Vector;

/**
 * A parsed document: its version, its indirect objects and its trailer (the parent).
 */
public class TreeNode
{
    private float version;
    private final Vector children = new Vector();
    private FilterParams trailer;

    public void setVersion(float version)
    {
        this.version = version;
    }

    public void addChild(PdfReference object)
    {
        children.addElement(object);
    }

    public void reset()
    {
        children.removeAllElements();
        trailer = null;
    }

    public FilterParams getTrailer()
    {
        return trailer;
    }

    public void setTrailer(FilterParams trailer)
    {
        this.trailer = trailer;
    }
}
