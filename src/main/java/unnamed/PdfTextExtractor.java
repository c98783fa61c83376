package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Font;

/**
 * Extracts the text of PDF pages and passes it, together with changes of font
 * style, font size and colours, to a text sink.
 */

public class PdfTextExtractor extends ContentStreamProcessor {
	/**
	 * Counts pages that reached processPageStream; only this count is compared with firstPage and
	 * lastPage, so pages without content do not shift the range.
	 */
	private static Logger log = Logger.getLogger(PdfTextExtractor.class);

	private int pageCount = 0;
	private int firstPage = 1;
	private int lastPage = Integer.MAX_VALUE;
	private DocumentCatalog document;
	private PdfDocument textSink;
	private SegmentSorter elementList = null;
	int pageIndex = 0;

	private int currentRotation = -4;

	private PageAttributes currentPage = null;

	/**
	 * Creates a new text extractor.
	 * 
	 * @param file
	 *            the file the page content is read from
	 */
	public PdfTextExtractor(PdfResources file) {
		super(file);
	}

	/**
	 * Extracts the text of the pages in the selected range into the text sink.
	 * 
	 * @param document
	 *            document anchor.
	 * @param textSink
	 *            text sink.
	 */
	public void processDocument(TreeNode document, PdfDocument textSink) {
		processDocument(new DocumentCatalog(document), textSink);
	}

	/**
	 * Extracts the text of the pages in the selected range into the text sink.
	 * 
	 * @param document
	 *            document anchor.
	 * @param textSink
	 *            text sink.
	 */
	public void processDocument(DocumentCatalog document, PdfDocument textSink) {
		pageCount = 0;
		this.document = document;
		this.textSink = textSink;
		processPages(this.document.getPageTree().getPageList());
	}

	protected void processPages(ObjectSequence pages) {

		// a text sink status of 1 stops the extraction
		for (TableIterator i = pages.iterator(); i.hasNext()
				&& textSink.getStatus() != 1;) {
			PageAttributes p = (PageAttributes) i.next();
			currentPage = p;
			p.setFile(file);
			currentRotation = p.getRotation();
			log.debug("processPages ... ");
			PdfObject contents = p.getDictionary().get(PdfName.CONTENTS);
			if (contents != null) {
				log.debug("... Contents " + contents);
				if (contents instanceof PdfStream) {
					PdfStream stream = (PdfStream) contents;
					stream.setInput(file);
					try {
						log.debug("Process page from stream... ");
						processPageStream(p, stream);
						log.debug("...done process page from stream");
					} catch (OutOfMemoryError e) {
						log.error("Unable to process page from stream... Type "
								+ e.getClass().getName() + " Explanation: "
								+ e.getMessage());
						textSink.addFailedInline();
					} catch (Throwable e) {
						log.error("Unable to process page from stream... Type "
								+ e.getClass().getName() + " Explanation: "
								+ e.toString());
						textSink.addFailedInline();
					}
				} else if (contents instanceof COSArray) {
					log.debug("Process page from COSArray...");
					COSArray array = (COSArray) contents;
					byte ch[] = new byte[1024];
					int r = 0;
					// An empty array processes nothing: the page is neither counted nor marked
					// failed.
					if (array.size() > 0) {
						try {
							// Every entry must be a reference to a stream, or a ClassCastException
							// marks the sink failed below. The first stream's dictionary serves
							// the joined stream.
							PdfStream stream = (PdfStream) ((PdfReference) array.getRawItem(0))
									.getObject();
							PdfStream concat = new PdfStream(stream.getDictionary(),
									file);
							OutputStream out = concat.getOutputStream();

							// concatenate all content streams of the page
							for (int k = 0; k < array.size(); k++) {

								stream = (PdfStream) ((PdfReference) array
										.getRawItem(k)).getObject();
								log.debug("Content : COSStream length ="
										+ stream.getLength());

								stream.setInput(file);

								InputStream in = stream.getInputStream();
								while ((r = in.read(ch, 0, 1024)) != -1)
									out.write(ch, 0, r);

								// The newline keeps the last token of one stream from merging with
								// the first token of the next.
								out.write("\n".getBytes("ISO-8859-1"));
							}

							processPageStream(p, concat);
						} catch (OutOfMemoryError e) {
							log.error("Unable to process page from COSArray... . Type "
									+ e.getClass().getName()
									+ " Explanation: " + e.getMessage());
							textSink.addFailedInline();
						} catch (Throwable e) {
							log.error("Unable to process page from COSArray... . Type "
									+ e.getClass().getName()
									+ " Explanation: " + e.getMessage());
							textSink.addFailedInline();
						}
					}
					log.debug("... done process page from COSArray");

				} else {

					log.warn("Unable to process page. Unknown content type...");
					textSink.addFailedInline();
				}
			}
		}
	}

	protected void processPageStream(PageAttributes p, PdfStream content)
			throws IOException {
		if (textSink.getStatus() == 1)
			return;
		log.debug("find resources ...");
		PageResources resources = p.findResources();
		log.debug("fonts ...");
		FilterMap fonts = null;
		if (resources != null)
			fonts = resources.getFonts();
		log.debug("color spaces ...");
		FilterMap colorSpaces = null;
		if (resources != null)
			colorSpaces = resources.getColorSpaces(file);
		log.debug("images ...");
		FilterMap images = null;
		if (resources != null)
			images = resources.getImages(file);

		log.debug("page ..." + pageCount);
		// Counted before the range check, so skipped pages still advance it; with firstPage 3 and
		// lastPage 4 only the third and fourth counted pages are emitted.
		pageCount++;
		if (pageCount >= firstPage && pageCount <= lastPage) {

			// 612 by 792 points (US Letter) apply when there is no usable CropBox.
			float width = 612;
			float height = 792;
			log.debug("get dictionary ...");
			FilterParams dictionary = p.getDictionary();

			log.debug("crop box ...");

			COSArray cropBox = (COSArray) dictionary
					.get(PdfName.of("CropBox"));
			if (cropBox != null) {
				try {
					// Entries 2 and 3 are the upper-right corner, less the lower-left corner in
					// entries 0 and 1: [0 0 595 842] gives 595 by 842. A missing or non-numeric
					// entry keeps the defaults.
					width = ((PdfNumber) cropBox.getRawItem(2)).floatValue()
							- ((PdfNumber) cropBox.getRawItem(0)).floatValue();
					height = ((PdfNumber) cropBox.getRawItem(3)).floatValue()
							- ((PdfNumber) cropBox.getRawItem(1)).floatValue();
				} catch (Exception e) {
					log.warn("PDF document does't have CropBox dictionary object'");
				}
			}

			// preparation for page processing: create new element list
			log.debug("elements list ...");
			// showText and processImage add to this list, so it must exist before
			// processStream runs.
			elementList = new SegmentSorter(width, height);

			log.debug("process stream ...");
			try {

				// A failure here is only logged; what was collected so far is still flushed and
				// the page is not marked failed.
				processStream(content, fonts, colorSpaces, images,
						-(float) p.getEffectiveRotation());

			} catch (Throwable e) {
				log.error("Unable to process stream! " + e.getMessage());
			}

			textSink.addPage(currentRotation);
			textSink.addParagraph();

			log.debug("flush text ...");

			flushText(width);
		}
	}

	/**
	 * Joins consecutive text into one line, handed to the sink when a paragraph starts, when
	 * style, size or a colour changes, and at the end.
	 */
	protected void flushText(float pageWidth) {
		StringBuffer line = new StringBuffer(); // put words to form line
		float lastFontSize = (float) -1.0;
		int lastFontStyle = -1;
		TextElement last = null;
		Color lastStroke = null;
		Color lastNonStroke = null;

		Object disableObject = null;
		Object colorNonStrokeObject = null;

		PageQuery pageQuery = new PageQuery(currentPage);

		TableIterator iterator = elementList.sort(new SegmentComparator(pageQuery))
				.iterator();
		while (iterator.hasNext()) {
			if (textSink.getStatus() == 1)
				return;
			Segment segment = (Segment) iterator.next();
			Line el = segment.getElement();

			log.debug("element " + el);

			if (el instanceof ImageElement) {
				textSink.addBlockImage(((ImageElement) el).getImage());
			} else {
				TextElement current = (TextElement) el;
				boolean fontStyleChanged = false;
				boolean fontSizeChanged = false;
				boolean colorStrokeChanged = false;
				boolean colorNonStrokeChanged = false;
				int fontStyle = Font.STYLE_PLAIN;

				// Style is recomputed only when the font object differs by reference;
				// "Helvetica-BoldOblique" gives bold and italic.
				if (last == null || last.getFont() != current.getFont()) {

					final String baseFontName = ((PdfName) (((FilterParams) current.getFont()
							.getDictionary()).get(PdfName.BASE_FONT)))
							.getName();
					if (baseFontName.toLowerCase().indexOf("ital") != -1) {
						fontStyle |= Font.STYLE_ITALIC;
					}
					if (baseFontName.toLowerCase().indexOf("oblique") != -1) {
						fontStyle |= Font.STYLE_ITALIC;
					}
					if (baseFontName.toLowerCase().indexOf("bold") != -1) {
						fontStyle |= Font.STYLE_BOLD;
					}
					if (baseFontName.toLowerCase().indexOf("-medi") != -1) {
						fontStyle |= Font.STYLE_BOLD;
					}
					// Only a different style counts, so switching between two fonts of the same
					// style emits nothing.
					if (lastFontStyle != fontStyle) {
						lastFontStyle = fontStyle;
						fontStyleChanged = true;
					}
				}

				if (lastFontSize != current.getFontSize()) {
					lastFontSize = current.getFontSize();
					fontSizeChanged = true;
				}
				// Colours are compared by reference; equal colours in distinct objects still count
				// as a change.
				if (lastStroke != current.getStrokeColor()) {
					lastStroke = current.getStrokeColor();
					colorStrokeChanged = true;
				}
				if (lastNonStroke != current.getNonStrokeColor()) {
					lastNonStroke = current.getNonStrokeColor();
					colorNonStrokeChanged = true;
				}

				if (current.getText() != null) {
					if (segment.isParagraph()) {
						log.debug("add inline text!");
						if (line.length() > 0) {
							textSink.addInline(line.toString());
							line.setLength(0);
						}
						textSink.addParagraph();
					}

					// flush the collected text before the style changes
					if ((fontStyleChanged || fontSizeChanged
							|| colorStrokeChanged || colorNonStrokeChanged)
							&& line.length() > 0) {
						textSink.addInline(line.toString());
						line.setLength(0);
					}

					log.debug("append text...");
					line.append(current.getText());
					log.debug("...done append text");
				}

				// These run after the old-style text was flushed and before the current text is,
				// so the sink applies them to it.
				if (fontStyleChanged)
					textSink.setFontStyle(fontStyle);

				if (fontSizeChanged)
					textSink.setFontSize(current.getFontSize());

				if (colorStrokeChanged)
					textSink.setStrokingColor(current.getStrokeColor());

				if (colorNonStrokeChanged)
					textSink.setNonStrokingColor(current.getNonStrokeColor());

				last = current;
			}
		}
		log.debug("add inline text...");
		if (line.length() > 0) {
			textSink.addInline(line.toString());
			line.setLength(0);
		}
		log.debug("... done flushText");
	}

	/**
	 * Shows a text string and records the resulting element.
	 * 
	 * @param string
	 *            the string to show.
	 * @throws IOException
	 *             if the text cannot be processed.
	 */
	protected TextElement showText(byte[] string) throws IOException {
		// Once the sink status is 1 nothing is recorded and callers receive null.
		if (textSink.getStatus() == 1)
			return null;
		TextElement el = super.showText(string);
		elementList.add(el);
		return el;
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	/**
	 * Processes an image element and records the result.
	 * 
	 * @param element
	 *            the element to process.
	 */
	protected ImageElement processImage(ImageElement element) {
		if (textSink.getStatus() == 1) return null;
		ImageElement result = super.processImage(element);

		elementList.add(result);

		return result;
	}

}
