package unnamed;

public class HexUtil {

    /** Each character of s as hex digits, at least 2 * width of them, separated by spaces. */
    public static String toHex(String s, int width) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            String digits = Integer.toHexString(s.charAt(i));
            if (i > 0)
                result.append(' ');
            for (int j = digits.length(); j < 2 * width; j++)
                result.append('0');
            result.append(digits);
        }
        return result.toString();
    }
}
