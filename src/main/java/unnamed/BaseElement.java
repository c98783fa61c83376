package unnamed;

/**
 * A PDF font: turns the codes of shown strings into text and gives their widths. Type0 fonts take
 * two bytes per code, the others one. Text comes from the /ToUnicode CMap, else from the glyph
 * names of the /Encoding, else the code itself is taken as the character.
 */
public class BaseElement {

	private static Logger log = Logger.getLogger(BaseElement.class);

	private FilterParams dictionary;
	private int codeLength = 1;
	private CMap toUnicode = null;
	private Encoding encoding = null;
	private int firstChar = 0;
	private float[] widths = new float[0];
	private float defaultWidth = 500;
	/** Type0: the /W array of the descendant font. */
	private COSArray cidWidths = null;

	public BaseElement(FilterParams dictionary, PdfResources source) {
		this.dictionary = dictionary;
		try {
			PdfObject unicode = dictionary.get(PdfName.of("ToUnicode"));
			if (unicode instanceof PdfStream) {
				((PdfStream) unicode).setInput(source);
				CMapParser parser = new CMapParser(((PdfStream) unicode).getInputStream());
				parser.parse();
				toUnicode = parser.getCMap();
			}
		} catch (Exception e) {
			log.warn("ToUnicode not read: " + e.getMessage());
		}
		try {
			PdfObject enc = dictionary.get(PdfName.ENCODING);
			if (enc instanceof FilterParams)
				encoding = new DifferencesEncoding((FilterParams) enc);
			else if (enc instanceof PdfName)
				encoding = new EncodingFactory().create((PdfName) enc);
		} catch (Exception e) {
			log.warn("Encoding not read: " + e.getMessage());
		}
		if (PdfName.of("Type0").equals(dictionary.get(PdfName.of("Subtype")))) {
			codeLength = 2;
			defaultWidth = 1000;
			COSArray descendants = (COSArray) dictionary.get(PdfName.of("DescendantFonts"));
			if (descendants != null && descendants.size() > 0) {
				FilterParams cidFont = (FilterParams) resolve(descendants.getRawItem(0));
				CosNumber dw = (CosNumber) cidFont.get(PdfName.of("DW"));
				if (dw != null)
					defaultWidth = dw.floatValue();
				cidWidths = (COSArray) cidFont.get(PdfName.of("W"));
			}
		} else {
			CosNumber first = (CosNumber) dictionary.get(PdfName.of("FirstChar"));
			COSArray array = (COSArray) dictionary.get(PdfName.of("Widths"));
			if (first != null && array != null) {
				firstChar = first.intValue();
				widths = new float[array.size()];
				for (int i = 0; i < widths.length; i++)
					widths[i] = ((CosNumber) resolve(array.getRawItem(i))).floatValue();
			}
		}
	}

	private static PdfObject resolve(PdfObject o) {
		return o instanceof PdfReference ? ((PdfReference) o).getObject() : o;
	}

	public PdfObject getDictionary() {
		return dictionary;
	}

	/** Bytes per code: 2 for Type0 fonts, else 1. */
	int getCodeLength() {
		return codeLength;
	}

	private int code(byte[] b, int off) {
		int c = b[off] & 0xFF;
		if (codeLength == 2)
			c = (c << 8) | (off + 1 < b.length ? b[off + 1] & 0xFF : 0);
		return c;
	}

	public String decode(byte[] b) {
		StringBuffer text = new StringBuffer();
		for (int off = 0; off < b.length; off += codeLength) {
			int len = Math.min(codeLength, b.length - off);
			String s = toUnicode == null ? null : toUnicode.lookup(b, off, len);
			if (s == null && encoding != null) {
				PdfName name = (PdfName) encoding.glyphNames.get(new Integer(code(b, off)));
				if (name != null)
					s = GlyphNames.getGlyph(name);
			}
			if (s != null)
				text.append(s);
			else
				text.append((char) code(b, off));
		}
		return text.toString();
	}

	/**
	 * The width of the codes in thousandths of the font size.
	 */
	public float getWidth(byte[] b) {
		float width = 0;
		for (int off = 0; off < b.length; off += codeLength)
			width += getWidth(code(b, off));
		return width;
	}

	private float getWidth(int code) {
		if (cidWidths != null) {
			// [c [w1 w2 ...]] gives c, c+1... their widths; [first last w] one width to a range
			for (int i = 0; i + 1 < cidWidths.size();) {
				int c = ((CosNumber) resolve(cidWidths.getRawItem(i))).intValue();
				PdfObject next = resolve(cidWidths.getRawItem(i + 1));
				if (next instanceof COSArray) {
					COSArray list = (COSArray) next;
					if (code >= c && code < c + list.size())
						return ((CosNumber) resolve(list.getRawItem(code - c))).floatValue();
					i += 2;
				} else {
					if (code >= c && code <= ((CosNumber) next).intValue())
						return ((CosNumber) resolve(cidWidths.getRawItem(i + 2))).floatValue();
					i += 3;
				}
			}
		} else if (code >= firstChar && code - firstChar < widths.length) {
			return widths[code - firstChar];
		}
		return defaultWidth;
	}
}
