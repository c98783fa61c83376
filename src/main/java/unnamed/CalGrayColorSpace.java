package unnamed;

/**
 * CalGray shown as DeviceGray: the white point and gamma are not applied.
 */
public class CalGrayColorSpace extends DeviceGrayColorSpace {

    public static ColorSpace create(PdfObject dictionary) {
        return new CalGrayColorSpace();
    }
}
