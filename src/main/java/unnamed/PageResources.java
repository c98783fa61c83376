package unnamed;

/**
 * A page's /Resources: its fonts, colour spaces and image XObjects, keyed by resource name.
 */
public class PageResources {

	private FilterParams dictionary;
	private PdfResources file;

	public PageResources(FilterParams dictionary, PdfResources file) {
		this.dictionary = dictionary;
		this.file = file;
	}

	/**
	 * Fonts without /BaseFont (Type3) are left out: the extractor reads every font's base name.
	 */
	public FilterMap getFonts() {
		FilterMap result = new FilterHashMap();
		FilterParams fonts = (FilterParams) dictionary.get(PdfName.of("Font"));
		if (fonts != null) {
			for (TableIterator i = fonts.getKeys().iterator(); i.hasNext();) {
				PdfName name = (PdfName) i.next();
				FilterParams font = (FilterParams) fonts.get(name);
				if (font != null && font.get(PdfName.BASE_FONT) != null)
					result.put(name, new SimpleElement(font, file));
			}
		}
		return result;
	}

	/**
	 * A colour space that can't be made is left out.
	 */
	public FilterMap getColorSpaces(PdfResources file) {
		FilterMap result = new FilterHashMap();
		FilterParams spaces = (FilterParams) dictionary.get(PdfName.of("ColorSpace"));
		if (spaces != null) {
			for (TableIterator i = spaces.getKeys().iterator(); i.hasNext();) {
				PdfName name = (PdfName) i.next();
				try {
					ColorSpace space = ColorSpace.create(spaces.get(name), file);
					if (space != null)
						result.put(name, space);
				} catch (ColorSpaceException e) {
				}
			}
		}
		return result;
	}

	/**
	 * The image XObjects, parsed but not decoded; form XObjects are left out.
	 */
	public FilterMap getImages(PdfResources file) {
		FilterMap result = new FilterHashMap();
		FilterParams objects = (FilterParams) dictionary.get(PdfName.of("XObject"));
		if (objects != null) {
			for (TableIterator i = objects.getKeys().iterator(); i.hasNext();) {
				PdfName name = (PdfName) i.next();
				PdfObject object = objects.get(name);
				if (object instanceof PdfStream
						&& PdfName.of("Image").equals(((PdfStream) object).get(PdfName.of("Subtype"))))
					result.put(name, PdfImage.parse(object, file));
			}
		}
		return result;
	}
}
