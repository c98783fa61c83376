package unnamed;

import java.util.Vector;

/**
 * A page of the document: paragraphs and image blocks over one text buffer that the page's
 * InlineText runs index into.
 */
public class Page extends RenderContext {
    private StringBuffer text;
    private int rotation;
    private volatile boolean loaded = false;

    public Page(PdfDocument document, StringBuffer text) {
        super(document);
        this.text = text;
        layout = document.layout;
        children = new Vector();
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * The page is complete: its paragraphs get their links, and the viewer may show it.
     */
    public void close() {
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof PageContext) {
                ((PageContext) children.elementAt(i)).splitLinks();
            }
        }
        loaded = true;
        if (RenderItem.holder != null) {
            RenderItem.holder.repaint();
        }
    }

    public void start() {
        close();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getText() {
        return text.toString();
    }

    /**
     * Returns the first run that ends after the offset into getText().
     */
    public InlineText getInlineTextAt(int offset) {
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof PageContext) {
                PageContext p = (PageContext) children.elementAt(i);
                for (int j = 0; j < p.children.size(); j++) {
                    InlineText t = (InlineText) p.children.elementAt(j);
                    if (offset < t.getStart() + t.getLength()) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The page starts where the previous page ends and ends with its last block.
     */
    protected void recalculate() {
        placeBelowPrevious();
        cachedBottom = cachedTop;
        // in order, so that each block finds its predecessor laid out already
        for (int i = 0; i < children.size(); i++) {
            cachedBottom = ((RenderContext) children.elementAt(i)).getBottom();
        }
    }
}
