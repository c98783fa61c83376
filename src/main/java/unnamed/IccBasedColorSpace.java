package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class implements the ICCBased color space.
 */
public class IccBasedColorSpace extends ColorSpace {

    private int numComponents;
    private ColorSpace alternateSpace;
    private float[] minValues;
    private float[] maxValues;
    private InputStream stream = null;

    public IccBasedColorSpace(int numComponents, ColorSpace alternateSpace, 
                                                final InputStream stream) {
        this.numComponents = numComponents;
        this.alternateSpace = alternateSpace;
        this.stream = stream;

        // one minimum and maximum for each component, and at least four
        minValues = new float[Math.max(4, numComponents)];
        maxValues = new float[minValues.length];
        for (int i = 4; i < numComponents; i++)
            maxValues[i] = 1.0f;
        minValues[0] = 0.0f;
        minValues[1] = 0.0f;
        minValues[2] = 0.0f;
        minValues[3] = 0.0f;
        maxValues[0] = 1.0f;
        maxValues[1] = 1.0f;
        maxValues[2] = 1.0f;
        maxValues[3] = 1.0f;
    }

    /**
     * Accepts either a reference that resolves to a stream or a stream itself. A reference that
     * resolves to something else fails with a ClassCastException, not a ColorSpaceException.
     */
    public static ColorSpace fromStream(final PdfObject object) throws ColorSpaceException {
        PdfStream stream;
        if (object instanceof PdfReference) {
            stream = (PdfStream) ((PdfReference) object).getObject();
        }
        else {
            if (!(object instanceof PdfStream))
                throw new ColorSpaceException("COSObject or COSStream expected");
            stream = (PdfStream) object;
        }
        // The stream is marked shared because the color space keeps its input stream.
        stream.setFlag(PdfObject.FLAG_SHARED);

        // If N is missing or not a number, it stays 0. That fails later unless an Alternate
        // resolves.
        PdfObject numberOfComponents = stream.get(PdfName.of("N"));
        int number = 0;
        if (numberOfComponents instanceof PdfNumber) {
            number = ((PdfNumber)numberOfComponents).intValue();
        }
              
        PdfObject alt = stream.get(PdfName.of("Alternate"));

        ColorSpace alternate = null;
    
        if (alt != null) {
            try {
                // A bad Alternate is not fatal. The code falls back to a device space chosen by N.
                alternate = ColorSpace.create(alt);
            }
            catch (ColorSpaceException e) {
                alternate = null;
            }
        }

        if (alternate == null) {
            switch (number) {
                case 1:
                    alternate = new DeviceGrayColorSpace();
                    break;
                case 3:
                    alternate = new DeviceRGBColorSpace();
                    break;
                case 4:
                    alternate = new CmykColorSpace();
                    break;
                default:
                    throw new ColorSpaceException("Wrong ICCBased color space - invalid N");
            }
        }
        
        try {
            // N is taken as given even when an alternate was found; the min and max arrays are
            // sized to it.
            return new IccBasedColorSpace(number, alternate, stream.getInputStream());
        } catch (IOException e) {
            throw new ColorSpaceException("ICCBased Stream unpacking error");
        }
    }

    public int getNumComponents() {
        return this.numComponents;
    }

    /**
     * Fills the minimum value and the value range of each component.
     * 
     * @param defaultDecode The array to fill with the minimum values.
     * @param defaultDecodeLen The array to fill with the value ranges.
     */
    public void getDefaultDecode(final float[] defaultDecode, final float[] defaultDecodeLen, int index ) {
        // Every component decodes over 0..1, so the minimum is 0 and the length is 1. The index
        // argument is ignored.
        for (int i=0; i<getNumComponents(); i++) {
            defaultDecode[i] = minValues[i];
            defaultDecodeLen[i] = maxValues[i] - minValues[i];
        }
    }

    /**
     * Conversion is always done by the alternate space. The ICC profile stream itself is never
     * read here.
     */
    public Color toRGB(final float[] value) {
        return alternateSpace.toRGB(value);
    }

}
