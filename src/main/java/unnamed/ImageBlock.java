package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image in the page flow, shown as a framed label with its size; activate() decodes it and
 * opens it in an ImageViewer.
 */
public class ImageBlock extends RenderContext implements Activatable {
    private PdfImage image;

    public ImageBlock(Page page, PdfImage image) {
        super(page);
        this.image = image;
        layout = page.layout;
    }

    private String getLabel() {
        return image.getWidth() + " x " + image.getHeight();
    }

    /**
     * The block starts where the previous block of its page ends (or at the page's top) and is one
     * line of the default font high, plus margin and padding above and below.
     */
    protected void recalculate() {
        placeBelowPrevious();
        cachedBottom = cachedTop + Font.getDefaultFont().getHeight() + 2 * (layout.margin + layout.padding);
    }

    public void paint(Graphics g) {
        int top = getTop() + layout.margin;
        int width = getRight() - 2 * layout.margin;
        int height = getBottom() - layout.margin - top;
        g.setColor(0xeeeeee);
        g.fillRect(layout.margin, top, width, height);
        g.setColor(0x666666);
        g.drawRect(layout.margin, top, width - 1, height - 1);
        g.setFont(Font.getDefaultFont());
        g.drawString(getLabel(), layout.margin + width / 2, top + layout.padding, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Decodes the image now; an image that is too large or cannot be decoded gives an alert.
     */
    public void activate() {
        Image decoded = image.decodeImage();
        if (decoded == null) {
            ScreenNavigator.showAlert(StringTable.get(48), StringTable.get(image.getDecodeStatus() == 4 ? 207 : 208),
                    3000, AlertType.ERROR);
            return;
        }
        ImageViewer viewer = new ImageViewer(getLabel());
        ScreenNavigator.goForward(viewer);
        viewer.loadImage(decoded);
    }
}
