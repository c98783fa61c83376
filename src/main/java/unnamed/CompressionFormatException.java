package unnamed;

import java.io.IOException;

/**
 * Compressed data that breaks its format.
 */
public class CompressionFormatException extends IOException
{
    public CompressionFormatException(String message)
    {
        super(message);
    }
}
