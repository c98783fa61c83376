/*
 * Represents a PDF boolean value. The two shared constants are its only instances, since the
 * constructor is private.
 */
package unnamed;

/**
 * PDF true or false.
 */
public class PdfBoolean extends PdfObject
{
    public static final PdfBoolean TRUE = new PdfBoolean(true);
    public static final PdfBoolean FALSE = new PdfBoolean(false);

    private final boolean value;

    private PdfBoolean(boolean value)
    {
        this.value = value;
    }

    public boolean booleanValue()
    {
        return value;
    }
}
