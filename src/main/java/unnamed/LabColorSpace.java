/*
 * Converts CIE L*a*b* samples to RGB. create reads WhitePoint, BlackPoint and Range from a
 * dictionary. toRGB turns Lab into XYZ scaled by the white point, maps XYZ through a fixed matrix
 * to linear RGB, normalizes so the white point gives 1 per channel, and takes a square root.
 * getDefaultRanges gives each component's start and span for decoding samples. The normalization
 * factors are set only in create; an instance made with the constructor alone keeps them at 0.
 */
package unnamed;

public class LabColorSpace
    extends ColorSpace
{

    /**
     * The standard XYZ to linear sRGB (D65) matrix, with rows giving R, G and B.
     */
    private static float[][] xyzToRgb =
    { {  3.240449f, -1.537136f, -0.498531f },
      { -0.969265f,  1.876011f,  0.041556f },
      {  0.055643f, -0.204026f,  1.057229f } };

    /**
     * The white point defaults to 1 on each axis when the dictionary has no WhitePoint; these
     * values scale XYZ in toRGB and set the normalization factors.
     */
    private float  whitePointX = 1;
    private float  whitePointY = 1;
    private float  whitePointZ = 1;
    private float  blackPointX = 0;
    private float  blackPointY = 0;
    private float  blackPointZ = 0;
    /**
     * a and b default to the range -100..100; the maxima are set in the constructor.
     */
    private float  rangeAMin = -100;
    private float  rangeAMax;
    private float  rangeBMin = -100;
    private float  rangeBMax;

    /**
     * These are the reciprocals of the white point's linear RGB, so a white sample normalizes to 1
     * in each channel.
     */
    private float  invNormR;
    private float  invNormG;
    private float  invNormB;

    public LabColorSpace()
    {
        rangeAMax = 100;
        rangeBMax = 100;
    }

    public static ColorSpace create( PdfObject colorSpace )
        throws ColorSpaceException
    {
        // A single indirect reference is resolved before the dictionary check.
        if ( colorSpace instanceof PdfReference ) {
            colorSpace = ((PdfReference)colorSpace).getObject();
        }
        if ( !(colorSpace instanceof FilterParams) ) {
            throw new ColorSpaceException( "COSDictionary object expected" );
        }
        LabColorSpace lab = new LabColorSpace();
        FilterParams dict = (FilterParams)colorSpace;
        PdfObject whitePoint = dict.get( PdfName.of( "WhitePoint" ) );
        // Each array is read by fixed position, and its items must be CosNumber or the cast throws
        // ClassCastException.
        if ( whitePoint != null && whitePoint instanceof COSArray ) {
            COSArray array = (COSArray)whitePoint;
            lab.whitePointX = ((CosNumber)array.getRawItem(0)).getFloat();
            lab.whitePointY = ((CosNumber)array.getRawItem(1)).getFloat();
            lab.whitePointZ = ((CosNumber)array.getRawItem(2)).getFloat();
        }
        PdfObject blackPoint = dict.get( PdfName.of( "BlackPoint" ) );
        if ( blackPoint != null && blackPoint instanceof COSArray ) {
            COSArray array = (COSArray)blackPoint;
            lab.blackPointX = ((CosNumber)array.getRawItem(0)).getFloat();
            lab.blackPointY = ((CosNumber)array.getRawItem(1)).getFloat();
            lab.blackPointZ = ((CosNumber)array.getRawItem(2)).getFloat();
        }
        PdfObject range = dict.get( PdfName.of( "Range" ) );
        if ( range != null && range instanceof COSArray ) {
            COSArray array = (COSArray)range;
            lab.rangeAMin = ((CosNumber)array.getRawItem(0)).getFloat();
            lab.rangeAMax = ((CosNumber)array.getRawItem(1)).getFloat();
            lab.rangeBMin = ((CosNumber)array.getRawItem(2)).getFloat();
            lab.rangeBMax = ((CosNumber)array.getRawItem(3)).getFloat();
        }
        // With the default white point (1,1,1) the rows sum to 1.204782, 0.948302 and 0.908846,
        // giving factors near 0.830, 1.0545 and 1.1003.
        lab.invNormR = 1 / (xyzToRgb[0][0]*lab.whitePointX
                          + xyzToRgb[0][1]*lab.whitePointY
                          + xyzToRgb[0][2]*lab.whitePointZ);
        lab.invNormG = 1 / (xyzToRgb[1][0]*lab.whitePointX
                          + xyzToRgb[1][1]*lab.whitePointY
                          + xyzToRgb[1][2]*lab.whitePointZ);
        lab.invNormB = 1 / (xyzToRgb[2][0]*lab.whitePointX
                          + xyzToRgb[2][1]*lab.whitePointY
                          + xyzToRgb[2][2]*lab.whitePointZ);
        return lab;
    }

    public  Color  toRGB( float[] values )
    {
        float  xr, yr, zr;
        // This is the inverse Lab transform: fy comes from L, fx adds a/500 to it and fz subtracts
        // b/200.
        float  fy = (values[0] + 16) / 116;
        float  fx = fy + values[1] / 500;
        // At or above 6/29 the inverse is the cube; below it, the linear segment
        // 3*(6/29)^2*(f-4/29), written as 108/841. Example: L=100, a=b=0 gives fx=fy=fz=1 and
        // xr=yr=zr=1, so XYZ equals the white point.
        if ( fx >= 6.0/29 ) {
            xr = fx*fx*fx;
        } else {
            xr = 108f / 841 * (fx - 4f / 29);
        }
        float  x = xr*whitePointX;
        if ( fy >= 6.0/29 ) {
            yr = fy*fy*fy;
        } else {
            yr = 108f / 841 * (fy - 4f / 29);
        }
        float  y = yr*whitePointY;
        float  fz = fy - values[2] / 200;
        if ( fz >= 6.0/29 ) {
            zr = fz*fz*fz;
        } else {
            zr = 108f / 841 * (fz - 4f / 29);
        }
        float  z = zr*whitePointZ;

        float  rLin =
            xyzToRgb[0][0]*x + xyzToRgb[0][1]*y + xyzToRgb[0][2]*z;
        float  gLin =
            xyzToRgb[1][0]*x + xyzToRgb[1][1]*y + xyzToRgb[1][2]*z;
        float  bLin =
            xyzToRgb[2][0]*x + xyzToRgb[2][1]*y + xyzToRgb[2][2]*z;
        // Continuing that example, each linear channel times its factor is 1, so the result is
        // white. The square root on the clamped value acts as a gamma of 2 encoding.
        return  new Color( (float)Math.sqrt( clamp(rLin*invNormR) ),
                           (float)Math.sqrt( clamp(gLin*invNormG) ),
                           (float)Math.sqrt( clamp(bLin*invNormB) ) );
    }

    /**
     * An image's samples span L 0..100 and a, b over their Range.
     */
    public void getDefaultRanges( float[] defaults, float[] ranges, int bpc )
    {
        // defaults holds each component's start and ranges holds its span; with the default Range,
        // a starts at -100 and spans 200.
        defaults[0] = 0;
        ranges[0] = 100;
        defaults[1] = rangeAMin;
        ranges[1] = rangeAMax - rangeAMin;
        defaults[2] = rangeBMin;
        ranges[2] = rangeBMax - rangeBMin;
    }

    public  int  getNumComponents()
    {
        // The three components are L, a and b.
        return 3;
    }

}
