package unnamed;

import java.util.Vector;

/**
 * The root of a document's render tree: its pages, its status and its properties.
 * Status: 0 new, 1 stopped, 2 loading, 3 extracting, 4 failed, 6 done.
 */
public abstract class PdfElement extends RenderContext {
    private volatile int status = 0;
    private String fileName;
    protected Vector properties = null;
    /** The index of the page the viewer shows. */
    int current = 0;

    public PdfElement(String fileName, RenderContext parent) {
        super(parent);
        this.fileName = fileName;
        children = new Vector();
    }

    public int getStatus() {
        return status;
    }

    static void setLoadStatus(PdfElement e, int s) {
        e.status = s;
    }

    static void setParseStatus(PdfElement e, int s) {
        e.status = s;
    }

    static void setDoneStatus(PdfElement e, int s) {
        e.status = s;
    }

    static void setErrorStatus(PdfElement e, int s) {
        e.status = s;
    }

    static void setFatalStatus(PdfElement e, int s) {
        e.status = s;
    }

    public Vector getProperties() {
        return properties;
    }

    public String getFileName() {
        return fileName;
    }

    public Page getCurrentPage() {
        return (Page) getAt(current);
    }

    public Object getAt(int index) {
        return getChild(index);
    }

    public int indexOf(Object page) {
        return children.indexOf(page);
    }

    public int size() {
        return children.size();
    }

    /**
     * Status 1 stops the parser, the extractor and every mutator; then the tree is dropped.
     */
    public void dispose() {
        status = 1;
        destroy();
    }

    /**
     * The document starts at 0; its first page starts there.
     */
    protected void recalculate() {
        dirty = false;
        cachedTop = 0;
    }
}
