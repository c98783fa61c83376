/*
 * Draws one slice of a shared text buffer, from start for length characters, as wrapped lines
 * beginning at a given position, and acts on the slice when it is marked as a link. paint walks
 * the slice with findBreak to choose where each line ends. It draws every piece through
 * drawSegment and records in endPosition where the text stopped, so position must be set before
 * paint is called. A null Graphics runs the same walk only to measure. activate turns the slice
 * text into a web, mail or phone address and opens a confirmation alert for it.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base construct for text elements in documents. Performs dynamic line breaks.
 */
public class InlineText extends RenderItem implements Activatable {

    private static Logger logger = Logger.getLogger(InlineText.class);

    /**
     * 0 means not a link; 1, 2 and 3 select web, mail and phone handling in activate, and any
     * nonzero value gets a background box in drawSegment.
     */
    protected int linkType = 0;

    /**
     * Shared with the caller and with copies; this item only reads the range from start to
     * start+length.
     */
    protected StringBuffer text = null;
    protected TextPosition position = null;
    /**
     * Written by paint, so it holds a meaningful value only after a paint pass.
     */
    protected TextPosition endPosition = null;
    protected int start = -1;
    protected int length = -1;
    protected PageContext page; 
    protected int color;

    public InlineText(RenderContext page, int fontId, StringBuffer buf, int start, int length, int color) {
        super(page);
        text = buf;
        this.start = start;
        this.length = length;
        this.color = color;
        // fontId is inherited and is passed on unchanged by copy and toRun.
        this.fontId = fontId;
        linkType = 0;
        // The context must be a PageContext, or this cast throws ClassCastException.
        this.page = (PageContext)page;
    }

    /**
     * The copy shares the same buffer but starts with no position or endPosition, unlike toRun.
     */
    public InlineText copy() {
        return new InlineText(page, fontId, text, start, length, color);
    }

    public TextRun toRun(){
        TextRun r = new TextRun(page, fontId, text, start, length, color);
        r.setEndPosition(endPosition);
        r.setPosition(position);
        return r;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void paint(Graphics g) {
        boolean enabled = true;

        // Without Graphics, drawSegment only measures, so this pass still computes endPosition.
        if (g==null) enabled = false;

        // Works on a copy so that position keeps the point where the text begins, ready for later
        // repaints.
        TextPosition pos = TextPosition.copyOf(position);

        float scaleFactor = page.getScale();

        int fontHeight = (int)(getFont().getHeight() * scaleFactor);
        int lineStart = page.getLeft() + page.getMargin() + page.getPadding();

        int defaultWidth = page.getWidth() - 2*(page.getMargin() + page.getPadding());
        // This is the room left on the first line; for example, lineStart 10, defaultWidth 200 and
        // pos.x 60 leave 150.
        int width = lineStart + defaultWidth - pos.x;

        // True only when the text begins exactly at the left edge of a line.
        boolean isNewLine = (width == defaultWidth);
        int breakAt = start;
        int noBreak = -1;

        while (true) {
            // skip spaces at the start of a line
            if (isNewLine) {
                while (breakAt < start + length && text.charAt(breakAt) == ' ') {
                    breakAt++;
                }
            }

            int nextWordAt = findBreak(width, breakAt, isNewLine);
            width = defaultWidth;

            // The rest of the text fits, so it is drawn on the current line and its end point is
            // recorded.
            if (nextWordAt == noBreak) {
                pos.x += drawSegment(g, pos.x, pos.y, breakAt, start+length, enabled);
                endPosition = pos;
                return;
            }

            drawSegment(g, pos.x, pos.y, breakAt, nextWordAt, enabled);

            pos.x = lineStart;
            pos.y += fontHeight;

            // move ahead with main pos tracker
            breakAt = nextWordAt;
            isNewLine = true;
        }
    }

    /**
     * Adds up character widths from start until they reach width, remembering the last place a
     * line may break: after a space, punctuation or a closing bracket, or before an opening
     * bracket. For example, with width 30, each char 10 wide and the text ab cd, the total hits 30
     * at the space, lastBreak is 2 > 0, so 3 is returned and cd moves to the next line. Returns -1
     * when the whole rest fits.
     */
    protected int findBreak(int width, int start, boolean startOfLine) {
        char space = ' ';
        int lastBreak = -1;
        int totalWidth = 0;
        int noBreak = -1;
        int end = this.start + this.length;

        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            int charWidth = getFont().charWidth(c);

            totalWidth += charWidth;

            if (c==space || c=='\u00A0' || c=='/'
                || c=='-' || c==':' || c==';'
                || c=='+' || c==',' || c=='?'
                || c=='!' || c=='&' || c==')' 
                || c=='}' || c==']' || c=='|'
                || c=='<' || c=='.') {
                lastBreak = i;
            }

            else if (c=='(' || c=='{' || c=='[' || c=='>') {
                lastBreak = i - 1;
            }

            if (totalWidth >= width) {
                // A break at start itself does not count. With no other break, a fresh line is cut
                // mid-word at i, while a line already in use returns start, so nothing is drawn
                // there and the whole word moves to the next line.
                if (lastBreak > start) {
                    return lastBreak+1;
                }

                else {
                    return startOfLine ? i : start;
                }
            }
        }

        return noBreak;
    }

    protected int drawSegment(Graphics g, int x, int y, int start, int end, boolean enabled) {
        int length = end - start;
        char chars[] = new char[length];
        text.getChars(start, end, chars, 0);
        int segmentWidth = getFont().charsWidth(chars, 0, length);

        // background box, for active link
        if (enabled) {
            Font font = getFont();

            // translateY is the top of the visible area in this item's coordinates; segments
            // outside the clip are skipped but still measured.
            int translateY = -g.getTranslateY();
            int clipHeight = g.getClipHeight();

            if (y + font.getHeight() > translateY && y < translateY + clipHeight) {
                int bgcolor = 0x00ffffff;
                int color = this.color;
                g.setFont(font);

                if (linkType != 0) {
                    // When current refers to this item, the link is drawn black on grey; other
                    // links get a white box in their own color.
                    if (current == this) {
                        bgcolor = 0x00cccccc;
                        color = 0x00000000;
                    }

                    g.setColor(bgcolor);
                    g.fillRect(x, y - 1, segmentWidth, getFont().getHeight() + 2);
                }

                g.setColor(color);
                g.drawChars(chars, 0, length, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        return segmentWidth;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Inline at position ");
        buf.append(page.indexOf(this));
        buf.append(" has value: [");
        for (int i = 0; i < length; i++) buf.append(text.charAt(start+i));
        buf.append("]");
        return buf.toString();
    }

    public String getText() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) buf.append(text.charAt(start+i));
        return buf.toString();
    }

    public void activate() {
        String title = StringTable.get(5);
        String accept = StringTable.get(8);

        switch (linkType) {
        case 1:
            String url = "http://" + getText();
            CommandAlert ca = new HttpLinkAlert(this, title, accept, null, AlertType.CONFIRMATION, StringTable.get(192), StringTable.get(87));
            ca.setText(url);
            ScreenNavigator.goForward(ca);
            break;

        case 2:
            String mail = getText();
            ca = new MailLinkAlert(this, title, accept, null, AlertType.CONFIRMATION, StringTable.get(192), StringTable.get(87));
            ca.setText(mail);
            ScreenNavigator.goForward(ca);
            break;

        case 3:
            // Keeps only digits and plus signs; for example, +1 (555) 0100 becomes tel:+15550100.
            String tel = "tel:" + stripPhoneNumber(getText());
            ca = new PhoneLinkAlert(this, title, accept, null, AlertType.CONFIRMATION, StringTable.get(192), StringTable.get(87));
            ca.setText(tel);
            ScreenNavigator.goForward(ca);
            break;

        default:
            break;
        }
    }

    private static String stripPhoneNumber(String number) {
        StringBuffer buf = new StringBuffer(number);
        for (int i = 0; i < buf.length(); i++) {
            char c = buf.charAt(i);
            // The i-- re-examines the same index after a deletion, since the next character shifts
            // into it.
            if (!((c >= '0' && c <= '9') || c == '+')) buf.deleteCharAt(i--);
        }
        return buf.toString();
    }

    public TextPosition getPosition() {
        return position;
    }

    public void setPosition(TextPosition position) {
        this.position = position;
    }

    public TextPosition getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(TextPosition endPosition) {
        this.endPosition = endPosition;
    }

    public int getLinkType() {
        return linkType;
    }
}
