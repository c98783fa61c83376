/*
 * Converts between packed opaque RGB and HSV, where each HSV component is a float in [0, 1].
 * boostSaturation converts to HSV, raises a weak saturation, and converts back. Inputs are
 * expected to be channel values from 0 to 255.
 */
package unnamed;

public class ColorUtil
{
  // Raises a low saturation by 0.25; otherwise returns the colour as opaque RGB.
  public static int boostSaturation(int R, int G, int B)
  {
    float[] hsv = new float[3];
    rgbToHsv(R, G, B, hsv);
    if (hsv[1] < 0.25F) {
      hsv[1] += 0.25F;
      return hsvToRgb(hsv[0], hsv[1], hsv[2]);
    }
    return 0xFF000000 | R << 16 | G << 8 | B << 0;
  }

  /**
   * Fills hsv as {hue, saturation, value} and returns it, allocating an array when null is passed.
   * Example: (0, 0, 255) has max 255 and min 0, so s = 1, and blue is the maximum. That gives h =
   * 4 + gc - rc = 4, and 4 / 6 ≈ 0.667.
   */
  public static float[] rgbToHsv(int r, int g, int b, float[] hsv)
  {
    if (hsv == null)
      hsv = new float[3];
    int mx = r > g ? r : g;
    if (b > mx)
      mx = b;
    int mn = r < g ? r : g;
    if (b < mn)
      mn = b;
    float max = mx / 255.0F;
    float s;
    if (mx != 0)
      s = (float)(mx - mn) / mx;
    else
      s = 0.0F;
    float h;
    // Grey and black have no hue, so hue is set to 0. This also avoids dividing by mx - mn = 0
    // below.
    if (s == 0.0F)
    {
      h = 0.0F;
    }
    else {
      float rc = (float)(mx - r) / (mx - mn);
      float gc = (float)(mx - g) / (mx - mn);
      float bc = (float)(mx - b) / (mx - mn);

      if (r == mx)
      {
        h = bc - gc;
      }
      else
      {
        if (g == mx)
          h = 2.0F + rc - bc;
        else
          h = 4.0F + gc - rc;
      }
      // Scales the sector hue from [-1, 5) into [0, 1), wrapping negative values upward by 1.
      h /= 6.0F;
      if (h < 0.0F)
        h += 1.0F;
    }
    hsv[0] = h;
    hsv[1] = s;
    hsv[2] = max;
    return hsv;
  }

  /**
   * Returns 0xFFRRGGBB. The hue is wrapped into [0, 1) and split into six sectors. Example: h =
   * 0.5, s = 1, v = 1 gives rh = 3 and f = 0, so p = 0 and q = 1. Case 3 then yields R = 0, G =
   * 255, B = 255.
   */
  public static int hsvToRgb(float h, float s, float v)
  {
    int R = 0, G = 0, B = 0;
    if (s == 0.0F)
    {
      // Adding 0.5 before the int cast rounds to the nearest channel value instead of truncating.
      int v1 = (int)(v * 255.0F + 0.5F);
      B = v1;
      G = v1;
      R = v1;
    }
    else
    {
      float rh = (h - (float)Math.floor(h)) * 6.0F;
      float f = rh - (float)Math.floor(rh);
      float p = v * (1.0F - s);
      float q = v * (1.0F - s * f);
      float t = v * (1.0F - s * (1.0F - f));
      switch ((int)rh) {
      case 0: 
        R = (int)(v * 255.0F + 0.5F);
        G = (int)(t * 255.0F + 0.5F);
        B = (int)(p * 255.0F + 0.5F);
        break;
      case 1: 
        R = (int)(q * 255.0F + 0.5F);
        G = (int)(v * 255.0F + 0.5F);
        B = (int)(p * 255.0F + 0.5F);
        break;
      case 2: 
        R = (int)(p * 255.0F + 0.5F);
        G = (int)(v * 255.0F + 0.5F);
        B = (int)(t * 255.0F + 0.5F);
        break;
      case 3: 
        R = (int)(p * 255.0F + 0.5F);
        G = (int)(q * 255.0F + 0.5F);
        B = (int)(v * 255.0F + 0.5F);
        break;
      case 4: 
        R = (int)(t * 255.0F + 0.5F);
        G = (int)(p * 255.0F + 0.5F);
        B = (int)(v * 255.0F + 0.5F);
        break;
      case 5: 
        R = (int)(v * 255.0F + 0.5F);
        G = (int)(p * 255.0F + 0.5F);
        B = (int)(q * 255.0F + 0.5F);
        break;
      default:
        break;
      }
    }
    return 0xFF000000 | R << 16 | G << 8 | B << 0;
  }
}
