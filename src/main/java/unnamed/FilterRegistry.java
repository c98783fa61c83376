package unnamed;

import java.io.IOException;

/**
 * A class to map PdfNames to specific StreamFilter instances.
 */
public class FilterRegistry {

    private FilterMap filters = new FilterHashMap();

    public FilterRegistry() {
        // Register the standard built-in filters.
        FlateFilter flate = new FlateFilter();
        RunLengthFilter runlength = new RunLengthFilter();
        CCITTFaxFilter ccitt = new CCITTFaxFilter();
        LZWFilter lzw = new LZWFilter();
        ASCIIHexFilter asciihex = new ASCIIHexFilter();
        ASCII85Filter ascii85 = new ASCII85Filter();
        register(PdfName.FLATE_DECODE, flate);
        register(PdfName.RUN_LENGTH_DECODE, runlength);
        register(PdfName.CCITTFAX_DECODE, ccitt);
        register(PdfName.LZW_DECODE, lzw);
        register(PdfName.ASCIIHEX_DECODE, asciihex);
        // This key is built from a string rather than a constant, so it matches only if it equals
        // the PdfName read from the file.
        register(PdfName.of("ASCII85Decode"), ascii85);
    }

    /**
     * Register one of the standard PDF StreamFilters.
     * @param filter_name The name of the filter in a PDF file.
     * @param filter_impl An implementation of StreamFilter.
     */
    public void register(PdfName filter_name, StreamFilter filter_impl) {
        // One instance is stored per name and shared by every stream that uses that filter name.
        filters.put(filter_name, filter_impl);
    }

    /**
     * Return the implementation of a PDF StreamFilter.
     * @param filter_name The PdfName of the StreamFilter.
     * @return The StreamFilter implementation.
     * @throws IOException If the filter_name is unsupported.
     */
    public StreamFilter getFilter(PdfName filter_name) {
        StreamFilter filter = (StreamFilter) filters.get(filter_name);
        if (filter == null) {
            // The checked IOException leaves without being declared; the throw keyword here never
            // completes and only tells the compiler the method ends.
            throw FilterRegistry.<RuntimeException>throwUnchecked(new IOException("Unknown stream filter:" + filter_name));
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
