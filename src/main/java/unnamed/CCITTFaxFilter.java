package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * TODO: Implementation of CCITTFax support needed.
 */
public class CCITTFaxFilter implements StreamFilter {

    private static Logger LOGGER = Logger.getLogger(CCITTFaxFilter.class);

    public void decode(InputStream in, OutputStream out, FilterParams param) {
        // No decoder yet: the stream is skipped.
        LOGGER.warn("CCITTFaxDecode.decode is not implemented yet, skipping this stream.");
    }
}
