package unnamed;

public class CmykColorSpace extends ColorSpace {

    public int getNumComponents() {
        return 4;
    }

    /**
     * Each channel is what the ink and the black leave: (1 - c)(1 - k).
     */
    public Color toRGB(float[] value) {
        float white = 1.0f - clamp(value[3]);
        return new Color((1.0f - clamp(value[0])) * white,
                         (1.0f - clamp(value[1])) * white,
                         (1.0f - clamp(value[2])) * white);
    }
}
