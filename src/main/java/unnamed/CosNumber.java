package unnamed;

/**
 * A PDF number (integer or real). The parsers create {@link PdfNumber}s.
 */
public abstract class CosNumber extends PdfObject
{
    private final double value;

    protected CosNumber(double value)
    {
        this.value = value;
    }

    public double getValue()
    {
        return value;
    }

    public int intValue()
    {
        return (int) value;
    }

    public int getInt()
    {
        return (int) value;
    }

    public float floatValue()
    {
        return (float) value;
    }

    public float getFloat()
    {
        return (float) value;
    }
}
