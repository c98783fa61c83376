package unnamed;

import java.io.IOException;

/**
 * A class to map PdfNames to specific StreamFilter instances.
 */
public class FilterRegistry {

    private FilterMap filters = new FilterHashMap();

    public FilterRegistry() {
        // Register the standard built-in filters.
        register(PdfName.FLATE_DECODE, new FlateFilter());
        register(PdfName.RUN_LENGTH_DECODE, new RunLengthFilter());
        register(PdfName.CCITTFAX_DECODE, new CCITTFaxFilter());
        register(PdfName.LZW_DECODE, new LZWFilter());
        register(PdfName.ASCIIHEX_DECODE, new ASCIIHexFilter());
        register(PdfName.of("ASCII85Decode"), new ASCII85Filter());
    }

    /**
     * Register one of the standard PDF StreamFilters.
     * @param filterName The name of the filter in a PDF file.
     * @param filter An implementation of StreamFilter.
     */
    public void register(PdfName filterName, StreamFilter filter) {
        // One instance is stored per name and shared by every stream that uses that filter name.
        filters.put(filterName, filter);
    }

    /**
     * Return the implementation of a PDF StreamFilter.
     * @param filterName The PdfName of the StreamFilter.
     * @return The StreamFilter implementation.
     * @throws IOException If the filterName is unsupported.
     */
    public StreamFilter getFilter(PdfName filterName) {
        StreamFilter filter = (StreamFilter) filters.get(filterName);
        if (filter == null) {
            // The checked IOException leaves without being declared; the throw keyword here never
            // completes and only tells the compiler the method ends.
            throw FilterRegistry.<RuntimeException>throwUnchecked(new IOException("Unknown stream filter:" + filterName));
        }
        return filter;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object propagates as it is, with its
        // checked type.
        throw (T) thrown;
    }
}
