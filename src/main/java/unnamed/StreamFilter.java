package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the data of a PDF stream filter. params is the stream dictionary.
 */
public interface StreamFilter {

    void decode(InputStream in, OutputStream out, FilterParams params) throws IOException;
}
