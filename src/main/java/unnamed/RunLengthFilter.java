package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * RunLengthDecode: a length byte 0-127 copies the next length + 1 bytes, 129-255 repeats the next
 * byte 257 - length times, 128 ends the data.
 */
public class RunLengthFilter implements StreamFilter {

    public void decode(InputStream in, OutputStream out, FilterParams params) throws IOException {
        int length;
        while ((length = in.read()) != -1 && length != 128) {
            if (length < 128) {
                for (int i = 0; i <= length; i++) {
                    int b = in.read();
                    if (b == -1)
                        break;
                    out.write(b);
                }
            } else {
                int b = in.read();
                if (b == -1)
                    break;
                for (int i = length; i < 257; i++)
                    out.write(b);
            }
        }
        out.flush();
    }
}
