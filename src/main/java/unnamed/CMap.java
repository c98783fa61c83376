package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A ToUnicode CMap: codes of one to four bytes mapped to text.
 */
public class CMap {

    private Vector codespaceRanges = new Vector();
    /** Long (code length << 32 | code) to String. */
    private Hashtable mappings = new Hashtable();

    public void addCodespaceRange(StreamData range) {
        codespaceRanges.addElement(range);
    }

    public void addMapping(byte[] code, String value) {
        mappings.put(key(code, 0, code.length), value);
    }

    /** The text of the code in b[off..off+len), or null. */
    public String lookup(byte[] b, int off, int len) {
        return (String) mappings.get(key(b, off, len));
    }

    private static Long key(byte[] b, int off, int len) {
        long code = 0;
        for (int i = off; i < off + len; i++)
            code = (code << 8) | (b[i] & 0xFF);
        return new Long(((long) len << 32) | code);
    }
}
