/*
 * Builds an Indexed colour space from its four-element array by resolving the base space, the
 * highest index and the lookup table. The table may be a string or a stream, and a stream is read
 * fully into bytes. toRGB then rounds a sample to an index and clamps it. It scales that entry's
 * base components from bytes to 0..1 and converts them through the base space.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * [/Indexed base hival lookup]: one component, an index into a table of base-space colours.
 */
public class IndexedColorSpace extends ColorSpace {

    private ColorSpace base;
    private int hival;
    /**
     * hival + 1 entries of one byte per base component.
     */
    private byte[] lookup;

    public static ColorSpace create(COSArray whole) throws ColorSpaceException {
        IndexedColorSpace cs = new IndexedColorSpace();
        // Item 0 is the /Indexed name. A base with no components would give toRGB a table stride
        // of zero.
        cs.base = ColorSpace.create(whole.getRawItem(1));
        if (cs.base == null || cs.base.getNumComponents() == 0) {
            throw new ColorSpaceException("Indexed: unsupported base color space");
        }
        cs.hival = ((CosNumber) resolve(whole.getRawItem(2))).intValue();
        PdfObject table = resolve(whole.getRawItem(3));
        if (table instanceof StringObject) {
            cs.lookup = ((StringObject) table).getBytes();
        }
        else if (table instanceof PdfStream) {
            PdfStream stream = (PdfStream) table;
            stream.setInput(resources);
            try {
                InputStream in = stream.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                int n;
                // Copying stops at the first read that returns 0 or -1.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                cs.lookup = out.toByteArray();
            }
            catch (IOException e) {
                throw new ColorSpaceException("Indexed: lookup stream error");
            }
        }
        else {
            throw new ColorSpaceException("Indexed: lookup table expected");
        }
        return cs;
    }

    private static PdfObject resolve(PdfObject obj) {
        return obj instanceof PdfReference ? ((PdfReference) obj).getObject() : obj;
    }

    public int getNumComponents() {
        return 1;
    }

    /**
     * The range is 2^bpc - 1, so a decoded sample is the index itself.
     */
    public void getDefaultRanges(float[] defaults, float[] ranges, int bpc) {
        defaults[0] = 0.0f;
        // Example: bpc 4 gives range 15, so samples 0..15 map straight to indexes 0..15.
        ranges[0] = (1 << bpc) - 1;
    }

    /**
     * Indexes out of 0..hival, or past a short table, take the nearest entry.
     */
    public Color toRGB(float[] value) {
        int n = base.getNumComponents();
        // Example: with an RGB base (n = 3), hival 255 and a 30-byte table, value 12.6 rounds to
        // 13. last is min(255, 30 / 3 - 1) = 9, so entry 9 is used, at bytes 27..29.
        int index = (int) (value[0] + 0.5f);
        int last = Math.min(hival, lookup.length / n - 1);
        index = index < 0 ? 0 : (index > last ? last : index);
        float[] components = new float[n];
        for (int i = 0; i < n; i++) {
            components[i] = (lookup[index * n + i] & 0xFF) / 255.0f;
        }
        return base.toRGB(components);
    }
}
