/*
 * Builds color space objects from PDF color space descriptions and defines what each one must
 * provide: a component count and a conversion from component values to RGB. create(obj, res)
 * stores the resources in a static field shared by every subclass and by later calls, then hands
 * off to create(obj). That method follows one reference, then matches either a bare name or the
 * first name of an array, passing the array's item 1 (or, for Indexed, the whole array) to the
 * matching factory. Names that match nothing yield null rather than an exception.
 */
package unnamed;

public abstract class ColorSpace {
    // Static
	private static final String[] familyNames = { 
		"DeviceGray",
		"CalGray",
                "DeviceRGB",
                "CalRGB",
                "DeviceCMYK",
		"Lab",
                "ICCBased",
                "Indexed",
                "Separation",
                "DeviceN",
                "Pattern"
	};
	
    protected static PdfResources resources = null;

    public abstract int getNumComponents();

    public static ColorSpace create(PdfObject obj, PdfResources res) throws ColorSpaceException {
        // The resources stay in the static field after this call, so a later create(obj) without
        // resources reuses whatever was stored last.
        resources = res;
        return create(obj);
    }

    public static ColorSpace create(PdfObject obj) throws ColorSpaceException {
        // Get the PDF object
        if (obj instanceof PdfReference) {
            obj = ((PdfReference) obj).getObject();
        }
        if (obj instanceof PdfName) {
            // Named color space
            String name = ((PdfName) obj).getName();
            if (name.equals("DeviceGray") || name.equals("G")) {
                return new DeviceGrayColorSpace();
            }
            else if (name.equals("DeviceRGB") || name.equals("RGB")) {
                return new DeviceRGBColorSpace();
            }
            else if (name.equals("DeviceCMYK") || name.equals("CMYK")) {
                return new CmykColorSpace();
            }
            else if (name.equals("Pattern")) {
                return new PatternColorSpace();
            }
        }
        else if (obj instanceof COSArray) {
            // Parameterized color space
            COSArray arr = (COSArray) obj;
            // The array's first item must be a PdfName giving the family; the aliases G, RGB and
            // CMYK are accepted here as well as for bare names.
            String name = ((PdfName) arr.getRawItem(0)).getName();
            if (name.equals("DeviceGray") || name.equals("G")) {
                return new DeviceGrayColorSpace();
            }
            else if (name.equals("DeviceRGB") || name.equals("RGB")) {
                return new DeviceRGBColorSpace();
            }
            else if (name.equals("DeviceCMYK") || name.equals("CMYK")) {
                return new CmykColorSpace();
            }
            else if (name.equals("CalGray")) {
                return CalGrayColorSpace.create(arr.getRawItem(1));
            }
            else if (name.equals("CalRGB")) {
                return CalRGBColorSpace.create(arr.getRawItem(1));
            }
            else if (name.equals("Lab")) {
                return LabColorSpace.create(arr.getRawItem(1));
            }
            else if (name.equals("ICCBased")) {
                return IccBasedColorSpace.fromStream(arr.getRawItem(1));
            }
            else if (name.equals("Indexed") || name.equals("I")) {
                // Indexed is the only family that receives the whole array; each of the others
                // gets just item 1.
                return IndexedColorSpace.create(arr);
            }
            else if (name.equals("Separation")) {
                return SeparationColorSpace.create(arr.getRawItem(1));
            }
            else if (name.equals("DeviceN")) {
                return DeviceNColorSpace.create(arr.getRawItem(1));
            }
            else if (name.equals("Pattern")) {
                return PatternColorSpace.create(arr.getRawItem(1));
            }
        }
        // Reached for unmatched names, for a bare name of a parameterized family such as "CalRGB",
        // and for objects that are neither names nor arrays.
        return null;
    }

    public abstract Color toRGB(float[] value);

    /**
     * bpc is not read here. Each of the first getNumComponents() slots gets default 0 and range 1,
     * so both arrays need at least that many entries; with 3 components, indices 0 to 2 are set.
     */
    public void getDefaultRanges(float[] defaults, float[] ranges, int bpc) {
        for (int i = 0; i < getNumComponents(); i++) {
            defaults[i] = 0.0f;
            ranges[i] = 1.0f;
        }
    }

    /**
     * Limits a value to 0..1: -0.2 gives 0, 1.5 gives 1, and 0.4 is returned as is.
     */
    protected static float clamp(float value) {
        return (value < 0.0f ? 0.0f : (value > 1.0f ? 1.0f : value));
    }

}
