/*
 * Keeps shared resource settings and loads images, returning a shared placeholder when loading
 * fails. The MIDlet can be set only once, and basePath is only stored.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ResourceLoader {
    public static void setBasePath(String newBasePath) {
        basePath = newBasePath;
    }

    private static String basePath = null;

    private ResourceLoader() {
    }

    public static void setMidlet(MIDlet m) {
        // A second call throws IllegalStateException, so the first MIDlet stays in place.
        if (midlet != null) {
            throw new IllegalStateException("MIDlet is already setted. Do reset first!");
        }

        midlet = m;
    }

    public static Image loadImage(String filename) {
        try {
            return Image.createImage(filename);
        } catch (Exception e) {
            // Any failure, such as a missing resource, is logged as a warning and is not thrown.
            logger.warn("Unable to get image as resource from location " + filename);
        }

        return defaultImage();
    }

    private static MIDlet midlet = null;
    private static Image fallbackImage = null;

    private static Image defaultImage() {
        // Drawn once and cached, so every failed load returns this same 32x32 image: a black
        // rounded square inset 4 pixels with a red X from (8,8) to (24,24).
        if (fallbackImage == null) {
            fallbackImage = Image.createImage(32, 32);
            Graphics g = fallbackImage.getGraphics();
            g.setColor(0x00000000);
            g.drawRoundRect(4, 4, 24, 24, 4, 4);

            g.setColor(0x00ff0000);
            g.drawLine(8, 8, 24, 24);
            g.drawLine(24, 8, 8, 24);
        }
        return fallbackImage;
    }

    private static Logger logger = Logger.getLogger(ResourceLoader.class);

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
