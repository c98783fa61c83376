package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Turns the decoded sample data of a PdfImage into an lcdui RGB image. Samples are read MSB first
 * with 1, 2, 4, 8 or 16 bits per component; each row starts on a byte boundary. A component is
 * default + sample * range / (2^bpc - 1), with defaults and ranges from the colour space.
 */
public class SampleReader {

    /**
     * The largest image made, as for the platform decoder: one int per pixel has to fit in memory.
     */
    private static final int MAX_PIXELS = 200000;

    private PdfImage image;

    public SampleReader(PdfImage image) {
        this.image = image;
    }

    /**
     * Returns null when the image has more pixels than MAX_PIXELS (decode status 4) or its colour
     * space cannot be shown.
     */
    public Image decode() throws IOException {
        int width = PdfImage.getWidth(image);
        int height = PdfImage.getHeight(image);
        int bpc = PdfImage.getBitsPerComponent(image);
        boolean mask = PdfImage.isImageMask(image);
        ColorSpace cs = PdfImage.getColorSpace(image);

        int n = mask ? 1 : (cs == null ? 0 : cs.getNumComponents());
        if (n == 0) {
            return PdfImage.getUnsupportedImage(image);
        }
        if (width * height > MAX_PIXELS) {
            PdfImage.setDecodeStatus(image, 4);
            return null;
        }

        float[] defaults = new float[n];
        float[] ranges = new float[n];
        if (mask) {
            ranges[0] = 1.0f;
        }
        else {
            cs.getDefaultRanges(defaults, ranges, bpc);
        }
        int max = (1 << bpc) - 1;
        // With one component of at most 8 bits there are few sample values: each is converted once.
        int[] cache = (n == 1 && bpc <= 8) ? new int[max + 1] : null;
        boolean[] cached = cache == null ? null : new boolean[max + 1];

        InputStream in = PdfImage.getSampleStream(image);
        byte[] row = new byte[(width * n * bpc + 7) / 8];
        float[] value = new float[n];
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            readRow(in, row);
            int bit = 0;
            for (int x = 0; x < width; x++) {
                int pixel;
                if (cache != null) {
                    int s = sample(row, bit, bpc);
                    bit += bpc;
                    if (!cached[s]) {
                        value[0] = defaults[0] + s * ranges[0] / max;
                        cache[s] = mask ? (s == 0 ? 0xFF000000 : 0x00FFFFFF) : toARGB(cs.toRGB(value));
                        cached[s] = true;
                    }
                    pixel = cache[s];
                }
                else {
                    for (int c = 0; c < n; c++) {
                        value[c] = defaults[c] + sample(row, bit, bpc) * ranges[c] / max;
                        bit += bpc;
                    }
                    pixel = toARGB(cs.toRGB(value));
                }
                argb[y * width + x] = pixel;
            }
        }
        in.close();
        return Image.createRGBImage(argb, width, height, mask);
    }

    /**
     * Fills the row; data missing at the end of the stream reads as zero samples.
     */
    private static void readRow(InputStream in, byte[] row) throws IOException {
        int off = 0;
        while (off < row.length) {
            int count = in.read(row, off, row.length - off);
            if (count < 0) {
                break;
            }
            off += count;
        }
        for (; off < row.length; off++) {
            row[off] = 0;
        }
    }

    /**
     * The sample of bpc bits starting at bit offset bit of the row, MSB first.
     */
    static int sample(byte[] row, int bit, int bpc) {
        int i = bit >> 3;
        if (bpc == 16) {
            return ((row[i] & 0xFF) << 8) | (row[i + 1] & 0xFF);
        }
        return ((row[i] & 0xFF) >> (8 - bpc - (bit & 7))) & ((1 << bpc) - 1);
    }

    private static int toARGB(Color c) {
        return 0xFF000000 | ((int) (c.getRed() * 255 + 0.5f) << 16)
                | ((int) (c.getGreen() * 255 + 0.5f) << 8) | (int) (c.getBlue() * 255 + 0.5f);
    }
}
