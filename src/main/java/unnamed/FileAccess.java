package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The read-only file connection behind a {@link PdfResources}.
 */
public class FileAccess
{
    private final FileConnection connection;

    public FileAccess(String url) throws IOException
    {
        // The url must be a bare path without a scheme.
        connection = (FileConnection) Connector.open("file:///" + url, Connector.READ);
    }

    public FileConnection getConnection()
    {
        return connection;
    }
}
