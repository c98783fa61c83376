/*
 * Parses one character's metric line into fields: the constructor splits the spec into tokens and,
 * for each control word it knows, reads that word's fixed number of value tokens and stores them
 * through the matching setter. A control word it doesn't know consumes only itself, so its values
 * are then read as control words and skipped unless one of them matches. Ligature entries
 * accumulate in a collection, while every other word overwrites its field, so a repeated word
 * keeps its last value.
 */
package unnamed;

/**
 * One character's metrics parsed from a spec of control words, each followed by its values.
 */
public class FontMetrics {

	private int charCode;

	// WX
	private float widthX;

	// W0X and W1X
	private float directionWidthX;

	// WY
	private float widthY;

	// W0Y and W1Y
	private float directionWidthY;

	// W
	private float[] charWidth;

	// W0
	private float[] width0;

	// W1
	private float[] width1;

	// VV
	private float[] vVector;

	private String name;

	private BoundingBox boundingBox;

	/**
	 * Starts as an empty collection so addLigature works on an object built with either
	 * constructor.
	 */
	private ItemCollection ligatures = new DefaultItemCollection();

	public FontMetrics(String spec) {

		Tokenizer st = new Tokenizer(spec);

		while (st.hasMoreTokens()) {
			String controlWord = st.nextToken();

			if (controlWord.equals("C")) {
				// C gives the code in decimal and CH in hexadecimal, so "C 65" and "CH 41" both
				// store 65; a value that doesn't parse throws NumberFormatException out of the
				// constructor.
				setCharCode(Integer.parseInt(st.nextToken()));
			} else if (controlWord.equals("CH")) {
				setCharCode(Integer.parseInt(st.nextToken(), 16));
			} else if (controlWord.equals("WX")) {
				setWidthX(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W0X")) {
				// W0X and W1X both store into directionWidthX, so whichever appears later in the
				// spec is kept; W0Y and W1Y share directionWidthY the same way.
				setDirectionWidthX(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W1X")) {
				setDirectionWidthX(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("WY")) {
				setWidthY(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W0Y")) {
				setDirectionWidthY(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W1Y")) {
				setDirectionWidthY(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W")) {
				// The paired words W, W0, W1 and VV each consume two tokens, read as x then y, and
				// store them as a two-element array.
				String x = st.nextToken();
				String y = st.nextToken();
				setCharWidth(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("W0")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setWidth0(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("W1")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setWidth1(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("VV")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setVVector(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("N")) {
				setName(st.nextToken());
			} else if (controlWord.equals("B")) {
				// B consumes four tokens, the lower-left x and y and then the upper-right x and y,
				// mapped to left, bottom, right and top.
				String llx = st.nextToken();
				String lly = st.nextToken();
				String urx = st.nextToken();
				String ury = st.nextToken();
				BoundingBox boundingBox = new BoundingBox();
				boundingBox.setLeft(Float.parseFloat(llx));
				boundingBox.setBottom(Float.parseFloat(lly));
				boundingBox.setRight(Float.parseFloat(urx));
				boundingBox.setTop(Float.parseFloat(ury));
				setBoundingBox(boundingBox);
			} else if (controlWord.equals("L")) {
				// L consumes the successor name and then the ligature name; each L entry is
				// appended, so a character can list several ligatures.
				String successor = st.nextToken();
				String ligature = st.nextToken();
				Ligature ligatureEntry = new Ligature();
				ligatureEntry.setSuccessor(successor);
				ligatureEntry.setLigature(ligature);
				addLigature(ligatureEntry);
			}
		}
	}

	/**
	 * Leaves every field at its default so the setters can fill the metrics without parsing a
	 * spec.
	 */
	public FontMetrics() {
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public int getCharCode() {
		return charCode;
	}

	public void setCharCode(int charCode) {
		this.charCode = charCode;
	}

	public void addLigature(Ligature ligature)
	{
		ligatures.add(ligature);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVVector(float[] vector) {
		vVector = vector;
	}

	public void setCharWidth(float[] charWidth)
	{
		this.charWidth = charWidth;
	}

	public void setWidth0(float[] width0) {
		this.width0 = width0;
	}

	public void setDirectionWidthX(float width) {
		directionWidthX = width;
	}

	public void setDirectionWidthY(float width) {
		directionWidthY = width;
	}

	public void setWidth1(float[] width1) {
		this.width1 = width1;
	}

	public void setWidthX(float widthX) {
		this.widthX = widthX;
	}

	public void setWidthY(float widthY) {
		this.widthY = widthY;
	}
}
