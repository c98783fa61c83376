/*
 * Interns PDF names: of looks the text up in a shared Hashtable and only on a miss creates and
 * stores a new PdfName, so equal text always yields one instance. equals and hashCode go by the
 * text, and toString adds a leading slash, so of("Parent") prints "/Parent".
 */
package unnamed;

import java.util.Hashtable;

/**
 * A PDF name. There is one instance per name: {@link #of(String)} interns them.
 */
public class PdfName extends PdfObject
{
    // Declared before the constants, which are created through it.
    private static final Hashtable names = new Hashtable();

    public static final PdfName ASCIIHEX_DECODE = of("ASCIIHexDecode");
    public static final PdfName BASE_FONT = of("BaseFont");
    public static final PdfName CCITTFAX_DECODE = of("CCITTFaxDecode");
    public static final PdfName CONTENTS = of("Contents");
    public static final PdfName DIFFERENCES = of("Differences");
    public static final PdfName ENCODING = of("Encoding");
    public static final PdfName FLATE_DECODE = of("FlateDecode");
    public static final PdfName LZW_DECODE = of("LZWDecode");
    public static final PdfName PARENT = of("Parent");
    public static final PdfName RESOURCES = of("Resources");
    public static final PdfName RUN_LENGTH_DECODE = of("RunLengthDecode");

    private final String name;

    private PdfName(String name)
    {
        this.name = name;
    }

    public static PdfName of(String name)
    {
        // Locking the shared table makes the lookup and the put one step, so two threads asking
        // for the same new name get the same instance and neither entry is overwritten.
        synchronized (names)
        {
            PdfName result = (PdfName) names.get(name);
            if (result == null)
            {
                result = new PdfName(name);
                names.put(name, result);
            }
            return result;
        }
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object o)
    {
        return o instanceof PdfName && ((PdfName) o).name.equals(name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        return "/" + name;
    }
}
