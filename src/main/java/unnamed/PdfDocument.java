/*
 * Turns a stream of calls into a tree: addPage makes a Page child of the document, addParagraph a
 * PageContext under the current page, addInline and addFailedInline InlineText runs under the
 * current paragraph, and addBlockImage an ImageBlock under the page. Each addPage allocates a
 * fresh StringBuffer that the page and all its runs share, so run indices are offsets within that
 * page's text. Font and colour setters only change fields that later runs pick up. Calls must come
 * in order, page before paragraph before runs, since currentPage and currentParagraph are
 * dereferenced without checks.
 */
package unnamed;

/**
 * Builds a document model of pages, paragraphs, inline text runs and block images. Every page
 * shares one text buffer, and each InlineText records a start index and length into it. While
 * getStatus() returns 1, every mutator does nothing.
 */
public class PdfDocument extends PdfElement {

    private java.lang.String folderPath = null;
    private Page currentPage = null;
    private ImageBlock currentImage = null;
    private PageContext currentParagraph = null;
    private InlineText currentText = null;
    private FontCache fontCache = null;
    private java.lang.StringBuffer textBuffer = null;
    /**
     * Last font resolved; addInline rebuilds it from fontStyle and fontSize before each run.
     */
    private javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();
    private int fontStyle = javax.microedition.lcdui.Font.STYLE_PLAIN;
    private int fontSize = javax.microedition.lcdui.Font.SIZE_MEDIUM;
    /**
     * Colours are packed as 0xRRGGBB; nonStrokingColor becomes the colour of each following text
     * run unless its font is italic.
     */
    private int nonStrokingColor = 0;
    private int strokingColor = 0;
    /**
     * FontCache id for the next run or paragraph; -1 only until the constructor asks the cache.
     */
    private int fontId = -1;
    private boolean infoOnly = false;
    /**
     * Set when whitespace-only text arrives, so the next non-blank run gets one leading space
     * instead.
     */
    private boolean pendingSpace = false;
    private WriterThread writerThread = null;
    /**
     * Stays -1 until setStreamSize is called; setProperties reports it in kilobytes.
     */
    private long streamSize = -1L;
    public static java.lang.String folderUrl = "";
    private static Logger logger = Logger.getLogger(PdfDocument.class);

    public PdfDocument(java.lang.String folderPath, java.lang.String fileName, boolean infoOnly) {
        super(fileName, null);
        this.folderPath = folderPath;
        fontCache = FontCache.getInstance();
        fontId = fontCache.getId(font);
        this.infoOnly = infoOnly;
    }

    /**
     * Must be called before dispose, which terminates writerThread without a null check. The
     * document passes itself as both constructor arguments.
     */
    public void start() {
        writerThread = new WriterThread(this, this);
        writerThread.start();
    }

    /**
     * Closes the open paragraph and page, then starts a new page with its own empty text buffer.
     * rotation is stored on the page unchanged; addFailedInline passes -1.
     */
    public void addPage(int rotation) {
        logger.info("ADD PAGE");
        if (getStatus() == 1) {
            // In this state only heap figures are logged and no page is created.
            logger.debug(new StringBuffer().append("PDFDocument.addPage: Total Memory:").append(Runtime.getRuntime().totalMemory()).toString());
            logger.debug(new StringBuffer().append("PDFDocument.addPage: Free Memory:").append(Runtime.getRuntime().freeMemory()).toString());
        } else {
            logger.info("close paragraph");
            if (currentParagraph != null) {
                currentParagraph.close();
            }
            logger.info("close page");
            if (currentPage != null) {
                currentPage.close();
            }
            // A new buffer per page means InlineText start indices restart at 0 on every page.
            textBuffer = new java.lang.StringBuffer();
            currentPage = new Page(this, textBuffer);
            currentPage.setRotation(rotation);
            addChild(currentPage);
            logger.info("DONE ADD PAGE");
        }
    }

    /**
     * Requires a current page. The open paragraph is closed so the image sits after it as a direct
     * page child; currentParagraph stays set.
     */
    public void addBlockImage(PdfImage image) {
        logger.info("ADD BLOCK IMAGE...");
        if (getStatus() == 1) {
            return;
        }

        if (currentParagraph != null) {
            currentParagraph.close();
        }
        currentImage = new ImageBlock(currentPage, image);
        currentPage.addChild(currentImage);
        logger.info("... DONE ADD BLOCK IMAGE");
    }

    /**
     * Produces a one-line notice: a new page and paragraph holding StringTable entry 93 plus "!"
     * in small plain font and dark red 0x990000.
     */
    public void addFailedInline() {
        logger.info("ADD FAILED INLINE");
        if (getStatus() == 1) {
            return;
        }

        addPage(-1);
        addParagraph();
        javax.microedition.lcdui.Font dialogFont = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL,
                javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL);
        // fontId stays on this small font until setFontStyle or addInline recomputes it, so a
        // following addParagraph also uses it.
        fontId = fontCache.getId(dialogFont);
        java.lang.String text = new StringBuffer().append(StringTable.get(93)).append("!").toString();
        int txtStartIndex = textBuffer.length();
        int txtLength = text.length();
        int txtColor = 0x990000;
        textBuffer.append(text);
        currentText = new InlineText(currentParagraph, fontId, textBuffer, txtStartIndex, txtLength, txtColor);
        currentParagraph.addChild(currentText);
        logger.info("DONE ADD FAILED INLINE");
    }

    /**
     * Requires a page from addPage, since textBuffer and currentPage are used unchecked. The
     * newline goes into the buffer before the paragraph is made, so it belongs to no run; e.g. on
     * a fresh page the first run starts at index 1.
     */
    public void addParagraph() {
        logger.info("ADD PARAGRAPH");
        if (getStatus() == 1) {
            return;
        }

        if (currentParagraph != null) {
            currentParagraph.close();
        }
        textBuffer.append('\n');
        currentParagraph = new PageContext(currentPage, fontId);
        currentPage.addChild(currentParagraph);
        logger.info("...DONE ADD PARAGRAPH");
    }

    /**
     * Requires a current paragraph. Text whose trim() is empty adds nothing and only sets
     * pendingSpace; otherwise runs of spaces collapse to one, runs of dots are cut to nine, and
     * the result is appended to the page buffer as a new run.
     */
    public void addInline(java.lang.String text) {
        logger.info("ADD INLINE");
        if (getStatus() == 1) {
            return;
        }
        if(text.trim().equals("")) {
        	pendingSpace = true;
	        return;
        }
	// E.g. addInline("  ") followed by addInline("a") stores " a".
	if(pendingSpace) {
        	text = " " + text;
        }
        pendingSpace = false;
        
		// remove extra spacing //
    	int len = text.length();
		StringBuffer noSpTok = new StringBuffer(len);
		
		boolean isLastSpace = false;
        // Only the space character is collapsed; tabs and other whitespace pass through unchanged.
        // "a   b" becomes "a b".
        for(int i = 0; i < len; i++) {
        	char ch = text.charAt(i);
        	if(ch == ' ') {
        		if(isLastSpace)
        			continue;
        		isLastSpace = true;
        	}
        	else
        		isLastSpace = false;
        	noSpTok.append(ch);
        }
        
        String txtNoSp = noSpTok.toString();
        len = txtNoSp.length();
        // remove extra dots 
		StringBuffer noDots = new StringBuffer(len);
		
		int dots = 0;
        // dots counts the dots already kept in the current run; once it reaches 9, further dots
        // are dropped, so twelve dots in a row become nine.
        for(int i = 0; i < len; i++) {
        	char ch = txtNoSp.charAt(i);
        	if(ch == '.') {
        		if(dots > 8)
        			continue;
        		dots++;
        	}
        	else
        		dots = 0;
        	noDots.append(ch);
        }
        logger.info(new StringBuffer().append("txt :[").append(txtNoSp).append("]").toString());
        logger.info(new StringBuffer().append("new :[").append(noDots.toString()).append("]").toString());
        java.lang.String txtNoDots = noDots.toString();

        // The font is rebuilt here so that a preceding setFontSize takes effect, which that setter
        // does not do itself.
        font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, fontStyle, fontSize);
        fontId = fontCache.getId(font);
        // The start is the buffer length before appending, so start plus length covers exactly the
        // new text.
        int txtStartIndex = textBuffer.length();
        int txtLength = txtNoDots.length();
        int txtColor = nonStrokingColor;

        // Italic runs are drawn in grey 0x666666 whatever the non-stroking colour is.
        if (FontCache.getInstance().getFont(fontId).isItalic() == true) {
            txtColor = 0x666666;
        }

        textBuffer.append(txtNoDots);
        currentText = new InlineText(currentParagraph, fontId, textBuffer, txtStartIndex, txtLength, txtColor);
        currentParagraph.addChild(currentText);

        logger.info("... DONE ADD INLINE");
    }

    /**
     * Unlike setFontSize, this updates font and fontId at once, so a paragraph added next already
     * uses the new style.
     */
    public void setFontStyle(int fontStyle) {
        if (getStatus() == 1) {
            return;
        }
        this.fontStyle = fontStyle;
        font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, this.fontStyle, fontSize);
        fontId = fontCache.getId(font);
    }

    /**
     * Maps a point size to one of three device sizes after truncation: 12 or less small, 24 or
     * more large, anything between medium; e.g. 12.9 truncates to 12 and gives small, 18.0 gives
     * medium. Only the field changes; addInline applies it.
     */
    public void setFontSize(float fontSize) {
        if (getStatus() == 1) {
            return;
        }
        int roundedFontSize = (int) fontSize;
        // Medium is the fallback.
        this.fontSize = javax.microedition.lcdui.Font.SIZE_MEDIUM;
        if (roundedFontSize <= 12) {
            this.fontSize = javax.microedition.lcdui.Font.SIZE_SMALL;
        } else if (roundedFontSize >= 24) {
            this.fontSize = javax.microedition.lcdui.Font.SIZE_LARGE;
        }
    }

    public void setStrokingColor(Color color) {
        logger.info("... set stoking color");
        if (getStatus() == 1) {
            return;
        }

        if ((color == null) || (color == Color.UNSET)) {
            color = Color.DEFAULT;
        }

        // Components are taken as 0..1 and packed as 0xRRGGBB; e.g. red 1.0, green 0.5, blue 0
        // give 255, 127 (127.5 truncated) and 0, so 0xFF7F00.
        strokingColor = ((int) (255 * color.getRed()) << 16) | ((int) (255 * color.getGreen()) << 8) | (int) (255 * color.getBlue());
        logger.info("... done set stoking color");
    }

    public void setNonStrokingColor(Color color) {
        logger.info("set non stoking color");
        if (getStatus() == 1) {
            return;
        }

        // Null or UNSET falls back to Color.DEFAULT, packed plainly; any other colour goes through
        // ColorUtil.boostSaturation with 0..255 components.
        if ((color == null) || (color == Color.UNSET)) {
            color = Color.DEFAULT;
            nonStrokingColor = ((int) (255 * color.getRed()) << 16) | ((int) (255 * color.getGreen()) << 8) | (int) (255 * color.getBlue());
        } else {
            nonStrokingColor = ColorUtil.boostSaturation((int) (255 * color.getRed()), (int) (255 * color.getGreen()), (int) (255 * color.getBlue()));
        }
        logger.info("done set non stoking color");
    }



    /**
     * Rewrites a Vector of two-element String arrays in place: recognised keys, matched
     * case-insensitively, get localised labels from StringTable, the two date keys also get
     * reformatted values, and every other entry, including one with a null key, is removed. A file
     * size row is then appended and the Vector stored as the element's properties. A null argument
     * returns without storing anything.
     */
    public void setProperties(java.util.Vector properties) {
        logger.info("SET PROPERTIES");
        if (getStatus() == 1) {
            return;
        }

        if (properties == null) {
            properties = new java.util.Vector(0);
            return;
        } else {
            // Walking from the end lets removeElementAt drop entries without shifting any entry
            // not yet visited.
            for (int index = properties.size() - 1; index >= 0; --index) {
                java.lang.String[] entry = (java.lang.String[]) properties.elementAt(index);
                java.lang.String key = entry[0];
                if (key == null) {
                    properties.removeElementAt(index);
                    continue;
                }
                key = key.toLowerCase();

                if (key.equals("title")) {
                    entry[0] = StringTable.get(182);
                } else if (key.equals("author")) {
                    entry[0] = StringTable.get(9);
                } else if (key.equals("subject")) {
                    entry[0] =StringTable.get(161);
                } else if (key.equals("keywords")) {
                    entry[0] = StringTable.get(73);
                } else if (key.equals("creationdate")) {
                    entry[0] = StringTable.get(38);
                    entry[1] = parseIsoDate(entry[1]);
                } else if (key.equals("moddate")) {
                    entry[0] = StringTable.get(82);
                    entry[1] = parseIsoDate(entry[1]);
                } else if (key.equals("creator")) {
                    entry[0] = StringTable.get(7);
                } else if (key.equals("producer")) {
                    entry[0] = "Producer";
                } else {
                    properties.removeElementAt(index);
                }
            }
        }

        // Integer division truncates toward zero: 5000 bytes shows "4 kB", and the unset -1 shows
        // "0 kB".
        properties.addElement(new java.lang.String[]{StringTable.get(156), new StringBuffer().append("").append((streamSize / 1024)).append(" kB").toString()});
        this.properties = properties;
        logger.info("... DONE SET PROPERTIES");
    }

    /**
     * Turns a PDF date like D:YYYYMMDDHHmmSS... into DD.MM.YYYY HH:mm:ss followed by the zone part.
     */
    private static java.lang.String parseIsoDate(java.lang.String dateIso8824) {
        logger.info("... getDateFromIso8824");
        // Values without the D: prefix are returned unchanged.
        if (!dateIso8824.startsWith("D:"))
            return dateIso8824;
        java.lang.StringBuffer buffer = new java.lang.StringBuffer();
        try {
            // Builds DD.MM.YYYY by appending the year and then inserting month and day at the
            // front. With "D:YYYYMMDDHHmmSSOHH'mm" the result is "DD.MM.YYYY HH:mm:SS OHH'mm".
            buffer.append(dateIso8824.substring(2, 6));
            buffer.insert(0, new StringBuffer().append(dateIso8824.substring(6, 8)).append(".").toString());
            buffer.insert(0, new StringBuffer().append(dateIso8824.substring(8, 10)).append(".").toString());
            buffer.append(' ');
            buffer.append(dateIso8824.substring(10, 12));
            buffer.append(':');
            buffer.append(dateIso8824.substring(12, 14));
            buffer.append(':');
            buffer.append(dateIso8824.substring(14, 16));
            buffer.append(' ');
            buffer.append(dateIso8824.substring(16, 22));
        } catch (Exception e) {
        }
        // A value too short for one of the substrings ends the conversion, and whatever was built
        // so far is returned; e.g. a date with no zone part yields DD.MM.YYYY HH:mm:SS followed by
        // a space.
        logger.info("... DONE getDateFromIso8824");
        return buffer.toString();
    }

    public java.lang.String getFolderPath() {
        return folderPath;
    }

    /**
     * No separator is inserted, so folderPath must already end with one to form a valid path.
     */
    public java.lang.String getPath() {
        return new StringBuffer().append(folderPath).append(getFileName()).toString();
    }

    /**
     * Stops the writer thread before the inherited cleanup.
     */
    public void dispose() {
        logger.debug("PDFDocument destructor");
        writerThread.terminate();
        super.dispose();
    }

    /**
     * Static accessors that let WriterThread read and set the document's private state.
     */
    static Logger getLogger() {
        return logger;
    }

    /**
     * Returns the assigned size so callers can use it inline.
     */
    static long setStreamSize(PdfDocument d, long size) {
        return d.streamSize = size;
    }

    static long getStreamSize(PdfDocument d) {
        return d.streamSize;
    }

    static boolean isInfoOnly(PdfDocument d) {
        return d.infoOnly;
    }

    static Page getCurrentPage(PdfDocument d) {
        return d.currentPage;
    }

    static PageContext getCurrentParagraph(PdfDocument d) {
        return d.currentParagraph;
    }

}
