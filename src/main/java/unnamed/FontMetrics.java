package unnamed;

/**
 * One character's metrics parsed from a spec of control words, each followed by its values. Names
 * follow the code: WX fills height and WY fills width.
 */
public class FontMetrics {

	private int charCode;

	// WX
	private float height;

	// W0X and W1X
	private float xPos;

	// WY
	private float width;

	// W0Y and W1Y
	private float yPos;

	// W
	private float[] charWidth;

	// W0
	private float[] origin;

	// W1
	private float[] secondaryWidth;

	// VV
	private float[] vVector;

	private String name;

	private BoundingBox boundingBox;

	private ItemCollection ligatures = new DefaultItemCollection();

	/**
	 * Unknown control words are skipped without consuming their values, so any values that follow
	 * are read as control words. A non-numeric value throws NumberFormatException.
	 */
	public FontMetrics(String spec) {

		Tokenizer st = new Tokenizer(spec);

		while (st.hasMoreTokens()) {
			String controlWord = st.nextToken();

			if (controlWord.equals("C")) {
				setCharCode(Integer.parseInt(st.nextToken()));
			} else if (controlWord.equals("CH")) {
				// CH gives the code in hexadecimal, while C gives it in decimal.
				setCharCode(Integer.parseInt(st.nextToken(), 16));
			} else if (controlWord.equals("WX")) {
				setHeight(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W0X")) {
				setXPos(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W1X")) {
				// W0X and W1X share one field, so whichever appears last wins; the same applies to
				// W0Y and W1Y.
				setXPos(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("WY")) {
				setWidth(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W0Y")) {
				setYPos(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W1Y")) {
				setYPos(Float.parseFloat(st.nextToken()));
			} else if (controlWord.equals("W")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setCharWidth(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("W0")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setOrigin(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("W1")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setSecondaryWidth(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("VV")) {
				String x = st.nextToken();
				String y = st.nextToken();
				setVVector(new float[] { Float.parseFloat(x), Float.parseFloat(y) });
			} else if (controlWord.equals("N")) {
				setName(st.nextToken());
			} else if (controlWord.equals("B")) {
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
				String successor = st.nextToken();
				String ligature = st.nextToken();
				Ligature ligatureEntry = new Ligature();
				ligatureEntry.setSuccessor(successor);
				ligatureEntry.setLigature(ligature);
				addLigature(ligatureEntry);
			}
		}
	}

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

	public void setOrigin(float[] origin) {
		this.origin = origin;
	}

	public void setXPos(float pos) {
		xPos = pos;
	}

	public void setYPos(float pos) {
		yPos = pos;
	}

	public void setSecondaryWidth(float[] secondaryWidth) {
		this.secondaryWidth = secondaryWidth;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setWidth(float width) {
		this.width = width;
	}
}
