package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * A PdfImage object describes an image that appears in a PDF document.
 */
public class PdfImage {
    private static Logger log         = Logger.getLogger(PdfImage.class);

    public boolean        isReady     = false;
    public boolean        isSmooth    = false;
    private String        errorMessage = "";                                  // Error message
    private int           width;                                              // Width, Height and BitsPerComponent values of image
    private int           height;
    private int           bitsPerComponent;
    private boolean       imageMask   = false;                                // Is an image mask

    private ColorSpace    colorSpace;                                         // ColorSpace
    private InputStream   sampleStream;                                       // Inputstream for data of image
    private PdfStream     pdfStream;                                          // Data comprising the image

    /**
     * Bit flags: 1 error, 2 width and height read, 4 BitsPerComponent read, 8 ColorSpace read, 16
     * sample decoding started.
     */
    private int           status      = 0;                                    // Status flags of parsing

    /**
     * 3 means DCT data went to the platform decoder; 4 means it was too large for it.
     */
    private int           decodeStatus = 0;                                   // Status of image decoding
    private float         positionX;                                          // Position
    private float         positionY;
    private float         scaleY;                                             // Scale
    private float         scaleX;

    /**
     * Create and initialize an PdfObject image from PDF
     * 
     * Creates a PdfImage instance from a PDF object that represents an image.
     * This is a non-blocking call and does not actually decode the image.
     * 
     * @param cos cos object representing the image to be parsed, must be an
     *        instance of [{@link PdfStream}]
     * @param res resources a set of PdfResources containing any referenced
     *        objects (such as a color space specification)
     * @return an instance of PdfImage containing the parsed image
     */
    public static PdfImage parse(PdfObject cos, PdfResources res)
    {
        // Never returns null; on failure the returned object has status bit 1 set and an error
        // message.
        PdfImage ret = new PdfImage();

        if (!(cos instanceof PdfStream)) {
            ret.fail("Bad image: COSOStream expected");
            return ret;
        }
            
        PdfStream oStream = (PdfStream) cos;
    	PdfObject imageObj;

        // Width
        imageObj = oStream.get(PdfName.of("Width"));
        if (imageObj == null || !(imageObj instanceof PdfNumber)) {
            ret.fail("Bad image: Width error");
            return ret;
        }
        else {
            ret.width = ((PdfNumber) imageObj).intValue();
        }

        // Height
        imageObj = oStream.get(PdfName.of("Height"));
        if (imageObj == null || !(imageObj instanceof PdfNumber)) {
            ret.fail("Bad image: Height error");
            return ret;
        }
        else {
            ret.height = ((PdfNumber) imageObj).intValue();
        }

        // width and height read
        ret.addStatus(2);

        // BitsPerComponent (must be 1, 2, 4, 8 or 16)
        imageObj = oStream.get(PdfName.of("BitsPerComponent"));
        if (imageObj == null || !(imageObj instanceof PdfNumber)) {
            ret.fail("Bad image: BitsPerComponent error");
            return ret;
        }
        else {
            ret.bitsPerComponent = ((PdfNumber) imageObj).intValue();
            if (ret.bitsPerComponent != 1 && ret.bitsPerComponent != 2 && 
                ret.bitsPerComponent != 4 && ret.bitsPerComponent != 8 &&
                ret.bitsPerComponent != 16) {
                ret.fail("Bad image: BitsPerComponent value error");
                return ret;
            }
        }
        // BitsPerComponent read
        ret.addStatus(4);

        // ImageMask Logic
        imageObj = oStream.get(PdfName.of("ImageMask"));
        // ImageMask is optional; a missing entry or one that is not a boolean leaves imageMask
        // false.
        if (imageObj != null && imageObj instanceof PdfBoolean) {
            ret.imageMask = ((PdfBoolean) imageObj).booleanValue();
        }

        // We don't need the ColorSpace on an image mask
        if (!ret.imageMask) {
            // ColorSpace object
            imageObj = oStream.get(PdfName.of("ColorSpace"));
            if (imageObj == null) {
                ret.fail("Bad image: ColorSpace missing error");
                return ret;
            }
            else {
                try {
                    // May return null for an unrecognised name, and that is not reported as a
                    // failure here.
                    ret.colorSpace = ColorSpace.create(imageObj, res);
                }
                catch (ColorSpaceException cse) {
                    ret.fail("Bad image: ColorSpace error " + cse.getMessage());
                    return ret;
                }
            }
            // ColorSpace read
            ret.addStatus(8);
        }

        ret.pdfStream = oStream;
        // Gives the stream access to the resources used to resolve its filters and referenced
        // objects.
        ret.pdfStream.setInput(res);
        
        return ret;
    }

    /**
     * Decode the image data supplied by this object, returning an Image object
     * representing it, or null if it cannot be decoded. DCT-encoded data is
     * handed to the platform image decoder unless the image has more than
     * 200000 pixels.
     * 
     * @return an Image that corresponds to the information held by the stream.
     */
    public Image decodeImage() {
        // Reset so the status shows only the result of this decode.
        decodeStatus = 0;

        try {
        	// See if filter is DCT
            PdfObject filterObj = pdfStream.get(PdfName.of("Filter"));
            boolean useDCT = false;
            // When the filter is an array, only its first filter decides whether DCT is used.
            if (filterObj instanceof COSArray) {
            	PdfObject firstFilter = ((COSArray) filterObj).getRawItem(0);
                if (firstFilter != null && firstFilter instanceof PdfName && 
                	((PdfName) firstFilter).getName().equals("DCTDecode"))
                    useDCT = true;	
            }
            
        	if ((filterObj instanceof PdfName && ((PdfName) filterObj).getName().equals("DCTDecode")) || useDCT) {

                // Limit of 200000 pixels for the platform decoder, e.g. 500x400 passes and 500x401
                // is refused. The product is taken as a long, so very large values can't overflow.
                if (((long) width * height) > 200000)
                    {
                    	decodeStatus = 4; 
                        return null;
                    }
                decodeStatus = 3;
                addStatus(16);
                return Image.createImage(pdfStream.getBytes());
            }
            else {
                sampleStream = pdfStream.getInputStream();
                addStatus(16);
                return new SampleReader(this).decode();
            }
        }
        catch (Exception e) {
            // Any exception, including those from the platform decoder, becomes a failed status
            // and a null result.
            fail("Bad image: get sample data error " + e.getMessage());
            return null;
        }
	}
    
    private Image createUnsupportedImage()
    {
		log.warn("Unhandled PBM image");
        return null;
    }
    
    public void addStatus(int flag) {
        // Flags outside 1 to 32 are ignored without notice.
        if ((flag >= 1) && (flag <= 32))
            status |= flag;
    }

    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    private void fail(String msg) {
        // error flag
        addStatus(1);
        this.setErrorMessage(msg);
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float x) {
        this.positionX = x;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float y) {
        this.positionY = y;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("x=" + positionX + " y=" + positionY + " width=" + width +
                   " height=" + height + " status=" + status);
        buf.append(" err:" + errorMessage);
        buf.append("\n");

        return buf.toString();
    }

    public int getDecodeStatus() {
    	return decodeStatus;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
     */
    static Class classForName(String c) {
    	try {
    		return Class.forName(c);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
    
    /**
     * Static accessors that let other classes read PdfImage's private state.
     */
    static boolean isImageMask(PdfImage v) {
    	return v.imageMask;
    }
    
    static int getBitsPerComponent(PdfImage v) {
    	return v.bitsPerComponent;
    }
    
    static ColorSpace getColorSpace(PdfImage v) {
    	return v.colorSpace;
    }
    
    static Image getUnsupportedImage(PdfImage v) {
    	return v.createUnsupportedImage();
    }
    
    static int getWidth(PdfImage v) {
    	return v.width;
    }
    
    static InputStream getSampleStream(PdfImage v) {
    	return v.sampleStream;
    }
    
    static int getHeight(PdfImage v) {
    	return v.height;
    }

    static int setDecodeStatus(PdfImage v, int s) {
    		v.decodeStatus = s;
    		return s;
    }
    
    static void failWith(PdfImage v, String msg) {
    	v.fail(msg); 
    }
    
}
