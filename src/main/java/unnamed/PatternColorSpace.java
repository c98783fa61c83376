/*
 * Placeholder for the Pattern color space: create always throws ColorSpaceException, toRGB returns
 * null and the component count is 0.
 */
package unnamed;

public class PatternColorSpace
    extends ColorSpace
{

    public static ColorSpace create( PdfObject colorSpaceDescription )
        throws ColorSpaceException
    {
        throw new ColorSpaceException( "Color space Pattern is not supported" );
    }

    public  Color  toRGB( float[] componentValues )
    {
        return  null;
    }

    public  int  getNumComponents()
    {
        return 0;
    }

}
