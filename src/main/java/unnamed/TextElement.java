package unnamed;

/**
 * A piece of text shown on a page: its text, font, size, colours and where it starts (device
 * space, y grows upwards).
 */
public class TextElement extends Line {

	private String text;
	private BaseElement font;
	private float fontSize;
	private Color strokeColor;
	private Color nonStrokeColor;
	private float width;

	public TextElement(String text, BaseElement font, float fontSize, Color strokeColor,
			Color nonStrokeColor, float x, float y, float width) {
		this.text = text;
		this.font = font;
		this.fontSize = fontSize;
		this.strokeColor = strokeColor;
		this.nonStrokeColor = nonStrokeColor;
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public String getText() {
		return text;
	}

	public BaseElement getFont() {
		return font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public Color getStrokeColor() {
		return strokeColor;
	}

	public Color getNonStrokeColor() {
		return nonStrokeColor;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return fontSize;
	}

	public String toString() {
		return "[" + x + "," + y + " w=" + width + " s=" + fontSize + "] " + text;
	}
}
