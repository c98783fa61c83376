package unnamed;

/**
 * A font encoding: maps character codes to glyph names and back.
 */
public class Encoding {

    /** Codes 32-126 as WinAnsiEncoding and MacRomanEncoding name them. */
    static final String ASCII = "space exclam quotedbl numbersign dollar percent ampersand quotesingle"
        + " parenleft parenright asterisk plus comma hyphen period slash zero one two three four five six"
        + " seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K L M N O"
        + " P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore grave a b c d e"
        + " f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde";

    /** Integer code to PdfName. */
    protected FilterHashMap glyphNames = new FilterHashMap();
    /** PdfName to Integer code. */
    protected FilterHashMap codeMap = new FilterHashMap();

    protected void addDifference(int code, PdfName name) {
        Integer key = new Integer(code);
        glyphNames.put(key, name);
        codeMap.put(name, key);
    }

    /**
     * Gives the space separated names to the codes from first on; a "." leaves its code out.
     */
    protected void addNames(int first, String names) {
        int code = first;
        int start = 0;
        while (start < names.length()) {
            int end = names.indexOf(' ', start);
            if (end < 0)
                end = names.length();
            String name = names.substring(start, end);
            if (!name.equals("."))
                addDifference(code, PdfName.of(name));
            code++;
            start = end + 1;
        }
    }
}
