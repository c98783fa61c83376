package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Gives every font a small id, its index in the cache; id 0 is the default font.
 */
public class FontCache {
    private static FontCache instance = null;
    private Vector fonts = new Vector();

    private FontCache() {
        fonts.addElement(Font.getDefaultFont());
    }

    public static synchronized FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    /**
     * Fonts are matched on face, style and size, so equal fonts share one id.
     */
    public synchronized int getId(Font font) {
        for (int i = 0; i < fonts.size(); i++) {
            Font f = (Font) fonts.elementAt(i);
            if (f.getFace() == font.getFace() && f.getStyle() == font.getStyle() && f.getSize() == font.getSize()) {
                return i;
            }
        }
        fonts.addElement(font);
        return fonts.size() - 1;
    }

    public Font getFont(int id) {
        return (Font) fonts.elementAt(id);
    }
}
