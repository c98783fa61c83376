package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered input stream that can look ahead, push bytes back and tell its position. Bytes
 * pushed back are read again last in, first out, as with a pushback stream.
 */
public class PdfInputStream extends InputStream
{
    private InputStream in;
    private final byte[] buffer = new byte[8192];
    private int bufferPos;
    private int bufferEnd;
    private byte[] pushback = new byte[64];
    private int pushed;
    /** Bytes read minus bytes pushed back. */
    private long position;

    public PdfInputStream(InputStream in)
    {
        this.in = in;
    }

    public int read() throws IOException
    {
        if (pushed > 0)
        {
            position++;
            return pushback[--pushed] & 0xff;
        }
        if (bufferPos == bufferEnd && !fill())
        {
            return -1;
        }
        position++;
        return buffer[bufferPos++] & 0xff;
    }

    /**
     * Reads until len bytes are read or the input ends.
     */
    public int read(byte[] b, int off, int len) throws IOException
    {
        int count = 0;
        while (count < len && pushed > 0)
        {
            b[off + count++] = pushback[--pushed];
        }
        while (count < len)
        {
            if (bufferPos == bufferEnd && !fill())
            {
                break;
            }
            int n = Math.min(len - count, bufferEnd - bufferPos);
            System.arraycopy(buffer, bufferPos, b, off + count, n);
            bufferPos += n;
            count += n;
        }
        position += count;
        return count == 0 && len > 0 ? -1 : count;
    }

    private boolean fill() throws IOException
    {
        if (in == null)
        {
            return false;
        }
        int n = in.read(buffer, 0, buffer.length);
        bufferPos = 0;
        bufferEnd = n < 0 ? 0 : n;
        return n > 0;
    }

    /** The next byte without consuming it, or -1 at the end. */
    public int peek() throws IOException
    {
        int c = read();
        if (c != -1)
        {
            unread(c);
        }
        return c;
    }

    public boolean isEof() throws IOException
    {
        return peek() == -1;
    }

    public void unread(int b)
    {
        if (pushed == pushback.length)
        {
            byte[] larger = new byte[pushback.length * 2];
            System.arraycopy(pushback, 0, larger, 0, pushed);
            pushback = larger;
        }
        pushback[pushed++] = (byte) b;
        position--;
    }

    /** Pushes bytes back so that b[off] is read first. */
    public void unread(byte[] b, int off, int len)
    {
        for (int i = off + len - 1; i >= off; i--)
        {
            unread(b[i]);
        }
    }

    public void unread(byte[] b)
    {
        unread(b, 0, b.length);
    }

    public int available() throws IOException
    {
        return pushed + bufferEnd - bufferPos + (in == null ? 0 : in.available());
    }

    public long getPosition()
    {
        return position;
    }

    public void close() throws IOException
    {
        if (in != null)
        {
            InputStream closing = in;
            in = null;
            closing.close();
        }
    }

    public String toString()
    {
        return "offset=" + position;
    }
}
