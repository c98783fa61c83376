/*
 * Wraps a page dictionary and the file it came from, building parent and resource wrappers on
 * demand from the dictionary's entries. findResources asks the parent when the page has no
 * Resources. getEffectiveRotation uses the page's Rotate entry, else the parent's
 * getEffectiveRotation, else 0.
 */
package unnamed;

public class PageAttributes
    implements PdfObjectProvider
{
    private FilterParams dictionary;
    PdfResources file;
    /**
     * This is separate from the Rotate entry: it stays -1 until setRotation stores a value, and no
     * other method here reads it.
     */
    private int rotation = -1;

    public PageAttributes( FilterParams dictionary, PdfResources file )
    {
        this.dictionary = dictionary;
        this.file = file;
    }

    public PdfObject getObject()
    {
        return dictionary;
    }

    public FilterParams getDictionary()
    {
        return dictionary;
    }

    public ParentPage getParent()
    {
        ParentPage parent = null;
        // A new wrapper is built on each call, and an entry that is not a dictionary fails the
        // cast with ClassCastException.
        FilterParams parentDict = (FilterParams)dictionary.get( PdfName.PARENT );
        if ( parentDict != null ) {
            parent = new ParentPage( parentDict, file );
        }
        return parent;
    }

    public PageResources getResources()
    {
        PageResources resources = null;
        FilterParams resourcesDict = (FilterParams)dictionary.get( PdfName.RESOURCES );
        if ( resourcesDict != null ) {
            resources = new PageResources( resourcesDict, file );
        }
        return resources;
    }

    public PageResources findResources()
    {
        PageResources resources = getResources();
        ParentPage parent = getParent();
        // The parent is consulted only when the page has no Resources of its own.
        if ( resources == null && parent != null ) {
            resources = parent.getResources();
        }
        return resources;
    }

    public Integer getRotateEntry()
    {
        Integer rotate = null;
        CosNumber rotateNumber = (CosNumber)dictionary.get( PdfName.of( "Rotate" ) );
        if ( rotateNumber != null ) {
            rotate = new Integer( rotateNumber.getInt() );
        }
        return rotate;
    }

    public int getEffectiveRotation()
    {
        int result = 0;
        Integer rotate = getRotateEntry();
        // A Rotate entry on this page wins; otherwise the result is what the parent's
        // getEffectiveRotation returns, and 0 when there is no parent.
        if ( rotate != null ) {
            result = rotate.intValue();
        } else {
            ParentPage parent = getParent();
            if ( parent != null ) {
                result = parent.getEffectiveRotation();
            }
        }
        return result;
    }

    public void setFile( PdfResources file )
    {
        // Later getParent and getResources calls hand this file to the wrappers they build.
        this.file = file;
    }
    
	
    public void setRotation(int r)
    {
       rotation = r;
    }
    
    public int getRotation()
    {
       return rotation;
    }

}
