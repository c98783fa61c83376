/*
 * InlineText subclass that adds nothing; its constructor passes every argument on unchanged.
 */
package unnamed;

public class TextRun extends InlineText {

    public TextRun(PageContext page, int fontId, StringBuffer buf, int start, int length, int color) {
        super(page, fontId, buf, start, length, color);
    }
}
