/*
 * Decodes LZW-compressed bytes from in to out. Codes are taken from a bit accumulator most
 * significant bit first, and each code's string is written out. After each code except the first
 * one following a clear, a table entry is added: the previous string plus the current string's
 * first byte. The code width grows from 9 to 12 bits as the table fills, and params is not read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LZWDecode with EarlyChange 1: codes of 9 to 12 bits, most significant bit first; 256 clears the
 * table, 257 ends the data.
 */
public class LZWFilter implements StreamFilter {

    public void decode(InputStream in, OutputStream out, FilterParams params) throws IOException {
        byte[][] table = new byte[4096][];
        for (int i = 0; i < 256; i++)
            table[i] = new byte[] { (byte) i };
        int next = 258;
        int codeLength = 9;
        byte[] previous = null;
        int bits = 0, bitCount = 0;
        while (true) {
            while (bitCount < codeLength) {
                int c = in.read();
                // Running out of input without the end code still flushes and ends normally.
                if (c == -1) {
                    out.flush();
                    return;
                }
                bits = (bits << 8) | c;
                bitCount += 8;
            }
            bitCount -= codeLength;
            // Example: with codeLength 9 and bitCount 16 before the subtraction, the code is bits
            // 15..7 of the accumulator, and the low 7 bits are kept for the next code.
            int code = (bits >> bitCount) & ((1 << codeLength) - 1);
            if (code == 257)
                break;
            if (code == 256) {
                next = 258;
                codeLength = 9;
                previous = null;
                continue;
            }
            byte[] entry;
            if (code < next)
                entry = table[code];
            else if (code == next && previous != null)
                entry = append(previous, previous[0]);
            else
                throw new IOException("Invalid LZW code " + code);
            out.write(entry);
            // Once 4096 entries exist, the table stays fixed until a clear code resets it.
            if (previous != null && next < 4096)
                table[next++] = append(previous, entry[0]);
            previous = entry;
            // One code early: 10 bits follow the creation of entry 511, 11 of 1023, 12 of 2047.
            if (next + 1 >= 1 << codeLength && codeLength < 12)
                codeLength++;
        }
        out.flush();
    }

    private static byte[] append(byte[] bytes, byte b) {
        byte[] result = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        result[bytes.length] = b;
        return result;
    }
}
