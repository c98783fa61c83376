package unnamed;

/**
 * A PDF string, literal or hexadecimal, held as its bytes.
 */
public class StringObject extends PdfObject
{
    private final byte[] bytes;

    public StringObject(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    /**
     * The string as text: UTF-16BE when it starts with the byte order mark FE FF, otherwise one
     * character per byte.
     */
    public String getValue()
    {
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff)
        {
            return decodeBytes(bytes, 2, 2);
        }
        return decodeBytes(bytes, 0, 1);
    }

    /**
     * Reads big-endian units of width bytes from offset, one character each. A short unit at the
     * end is taken as it is, so {41} and {00 41} both give "A".
     */
    public static String decodeBytes(byte[] data, int offset, int width)
    {
        StringBuffer text = new StringBuffer();
        for (int i = offset; i < data.length; i += width)
        {
            int code = 0;
            for (int j = i; j < i + width && j < data.length; j++)
            {
                code = (code << 8) | (data[j] & 0xff);
            }
            text.append((char) code);
        }
        return text.toString();
    }
}
