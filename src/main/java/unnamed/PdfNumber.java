package unnamed;

/**
 * The number the parsers create; the same type as {@link CosNumber}.
 */
public class PdfNumber extends CosNumber
{
    public PdfNumber(double value)
    {
        super(value);
    }
}
