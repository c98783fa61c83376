package unnamed;

/**
 * CalRGB shown as DeviceRGB: the white point, gamma and matrix are not applied.
 */
public class CalRGBColorSpace extends DeviceRGBColorSpace {

    public static ColorSpace create(PdfObject dictionary) {
        return new CalRGBColorSpace();
    }
}
