package unnamed;

import java.util.Vector;

/**
 * A paragraph: InlineText runs laid out one after another, each breaking its own lines.
 */
public class PageContext extends RenderContext {
    private int fontId;

    public PageContext(Page page, int fontId) {
        super(page);
        this.fontId = fontId;
        layout = page.layout;
        children = new Vector();
    }

    /**
     * Layout is lazy (see recalculate), so closing and starting a paragraph do nothing.
     */
    public void close() {
    }

    public void start() {
    }

    public float getScale() {
        return layout.scale;
    }

    public int getMargin() {
        return layout.margin;
    }

    public int getPadding() {
        return layout.padding;
    }

    public int getWidth() {
        return layout.width;
    }

    public int indexOf(Object item) {
        return children.indexOf(item);
    }

    /**
     * Splits the runs so that each web address (www.), e-mail address and phone number becomes a
     * run of its own with link type 1, 2 or 3.
     */
    void splitLinks() {
        for (int i = 0; i < children.size(); i++) {
            InlineText run = (InlineText) children.elementAt(i);
            int[] link = findLink(run.getText());
            if (link == null) {
                continue;
            }
            int start = run.getStart();
            int end = start + run.getLength();
            if (link[0] > 0) {
                // the text before the link stays in run, the link gets a copy
                InlineText head = run;
                run = head.copy();
                head.setLength(link[0]);
                children.insertElementAt(run, ++i);
            }
            run.setStart(start + link[0]);
            run.setLength(link[1] - link[0]);
            run.setLinkType(link[2]);
            if (start + link[1] < end) {
                // the rest is searched on the next turn
                InlineText tail = run.copy();
                tail.setStart(start + link[1]);
                tail.setLength(end - start - link[1]);
                children.insertElementAt(tail, i + 1);
            }
        }
        dirty = true;
    }

    /**
     * Returns {from, to, linkType} of the first link in s, or null. A word (up to a space, a
     * bracket, a quote, a comma or a semicolon; trailing . : ! ? left out) starting with "www." is
     * a web address, one with an '@' followed by a '.' an e-mail address. A phone number starts
     * with a digit, '+' or '(', holds digits, + - / ( ) and single spaces, ends on a digit and has
     * 7 digits at least.
     */
    static int[] findLink(String s) {
        int n = s.length();
        for (int i = 0; i < n; i++) {
            if (i > 0 && " (<\"".indexOf(s.charAt(i - 1)) < 0) {
                continue;
            }
            int end = i;
            while (end < n && " ()<>\",;".indexOf(s.charAt(end)) < 0) {
                end++;
            }
            while (end > i && ".:!?".indexOf(s.charAt(end - 1)) >= 0) {
                end--;
            }
            String word = s.substring(i, end).toLowerCase();
            if (word.startsWith("www.") && word.length() > 4) {
                return new int[] {i, end, 1};
            }
            int at = word.indexOf('@');
            if (at > 0 && word.lastIndexOf('.') > at + 1) {
                return new int[] {i, end, 2};
            }
            if ("+(0123456789".indexOf(s.charAt(i)) < 0) {
                continue;
            }
            int digits = 0;
            end = i;
            for (int j = i; j < n && "0123456789+-/() ".indexOf(s.charAt(j)) >= 0
                    && !(s.charAt(j) == ' ' && s.charAt(j - 1) == ' '); j++) {
                if (s.charAt(j) >= '0' && s.charAt(j) <= '9') {
                    digits++;
                    end = j + 1;
                }
            }
            if (digits >= 7) {
                return new int[] {i, end, 3};
            }
        }
        return null;
    }

    /**
     * The paragraph starts where the previous block of its page ends (or at the page's top) and
     * lays its runs out one after another; it ends below the last line.
     */
    protected void recalculate() {
        // The bounds are set before the runs are laid out, since InlineText.paint reads getLeft().
        placeBelowPrevious();
        int space = getMargin() + getPadding();
        TextPosition pos = new TextPosition(space, cachedTop + space);
        int lineHeight = FontCache.getInstance().getFont(fontId).getHeight();
        for (int i = 0; i < children.size(); i++) {
            InlineText run = (InlineText) children.elementAt(i);
            run.setPosition(pos);
            run.paint(null);
            pos = run.getEndPosition();
            lineHeight = run.getFont().getHeight();
        }
        cachedBottom = pos.y + (int) (lineHeight * getScale()) + space;
    }
}
