package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream: its dictionary and where its data lies in the file (offset and length). The data is
 * read through a {@link PdfResources} when asked for; a stream written through
 * {@link #getOutputStream()} holds its decoded data in memory instead.
 */
public class PdfStream extends FilterParams
{
    private static final PdfName FILTER = PdfName.of("Filter");

    private static final FilterRegistry filters = new FilterRegistry();

    /** The file given last, for streams nobody gave one. */
    static PdfResources lastFile;

    private PdfResources file;
    int offset = -1;
    int length;
    private CountingByteArrayOutputStream data;

    public PdfStream(FilterParams dictionary, PdfResources file)
    {
        putAll(dictionary);
        setInput(file);
    }

    public FilterParams getDictionary()
    {
        return this;
    }

    public void setInput(PdfResources file)
    {
        this.file = file;
        if (file != null)
        {
            lastFile = file;
        }
    }

    /** Also takes over where the other stream's data lies. */
    public void putAll(FilterParams other)
    {
        super.putAll(other);
        if (other instanceof PdfStream)
        {
            offset = ((PdfStream) other).offset;
            length = ((PdfStream) other).length;
        }
    }

    public int getLength()
    {
        return data != null ? data.toByteArray().length : length;
    }

    /** Data written here is taken as decoded: getInputStream returns it as it is. */
    public OutputStream getOutputStream()
    {
        data = new CountingByteArrayOutputStream();
        return data;
    }

    /** The data as stored in the file, still encoded. */
    public InputStream getBytes() throws IOException
    {
        PdfResources input = file != null ? file : lastFile;
        if (input == null || offset < 0)
        {
            throw new IOException("stream data not available");
        }
        input.seek(offset);
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length)
        {
            int n = input.read(bytes, read, length - read);
            if (n <= 0)
            {
                break;
            }
            read += n;
        }
        return new ByteArrayInputStream(bytes, 0, read);
    }

    /** The data decoded through each filter of /Filter in turn. */
    public InputStream getInputStream() throws IOException
    {
        if (data != null)
        {
            return new ByteArrayInputStream(data.toByteArray());
        }
        InputStream in = getBytes();
        PdfObject filter = get(FILTER);
        if (filter instanceof PdfName)
        {
            in = decode((PdfName) filter, in);
        }
        else if (filter instanceof COSArray)
        {
            COSArray chain = (COSArray) filter;
            for (int i = 0; i < chain.size(); i++)
            {
                in = decode((PdfName) chain.getRawItem(i), in);
            }
        }
        return in;
    }

    private InputStream decode(PdfName name, InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        filters.getFilter(name).decode(in, out, this);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
