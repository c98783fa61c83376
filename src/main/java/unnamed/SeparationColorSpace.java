package unnamed;

/**
 * [/Separation name alternate tint]: only the colorant name arrives here, so a tint is shown as the
 * grey it darkens paper to, 1 - tint.
 */
public class SeparationColorSpace extends ColorSpace {

    public static ColorSpace create(PdfObject colorant) {
        return new SeparationColorSpace();
    }

    public int getNumComponents() {
        return 1;
    }

    public Color toRGB(float[] value) {
        float g = 1.0f - clamp(value[0]);
        return new Color(g, g, g);
    }
}
