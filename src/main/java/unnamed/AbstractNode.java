package unnamed;

/**
 * A node of the render tree: it only knows its parent.
 */
public abstract class AbstractNode {
    protected RenderContext parent;

    public AbstractNode(RenderContext parent) {
        this.parent = parent;
    }
}
