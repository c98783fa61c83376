package unnamed;

/**
 * A point in document pixels: x from the screen's left edge, y from the document's top.
 */
public class TextPosition {
    public int x;
    public int y;

    public TextPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static TextPosition copyOf(TextPosition p) {
        return new TextPosition(p.x, p.y);
    }
}
