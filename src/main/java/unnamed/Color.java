package unnamed;

/**
 * An RGB colour with components from 0 to 1.
 */
public class Color {

    /**
     * The colour before any colour operator; the document shows it as DEFAULT.
     */
    public static final Color UNSET = new Color(0.0f, 0.0f, 0.0f);

    public static final Color DEFAULT = new Color(0.0f, 0.0f, 0.0f);

    private float red;
    private float green;
    private float blue;

    public Color(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }
}
