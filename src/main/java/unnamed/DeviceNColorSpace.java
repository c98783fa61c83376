/*
 * Represents DeviceN color spaces: create rejects every input with a ColorSpaceException, toRGB
 * returns null and the component count is zero.
 */
package unnamed;

public class DeviceNColorSpace extends ColorSpace{

	public static ColorSpace create(PdfObject obj) throws ColorSpaceException
    {
		throw new ColorSpaceException("Color space DeviceN is not supported");
    }

	public Color toRGB(float[] value)
	{
		return null;
	}
	
    public int getNumComponents()
    {
        return 0;
    }

}
