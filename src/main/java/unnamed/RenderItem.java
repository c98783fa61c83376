package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The holder and current fields are static, so one value is shared by every RenderItem.
 */
public abstract class RenderItem extends ItemBase {
    protected static ItemHolder holder = null;
    protected int fontId;
    protected RenderContext renderContext = null;
    public static RenderItem current = null;
    private static Logger logger = Logger.getLogger(RenderItem.class);

    public RenderItem(RenderContext context) {
        super();
        this.renderContext = context;
    }

    public Font getFont() {
        // The font is looked up by id in the shared cache on each call instead of being stored
        // per item.
        return FontCache.getInstance().getFont(fontId);
    }

    public abstract void paint(Graphics g);

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Turns the checked lookup failure into an Error, so callers need no try/catch.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
