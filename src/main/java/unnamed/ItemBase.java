package unnamed;

/**
 * A leaf of the render tree: it has no parent node and no child list.
 */
public abstract class ItemBase extends RenderContext {

    public ItemBase() {
        super(null);
    }

    /**
     * An item has no bounds of its own: its paragraph places it (see InlineText's positions).
     */
    protected void recalculate() {
        dirty = false;
    }
}
