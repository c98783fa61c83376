package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASCII85Decode: five characters '!'..'u' give four bytes, 'z' four zero bytes, white space is
 * ignored and '~>' ends the data. A last group of n characters gives n - 1 bytes.
 */
public class ASCII85Filter implements StreamFilter {

    public void decode(InputStream in, OutputStream out, FilterParams params) throws IOException {
        long value = 0;
        int count = 0;
        int c;
        while ((c = in.read()) != -1 && c != '~') {
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0)
                continue;
            if (c == 'z' && count == 0) {
                write(out, 0, 4);
            } else if (c >= '!' && c <= 'u') {
                value = value * 85 + (c - '!');
                if (++count == 5) {
                    write(out, value, 4);
                    value = 0;
                    count = 0;
                }
            } else {
                throw new IOException("Invalid ASCII85 character: " + (char) c);
            }
        }
        if (count > 1) {
            // The missing characters count as 'u', the highest digit.
            for (int i = count; i < 5; i++)
                value = value * 85 + 84;
            write(out, value, count - 1);
        }
        out.flush();
    }

    private static void write(OutputStream out, long value, int n) throws IOException {
        for (int i = 0; i < n; i++)
            out.write((int) (value >> (24 - 8 * i)));
    }
}
