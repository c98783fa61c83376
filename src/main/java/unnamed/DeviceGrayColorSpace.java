/*
 * One component: the clamped gray level becomes equal red, green and blue.
 */
package unnamed;

public class DeviceGrayColorSpace extends ColorSpace {

    public int getNumComponents() {
        return 1;
    }

    public Color toRGB(float[] value) {
        float g = clamp(value[0]);
        return new Color(g, g, g);
    }
}
