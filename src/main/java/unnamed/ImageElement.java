package unnamed;

/**
 * An image drawn on a page, placed where the Do operator put it: x, y is the lower left corner
 * and the size is the image's scale in device space.
 */
public class ImageElement extends Line {

	private PdfImage image;
	private float width;
	private float height;

	public ImageElement(PdfImage image) {
		this.image = image;
		this.x = image.getPositionX();
		this.y = image.getPositionY();
		this.width = image.getScaleX();
		this.height = image.getScaleY();
	}

	public PdfImage getImage() {
		return image;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String toString() {
		return "[" + x + "," + y + " " + width + "x" + height + "] " + image;
	}
}
