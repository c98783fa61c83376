package unnamed;

/**
 * The layout a document's nodes share: the screen width, the margin and padding around a paragraph
 * and the factor font heights are scaled by.
 */
public class NodeLayout {
    public int width;
    public int margin = 2;
    public int padding = 2;
    public float scale = 1;

    public NodeLayout(int width) {
        this.width = width;
    }
}
