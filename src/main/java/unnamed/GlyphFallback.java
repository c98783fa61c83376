package unnamed;

/**
 * Text for glyph names that GlyphNames lacks: uniXXXX (one or more groups of four hex digits),
 * uXXXX to uXXXXXX, name.suffix as its name, and the f ligatures ff, ffi, ffl as their letters (as
 * GlyphNames gives fi and fl).
 */
public class GlyphFallback {

    public static String lookup(PdfName glyph) {
        String name = glyph.getName();
        int dot = name.indexOf('.');
        if (dot > 0)
            return GlyphNames.getGlyph(PdfName.of(name.substring(0, dot)));
        if (name.equals("ff") || name.equals("ffi") || name.equals("ffl"))
            return name;
        StringBuffer text = new StringBuffer();
        try {
            if (name.startsWith("uni") && name.length() > 3 && (name.length() - 3) % 4 == 0) {
                for (int i = 3; i < name.length(); i += 4)
                    append(text, hex(name.substring(i, i + 4)));
                return text.toString();
            }
            if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7) {
                append(text, hex(name.substring(1)));
                return text.toString();
            }
        } catch (NumberFormatException e) {
            // not a Unicode name
        }
        return null;
    }

    private static int hex(String digits) {
        int value = Integer.parseInt(digits, 16);
        if (value < 0 || value > 0x10FFFF)
            throw new NumberFormatException(digits);
        return value;
    }

    private static void append(StringBuffer text, int c) {
        if (c > 0xFFFF) {
            c -= 0x10000;
            text.append((char) (0xD800 + (c >> 10)));
            text.append((char) (0xDC00 + (c & 0x3FF)));
        } else {
            text.append((char) c);
        }
    }
}
