package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASCIIHexDecode: pairs of hex digits, white space ignored, '>' ends the data; an odd last digit is
 * taken as followed by 0.
 */
public class ASCIIHexFilter implements StreamFilter {

    public void decode(InputStream in, OutputStream out, FilterParams params) throws IOException {
        int high = -1;
        int c;
        while ((c = in.read()) != -1 && c != '>') {
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0)
                continue;
            int digit = Character.digit((char) c, 16);
            if (digit < 0)
                throw new IOException("Invalid ASCIIHex character: " + (char) c);
            if (high < 0) {
                high = digit;
            } else {
                out.write((high << 4) | digit);
                high = -1;
            }
        }
        if (high >= 0)
            out.write(high << 4);
        out.flush();
    }
}
