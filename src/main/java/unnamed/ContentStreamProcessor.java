/*
 * Reads the content stream in one pass. processStream tokenizes it with CMapStreamParser and
 * collects the non-operator tokens as operands until an operator arrives. It then hands the
 * operator and its operands to processOperator, which updates the graphics state, the q/Q stack
 * and the text and line matrices. Text-showing operators reach showText only while a font is set.
 * showText measures the string through renderMatrix, which combines font size, text matrix and
 * CTM, and decides whether the text needs a leading space from the position where the previous
 * string ended. Do positions a resource image from the CTM and passes it to processImage.
 * processOperator discards the elements that showText and processImage return.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Runs a page's content stream: keeps the graphics and text state and turns every shown string
 * into a TextElement (showText) and every drawn image into an ImageElement (processImage).
 * Paths, shadings, inline images and form XObjects are passed over.
 */
public class ContentStreamProcessor {

	private static Logger log = Logger.getLogger(ContentStreamProcessor.class);

	protected PdfResources file;

	/**
	 * These are shared instances. g/rg/k and their stroke forms pick them through deviceSpace, and
	 * a new State starts both spaces at GRAY.
	 */
	private static final ColorSpace GRAY = new DeviceGrayColorSpace();
	private static final ColorSpace RGB = new DeviceRGBColorSpace();
	private static final ColorSpace CMYK = new CmykColorSpace();

	/**
	 * These are the page resources for the current run, set by processStream. A null map makes
	 * every lookup through it give null.
	 */
	private FilterMap fonts;
	private FilterMap colorSpaces;
	private FilterMap images;

	/** The part of the graphics state that q and Q save and restore. */
	private static class State {
		/**
		 * The current transformation matrix as [a b c d e f], applied to row vectors: a point (x,
		 * y) maps to (x*a + y*c + e, x*b + y*d + f).
		 */
		float[] ctm;
		Color stroke = Color.UNSET;
		Color nonStroke = Color.UNSET;
		ColorSpace strokeSpace = GRAY;
		ColorSpace nonStrokeSpace = GRAY;
		BaseElement font = null;
		float fontSize = 0;
		float charSpacing = 0;
		float wordSpacing = 0;
		float scale = 1;
		float leading = 0;
		float rise = 0;

		/**
		 * Shallow copy: the ctm array and the colours are shared with the saved state. This works
		 * because cm stores a new array from multiply and never writes into the old one.
		 */
		State copy() {
			State s = new State();
			s.ctm = ctm;
			s.stroke = stroke;
			s.nonStroke = nonStroke;
			s.strokeSpace = strokeSpace;
			s.nonStrokeSpace = nonStrokeSpace;
			s.font = font;
			s.fontSize = fontSize;
			s.charSpacing = charSpacing;
			s.wordSpacing = wordSpacing;
			s.scale = scale;
			s.leading = leading;
			s.rise = rise;
			return s;
		}
	}

	private State state;
	/**
	 * Holds State objects pushed by q and popped by Q. A Q with nothing saved is ignored, so
	 * unbalanced streams keep the current state.
	 */
	private Stack saved = new Stack();
	/**
	 * lineMatrix marks the start of the current line, and Td, TD and T* move from it. Shown
	 * strings and TJ adjustments advance only textMatrix.
	 */
	private float[] textMatrix;
	private float[] lineMatrix;

	/** Where the last shown text ended, to tell word gaps and new lines. */
	private boolean shown;
	/**
	 * lastEndX and lastY are in device space, the same space as a TextElement's x and y.
	 */
	private float lastEndX;
	private float lastY;

	public ContentStreamProcessor(PdfResources file) {
		this.file = file;
	}

	/**
	 * Runs the content stream with the page's resources; the maps may be null. rotation (degrees,
	 * counter-clockwise) turns the initial CTM.
	 */
	public void processStream(PdfStream content, FilterMap fonts, FilterMap colorSpaces,
			FilterMap images, float rotation) throws IOException {
		this.fonts = fonts;
		this.colorSpaces = colorSpaces;
		this.images = images;
		double angle = Math.toRadians(rotation);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		state = new State();
		// The rotation is applied with no translation. Example: rotation 90 gives [0 1 -1 0 0 0],
		// which maps (x, y) to (-y, x).
		state.ctm = new float[] { cos, sin, -sin, cos, 0, 0 };
		// Reset so that state saved in an earlier run cannot be restored by a stray Q in this one.
		saved.removeAllElements();
		textMatrix = identity();
		lineMatrix = identity();
		// With shown false, the first string of a run never gets a leading space.
		shown = false;

		CMapStreamParser parser = new CMapStreamParser(content.getInputStream());
		parser.parse();
		ObjectSequence tokens = parser.getTokens();
		Vector operands = new Vector();
		int size = tokens.size();
		// Operands pile up in stream order until the next operator consumes them.
		for (int i = 0; i < size; i++) {
			Object token = tokens.get(i);
			if (token instanceof OperatorToken) {
				try {
					processOperator(((OperatorToken) token).getOperator(), operands);
				} catch (RuntimeException e) {
					log.debug("operator " + ((OperatorToken) token).getOperator() + " skipped: " + e);
				}
				// Cleared whether or not the operator succeeded, so operands never carry over to
				// the next operator.
				operands.removeAllElements();
			} else {
				operands.addElement(token);
			}
		}
	}

	private void processOperator(String op, Vector operands) throws IOException {
		if (op.equals("Tj")) {
			show(string(operands, 0));
		} else if (op.equals("TJ")) {
			COSArray array = (COSArray) operands.elementAt(0);
			for (int i = 0; i < array.size(); i++) {
				PdfObject item = array.getRawItem(i);
				if (item instanceof StringObject) {
					show(((StringObject) item).getBytes());
				} else {
					// A number in the array moves the text back by thousandths of the font size,
					// horizontally only. Example: -250 at fontSize 12 and scale 1 gives tx =
					// 250/1000*12 = 3, a move of 3 units to the right.
					float tx = -((CosNumber) item).floatValue() / 1000 * state.fontSize * state.scale;
					textMatrix = multiply(new float[] { 1, 0, 0, 1, tx, 0 }, textMatrix);
				}
			}
		} else if (op.equals("Td")) {
			moveText(number(operands, 0), number(operands, 1));
		} else if (op.equals("TD")) {
			// TD also sets the leading to minus ty. Example: "0 -14 TD" moves down 14 and makes
			// later T* lines step down 14 too.
			state.leading = -number(operands, 1);
			moveText(number(operands, 0), number(operands, 1));
		} else if (op.equals("Tm")) {
			// Both matrices refer to the same array. That is harmless, because every later move
			// replaces them with new arrays from multiply.
			lineMatrix = matrix(operands);
			textMatrix = lineMatrix;
		} else if (op.equals("T*")) {
			moveText(0, -state.leading);
		} else if (op.equals("'")) {
			moveText(0, -state.leading);
			show(string(operands, 0));
		} else if (op.equals("\"")) {
			state.wordSpacing = number(operands, 0);
			state.charSpacing = number(operands, 1);
			moveText(0, -state.leading);
			show(string(operands, 2));
		} else if (op.equals("BT")) {
			// Only the matrices reset. The shown and lastEndX tracking carries across text
			// objects, so text in a new BT block can still be joined with a space.
			textMatrix = identity();
			lineMatrix = textMatrix;
		} else if (op.equals("Tf")) {
			// A name missing from the map, or a null map, leaves the font null, and show then
			// drops strings until another Tf.
			state.font = fonts == null ? null : (BaseElement) fonts.get(operands.elementAt(0));
			state.fontSize = number(operands, 1);
		} else if (op.equals("Tc")) {
			state.charSpacing = number(operands, 0);
		} else if (op.equals("Tw")) {
			state.wordSpacing = number(operands, 0);
		} else if (op.equals("Tz")) {
			// Tz is given in percent. Example: 50 becomes 0.5, which halves horizontal advances
			// and glyph widths.
			state.scale = number(operands, 0) / 100;
		} else if (op.equals("TL")) {
			state.leading = number(operands, 0);
		} else if (op.equals("Ts")) {
			state.rise = number(operands, 0);
		} else if (op.equals("q")) {
			saved.push(state.copy());
		} else if (op.equals("Q")) {
			if (!saved.empty())
				state = (State) saved.pop();
		} else if (op.equals("cm")) {
			// The new matrix is multiplied on the left, so it acts before the existing CTM, as cm
			// requires.
			state.ctm = multiply(matrix(operands), state.ctm);
		} else if (op.equals("g") || op.equals("rg") || op.equals("k")) {
			state.nonStrokeSpace = deviceSpace(op);
			state.nonStroke = state.nonStrokeSpace.toRGB(numbers(operands));
		} else if (op.equals("G") || op.equals("RG") || op.equals("K")) {
			// Lower-casing G, RG and K lets deviceSpace serve both stroke and fill.
			state.strokeSpace = deviceSpace(op.toLowerCase());
			state.stroke = state.strokeSpace.toRGB(numbers(operands));
		} else if (op.equals("cs")) {
			state.nonStrokeSpace = colorSpace(operands.elementAt(0));
		} else if (op.equals("CS")) {
			state.strokeSpace = colorSpace(operands.elementAt(0));
		} else if (op.equals("sc") || op.equals("scn")) {
			// If color gives null, because the space is unknown, is Pattern, or too few numbers
			// were given, the previous fill colour stays.
			Color c = color(state.nonStrokeSpace, numbers(operands));
			if (c != null)
				state.nonStroke = c;
		} else if (op.equals("SC") || op.equals("SCN")) {
			Color c = color(state.strokeSpace, numbers(operands));
			if (c != null)
				state.stroke = c;
		} else if (op.equals("Do")) {
			PdfImage image = images == null ? null : (PdfImage) images.get(operands.elementAt(0));
			if (image != null) {
				// Position is the CTM translation, and each scale is the length of one CTM axis.
				// Example: ctm [200 0 0 100 50 60] gives position (50, 60), scaleX 200 and scaleY
				// 100.
				float[] m = state.ctm;
				image.setPositionX(m[4]);
				image.setPositionY(m[5]);
				image.setScaleX((float) Math.sqrt(m[0] * m[0] + m[1] * m[1]));
				image.setScaleY((float) Math.sqrt(m[2] * m[2] + m[3] * m[3]));
				processImage(new ImageElement(image));
			}
		}
	}

	private void show(byte[] string) throws IOException {
		if (state.font != null)
			showText(string);
	}

	private void moveText(float tx, float ty) {
		lineMatrix = multiply(new float[] { 1, 0, 0, 1, tx, ty }, lineMatrix);
		textMatrix = lineMatrix;
	}

	/**
	 * Shows a string in the current font at the text position and advances it. The element's
	 * text starts with a space when it begins on another baseline than the text shown before, or
	 * more than a fifth of its size to the right of where that text ended.
	 */
	protected TextElement showText(byte[] string) throws IOException {
		BaseElement font = state.font;
		String text = font.decode(string);
		// This is the number of character codes, rounded up. Example: 5 bytes at code length 2
		// count as 3 codes.
		int codes = (string.length + font.getCodeLength() - 1) / font.getCodeLength();
		int spaces = 0;
		// Word spacing is applied only to byte 32 in single-byte fonts. Multi-byte strings count
		// no spaces.
		if (font.getCodeLength() == 1)
			for (int i = 0; i < string.length; i++)
				if (string[i] == 32)
					spaces++;
		// Example: width 2500, fontSize 10, Tc 0.5 with 4 codes, Tw 1 with 1 space gives (25 + 2 +
		// 1) * 1 = 28 text-space units.
		float advance = (font.getWidth(string) / 1000 * state.fontSize + state.charSpacing * codes
				+ state.wordSpacing * spaces) * state.scale;

		// The origins before and after the advance are in device space. Their distance is the
		// element's width, which stays correct under rotation.
		float[] start = renderMatrix();
		textMatrix = multiply(new float[] { 1, 0, 0, 1, advance, 0 }, textMatrix);
		float[] end = renderMatrix();

		float x = start[4];
		float y = start[5];
		float dx = end[4] - x;
		float dy = end[5] - y;
		float width = (float) Math.sqrt(dx * dx + dy * dy);
		// The drawn font size is the length of the render matrix's vertical axis, rounded to a
		// whole number. Example: fontSize 12 under an unscaled CTM gives 12.
		float size = (int) ((float) Math.sqrt(start[2] * start[2] + start[3] * start[3]) + 0.5f);
		// Example: at size 12, a baseline more than 6 away or a gap wider than 2.4 starts the text
		// with a space. Overlapping or touching text gets none.
		if (shown && (Math.abs(y - lastY) > size / 2 || x - lastEndX > size / 5))
			text = " " + text;
		shown = true;
		lastEndX = x + width;
		lastY = y;
		return new TextElement(text, font, size, state.stroke, state.nonStroke, x, y, width);
	}

	/**
	 * Called for every image drawn; returns the element.
	 */
	protected ImageElement processImage(ImageElement element) {
		return element;
	}

	/** Text space to device space: [Tfs*Th 0 0 Tfs 0 Ts] x Tm x CTM. */
	private float[] renderMatrix() {
		float[] params = { state.fontSize * state.scale, 0, 0, state.fontSize, 0, state.rise };
		return multiply(multiply(params, textMatrix), state.ctm);
	}

	private static ColorSpace deviceSpace(String op) {
		// Any operator other than g or rg selects CMYK, which covers k.
		return op.equals("g") ? GRAY : op.equals("rg") ? RGB : CMYK;
	}

	private ColorSpace colorSpace(Object name) {
		// A name in the page's ColorSpace resources takes priority. Otherwise ColorSpace.create
		// builds a space from the operand itself. A failure is logged and gives null.
		ColorSpace space = colorSpaces == null ? null : (ColorSpace) colorSpaces.get(name);
		if (space == null) {
			try {
				space = ColorSpace.create((PdfObject) name);
			} catch (ColorSpaceException e) {
				log.debug("colour space " + name + ": " + e.getMessage());
			}
		}
		return space;
	}

	/** A new colour in the space, or null for a space without components (Pattern). */
	private static Color color(ColorSpace space, float[] values) {
		if (space == null || space.getNumComponents() == 0 || values.length < space.getNumComponents())
			return null;
		return space.toRGB(values);
	}

	private static float number(Vector operands, int i) {
		return ((CosNumber) operands.elementAt(i)).floatValue();
	}

	/** The numeric operands; a trailing pattern name is left out. */
	private static float[] numbers(Vector operands) {
		int n = 0;
		// Counting stops at the first non-number, so an operand list that starts with a name gives
		// an empty array.
		while (n < operands.size() && operands.elementAt(n) instanceof CosNumber)
			n++;
		float[] values = new float[n];
		for (int i = 0; i < n; i++)
			values[i] = number(operands, i);
		return values;
	}

	private static float[] matrix(Vector operands) {
		float[] m = new float[6];
		// The operator needs six numeric operands. Fewer throws, and processStream skips the
		// operator.
		for (int i = 0; i < 6; i++)
			m[i] = number(operands, i);
		return m;
	}

	private static byte[] string(Vector operands, int i) {
		return ((StringObject) operands.elementAt(i)).getBytes();
	}

	private static float[] identity() {
		return new float[] { 1, 0, 0, 1, 0, 0 };
	}

	private static float[] multiply(float[] m, float[] n) {
		// Computes m × n for row vectors, so m's transform is applied first. Example: translate
		// (5, 0) × scale 2 moves a point to x + 5 and then doubles it, giving 2x + 10.
		return new float[] { m[0] * n[0] + m[1] * n[2], m[0] * n[1] + m[1] * n[3],
				m[2] * n[0] + m[3] * n[2], m[2] * n[1] + m[3] * n[3],
				m[4] * n[0] + m[5] * n[2] + n[4], m[4] * n[1] + m[5] * n[3] + n[5] };
	}
}
