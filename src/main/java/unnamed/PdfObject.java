package unnamed;

/**
 * Base of every value read from a PDF file: names, numbers, strings, booleans, arrays,
 * dictionaries, streams and references.
 */
public abstract class PdfObject
{
    /** Marks a stream that a colour space keeps. */
    public static final int FLAG_SHARED = 1;

    private int flags;

    public PdfObject()
    {
    }

    public void setFlag(int flag)
    {
        flags |= flag;
    }

    /**
     * Does nothing here; a reference adds itself to the document.
     */
    protected void accept(TreeNode node)
    {
    }
}
