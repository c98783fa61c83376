/*
 * Three components, each clamped and passed through as the colour's red, green and blue.
 */
package unnamed;

public class DeviceRGBColorSpace extends ColorSpace {

    public int getNumComponents() {
        return 3;
    }

    public Color toRGB(float[] value) {
        return new Color(clamp(value[0]), clamp(value[1]), clamp(value[2]));
    }
}
