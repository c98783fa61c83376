package unnamed;

import java.util.Hashtable;

/**
 * Provides a way to lookup device glyphs by Pdf Name.
 */
public class GlyphNames {

    /**
     * Public and not final, so other code can replace it; getGlyph writes one warning for every
     * missed lookup, and it repeats the warning each time the same name misses.
     */
    public static Logger LOGGER = Logger.getLogger(GlyphNames.class);

    /**
     * Keys are PdfName objects and values are Strings; the initial capacity only sizes the table
     * and does not limit the number of entries. Hashtable rejects null keys, so getGlyph(null)
     * throws NullPointerException before any fallback runs.
     */
    private static Hashtable glyphNames = new Hashtable(230);
    /**
     * The private constructor means all access goes through the static getGlyph method.
     */
    private GlyphNames() {
        // NOP
    }

    /**
     * A lookup succeeds only if PdfName's equals and hashCode match the keys made by PdfName.of
     * below. Names are case sensitive, so A and a, AE and ae, and Eth and eth are separate
     * entries.
     */
    public static String getGlyph(PdfName glyphName) {
        String result = (String)glyphNames.get(glyphName);
        // A miss shows up as null from get; Hashtable cannot store null values, so null always
        // means the name is absent.
        if (result == null) {
            // This calls getName on the argument and runs before the fallback, so a name that the
            // fallback does resolve still logs a warning.
            LOGGER.warn("Unable to find glyph: " + glyphName.getName());
            // GlyphFallback is asked only on a miss, and its answer is not stored in glyphNames,
            // so the same miss repeats both the warning and the fallback call each time.
            result = GlyphFallback.lookup(glyphName);
            if (result == null) result = "\u007f";
        }
        return result;
    }

    static{glyphNames.put(PdfName.of("A"),"A");glyphNames.put(PdfName.of("AE"), new String("\u00c6"));
// Entries follow alphabetical key order up to zero. A later put with an equal key would replace
// the earlier value without notice, so check a new entry against the existing list.
glyphNames.put(PdfName.of("Aacute"), new String("\u00c1"));glyphNames.put(PdfName.of("Acircumflex"), new String("\u00c2"));
glyphNames.put(PdfName.of("Adieresis"), new String("\u00c4"));glyphNames.put(PdfName.of("Agrave"), new String("\u00c0"));
glyphNames.put(PdfName.of("Aring"), new String("\u00c5"));glyphNames.put(PdfName.of("Atilde"), new String("\u00c3"));
glyphNames.put(PdfName.of("B"),"B");glyphNames.put(PdfName.of("C"),"C");
glyphNames.put(PdfName.of("Ccedilla"), new String("\u00c7"));glyphNames.put(PdfName.of("D"),"D");
glyphNames.put(PdfName.of("E"),"E");glyphNames.put(PdfName.of("Eacute"), new String("\u00c9"));
glyphNames.put(PdfName.of("Ecircumflex"), new String("\u00ca"));glyphNames.put(PdfName.of("Edieresis"), new String("\u00cb"));
glyphNames.put(PdfName.of("Egrave"), new String("\u00c8"));glyphNames.put(PdfName.of("Eth"), new String("\u00d0"));
glyphNames.put(PdfName.of("Euro"), new String("\u20ac"));glyphNames.put(PdfName.of("F"),"F");
glyphNames.put(PdfName.of("G"),"G");glyphNames.put(PdfName.of("H"),"H");
glyphNames.put(PdfName.of("I"),"I");glyphNames.put(PdfName.of("Iacute"), new String("\u00cd"));
glyphNames.put(PdfName.of("Icircumflex"), new String("\u00ce"));glyphNames.put(PdfName.of("Idieresis"), new String("\u00cf"));
glyphNames.put(PdfName.of("Igrave"), new String("\u00cc"));glyphNames.put(PdfName.of("J"),"J");
glyphNames.put(PdfName.of("K"),"K");glyphNames.put(PdfName.of("L"),"L");
glyphNames.put(PdfName.of("M"),"M");glyphNames.put(PdfName.of("N"),"N");
glyphNames.put(PdfName.of("Ntilde"), new String("\u00d1"));glyphNames.put(PdfName.of("O"),"O");
glyphNames.put(PdfName.of("OE"), new String("\u0152"));glyphNames.put(PdfName.of("Oacute"), new String("\u00d3"));
glyphNames.put(PdfName.of("Ocircumflex"), new String("\u00d4"));glyphNames.put(PdfName.of("Odieresis"), new String("\u00d6"));
glyphNames.put(PdfName.of("Ograve"), new String("\u00d2"));glyphNames.put(PdfName.of("Oslash"), new String("\u00d8"));
// Values built with new String and values given as plain literals behave the same for callers that
// compare with equals; only an identity comparison would tell them apart.
glyphNames.put(PdfName.of("Otilde"), new String("\u00d5"));glyphNames.put(PdfName.of("P"), new String("P"));
glyphNames.put(PdfName.of("Q"), new String("Q"));glyphNames.put(PdfName.of("R"), new String("R"));
glyphNames.put(PdfName.of("S"), new String("S"));glyphNames.put(PdfName.of("Scaron"), new String("\u0160"));
glyphNames.put(PdfName.of("T"),"T");glyphNames.put(PdfName.of("Thorn"), new String("\u00de"));
glyphNames.put(PdfName.of("U"),"U");glyphNames.put(PdfName.of("Uacute"), new String("\u00da"));
glyphNames.put(PdfName.of("Ucircumflex"), new String("\u00db"));glyphNames.put(PdfName.of("Udieresis"), new String("\u00dc"));
glyphNames.put(PdfName.of("Ugrave"), new String("\u00d9"));glyphNames.put(PdfName.of("V"),"V");
glyphNames.put(PdfName.of("W"),"W");glyphNames.put(PdfName.of("X"),"X");
glyphNames.put(PdfName.of("Y"),"Y");glyphNames.put(PdfName.of("Yacute"), new String("\u00dd"));
glyphNames.put(PdfName.of("Ydieresis"), new String("\u0178"));glyphNames.put(PdfName.of("Z"), new String("Z"));
glyphNames.put(PdfName.of("Zcaron"), new String("\u017d"));glyphNames.put(PdfName.of("a"),"a");
glyphNames.put(PdfName.of("aacute"), new String("\u00e1"));glyphNames.put(PdfName.of("acircumflex"), new String("\u00e2"));
// acute maps to an ASCII apostrophe, the same value as quoteleft, quoteright, quotesinglbase and
// quotesingle below.
glyphNames.put(PdfName.of("acute"), new String("'"));glyphNames.put(PdfName.of("adieresis"), new String("\u00e4"));
glyphNames.put(PdfName.of("ae"), new String("\u00e6"));glyphNames.put(PdfName.of("agrave"), new String("\u00e0"));
glyphNames.put(PdfName.of("ampersand"), new String("&"));glyphNames.put(PdfName.of("aring"), new String("\u00e5"));
// asciicircum and circumflex further down both give ^, and asciitilde and tilde both give ~.
glyphNames.put(PdfName.of("asciicircum"), new String("^"));glyphNames.put(PdfName.of("asciitilde"), new String("~"));
glyphNames.put(PdfName.of("asterisk"), new String("*"));glyphNames.put(PdfName.of("at"), new String("@"));
glyphNames.put(PdfName.of("atilde"), new String("\u00e3"));glyphNames.put(PdfName.of("b"), new String("b"));
// The literal holds one backslash character; the doubling is Java escape syntax.
glyphNames.put(PdfName.of("backslash"), new String("\\"));glyphNames.put(PdfName.of("bar"), new String("|"));
glyphNames.put(PdfName.of("braceleft"), new String("{"));glyphNames.put(PdfName.of("braceright"), new String("}"));
glyphNames.put(PdfName.of("bracketleft"), new String("["));glyphNames.put(PdfName.of("bracketright"), new String("]"));
glyphNames.put(PdfName.of("brokenbar"), new String("\u00a6"));glyphNames.put(PdfName.of("bullet"), new String("\u2022"));
glyphNames.put(PdfName.of("c"), new String("c"));glyphNames.put(PdfName.of("ccedilla"), new String("\u00e7"));
glyphNames.put(PdfName.of("cedilla"), new String("\u00b8"));glyphNames.put(PdfName.of("cent"), new String("\u00a2"));
glyphNames.put(PdfName.of("circumflex"), new String("^"));glyphNames.put(PdfName.of("colon"), new String(":"));
glyphNames.put(PdfName.of("comma"), new String(","));glyphNames.put(PdfName.of("copyright"), new String("\u00a9"));
glyphNames.put(PdfName.of("currency"), new String("\u00a4"));glyphNames.put(PdfName.of("d"), new String("d"));
glyphNames.put(PdfName.of("dagger"), new String("\u2020"));glyphNames.put(PdfName.of("daggerdbl"), new String("\u2021"));
glyphNames.put(PdfName.of("degree"), new String("\u00b0"));glyphNames.put(PdfName.of("dieresis"), new String("\u00a8"));
glyphNames.put(PdfName.of("divide"), new String("\u00f7"));glyphNames.put(PdfName.of("dollar"), new String("$"));
glyphNames.put(PdfName.of("e"), new String("e"));glyphNames.put(PdfName.of("eacute"), new String("\u00e9"));
glyphNames.put(PdfName.of("ecircumflex"), new String("\u00ea"));glyphNames.put(PdfName.of("edieresis"), new String("\u00eb"));
glyphNames.put(PdfName.of("egrave"), new String("\u00e8"));glyphNames.put(PdfName.of("eight"), new String("8"));
// ellipsis yields three characters, so callers must not assume each glyph is one char. emdash,
// endash, hyphen and minus all collapse to the same single -.
glyphNames.put(PdfName.of("ellipsis"), new String("..."));glyphNames.put(PdfName.of("emdash"), new String("-"));
glyphNames.put(PdfName.of("endash"), new String("-"));glyphNames.put(PdfName.of("equal"), new String("="));
glyphNames.put(PdfName.of("eth"), new String("\u00f0"));glyphNames.put(PdfName.of("exclam"), new String("!"));
glyphNames.put(PdfName.of("exclamdown"), new String("\u00a1"));glyphNames.put(PdfName.of("f"), new String("f"));
glyphNames.put(PdfName.of("five"), new String("5"));glyphNames.put(PdfName.of("florin"), new String("\u0192"));
glyphNames.put(PdfName.of("four"), new String("4"));glyphNames.put(PdfName.of("g"), new String("g"));
glyphNames.put(PdfName.of("germandbls"), new String("\u00df"));glyphNames.put(PdfName.of("grave"), new String("`"));
glyphNames.put(PdfName.of("greater"), new String(">"));glyphNames.put(PdfName.of("guillemotleft"), new String("\u00ab"));
// guilsinglleft and guilsinglright give the same < and > as less and greater.
glyphNames.put(PdfName.of("guillemotright"), new String("\u00bb"));glyphNames.put(PdfName.of("guilsinglleft"), new String("<"));
glyphNames.put(PdfName.of("guilsinglright"), new String(">"));glyphNames.put(PdfName.of("h"), new String("h"));
glyphNames.put(PdfName.of("hyphen"), new String("-"));glyphNames.put(PdfName.of("i"), new String("i"));
glyphNames.put(PdfName.of("iacute"), new String("\u00ed"));glyphNames.put(PdfName.of("icircumflex"), new String("\u00ee"));
glyphNames.put(PdfName.of("idieresis"), new String("\u00ef"));glyphNames.put(PdfName.of("igrave"), new String("\u00ec"));
glyphNames.put(PdfName.of("j"), new String("j"));glyphNames.put(PdfName.of("k"), new String("k"));
glyphNames.put(PdfName.of("l"), new String("l"));glyphNames.put(PdfName.of("less"), new String("<"));
glyphNames.put(PdfName.of("logicalnot"), new String("\u00ac"));glyphNames.put(PdfName.of("m"), new String("m"));
glyphNames.put(PdfName.of("macron"), new String("\u00af"));glyphNames.put(PdfName.of("mu"), new String("\u00b5"));
glyphNames.put(PdfName.of("multiply"), new String("\u00d7"));glyphNames.put(PdfName.of("n"),"n");
glyphNames.put(PdfName.of("nine"), new String("9"));glyphNames.put(PdfName.of("ntilde"), new String("\u00f1"));
glyphNames.put(PdfName.of("numbersign"), new String("#"));glyphNames.put(PdfName.of("o"), new String("o"));
glyphNames.put(PdfName.of("oacute"), new String("\u00f3"));glyphNames.put(PdfName.of("ocircumflex"), new String("\u00f4"));
glyphNames.put(PdfName.of("odieresis"), new String("\u00f6"));glyphNames.put(PdfName.of("oe"), new String("\u0153"));
glyphNames.put(PdfName.of("ograve"), new String("\u00f2"));glyphNames.put(PdfName.of("one"), new String("1"));
// onehalf and onequarter each map to a single escaped character, not to a digit sequence such as
// 1/2.
glyphNames.put(PdfName.of("onehalf"), new String("\u00bd"));glyphNames.put(PdfName.of("onequarter"), new String("\u00bc"));
glyphNames.put(PdfName.of("onesuperior"), new String("\u00b9"));glyphNames.put(PdfName.of("ordfeminine"), new String("\u00aa"));
glyphNames.put(PdfName.of("ordmasculine"), new String("\u00ba"));glyphNames.put(PdfName.of("oslash"), new String("\u00f8"));
glyphNames.put(PdfName.of("otilde"), new String("\u00f5"));glyphNames.put(PdfName.of("p"), new String("p"));
glyphNames.put(PdfName.of("paragraph"), new String("\u00b6"));glyphNames.put(PdfName.of("parenleft"), new String("("));
glyphNames.put(PdfName.of("parenright"), new String(")"));glyphNames.put(PdfName.of("percent"), new String("%"));
glyphNames.put(PdfName.of("period"), new String("."));glyphNames.put(PdfName.of("periodcentered"), new String("\u00b7"));
// perthousand yields the four-character ASCII text 0/oo.
glyphNames.put(PdfName.of("perthousand"), new String("0/oo"));glyphNames.put(PdfName.of("plus"), new String("+"));
glyphNames.put(PdfName.of("plusminus"), new String("\u00b1"));glyphNames.put(PdfName.of("q"), new String("q"));
glyphNames.put(PdfName.of("question"), new String("?"));glyphNames.put(PdfName.of("questiondown"), new String("\u00bf"));
// Every double-quote name, and hungarumlaut further down, gives the same single " character,
// written here with a Java escape.
glyphNames.put(PdfName.of("quotedbl"), new String("\""));glyphNames.put(PdfName.of("quotedblbase"), new String("\""));
glyphNames.put(PdfName.of("quotedblleft"), new String("\""));glyphNames.put(PdfName.of("quotedblright"), new String("\""));
glyphNames.put(PdfName.of("quoteleft"), new String("'"));glyphNames.put(PdfName.of("quoteright"), new String("'"));
glyphNames.put(PdfName.of("quotesinglbase"), new String("'"));glyphNames.put(PdfName.of("quotesingle"), new String("'"));
glyphNames.put(PdfName.of("r"), new String("r"));glyphNames.put(PdfName.of("registered"), new String("\u00ae"));
glyphNames.put(PdfName.of("s"), new String("s"));glyphNames.put(PdfName.of("scaron"), new String("\u0161"));
glyphNames.put(PdfName.of("section"), new String("\u00a7"));glyphNames.put(PdfName.of("semicolon"), new String(";"));
glyphNames.put(PdfName.of("seven"), new String("7"));glyphNames.put(PdfName.of("six"), new String("6"));
// space maps to one space character; no other key in the table maps to whitespace.
glyphNames.put(PdfName.of("slash"), new String("/"));glyphNames.put(PdfName.of("space")," ");
glyphNames.put(PdfName.of("sterling"), new String("\u00a3"));glyphNames.put(PdfName.of("t"), new String("t"));
glyphNames.put(PdfName.of("thorn"), new String("\u00fe"));glyphNames.put(PdfName.of("three"), new String("3"));
glyphNames.put(PdfName.of("threequarters"), new String("\u00be"));glyphNames.put(PdfName.of("threesuperior"), new String("\u00b3"));
glyphNames.put(PdfName.of("tilde"), new String("~"));glyphNames.put(PdfName.of("trademark"), new String("\u2122"));
glyphNames.put(PdfName.of("two"), new String("2"));glyphNames.put(PdfName.of("twosuperior"), new String("\u00b2"));
glyphNames.put(PdfName.of("u"), new String("u"));glyphNames.put(PdfName.of("uacute"), new String("\u00fa"));
glyphNames.put(PdfName.of("ucircumflex"), new String("\u00fb"));glyphNames.put(PdfName.of("udieresis"), new String("\u00fc"));
glyphNames.put(PdfName.of("ugrave"), new String("\u00f9"));glyphNames.put(PdfName.of("underscore"), new String("_"));
glyphNames.put(PdfName.of("v"), new String("v"));glyphNames.put(PdfName.of("w"), new String("w"));
glyphNames.put(PdfName.of("x"), new String("x"));glyphNames.put(PdfName.of("y"), new String("y"));
glyphNames.put(PdfName.of("yacute"), new String("\u00fd"));glyphNames.put(PdfName.of("ydieresis"), new String("\u00ff"));
glyphNames.put(PdfName.of("yen"), new String("\u00a5"));glyphNames.put(PdfName.of("z"), new String("z"));
glyphNames.put(PdfName.of("zcaron"), new String("\u017e"));glyphNames.put(PdfName.of("zero"), new String("0"));
// Entries from Lslash onward fall outside the alphabetical run above, so the list is not sorted
// end to end; this order has no effect on lookups.
glyphNames.put(PdfName.of("Lslash"), new String("\u0141"));glyphNames.put(PdfName.of("breve"), new String("\u0306"));
glyphNames.put(PdfName.of("caron"), new String("\u030c"));glyphNames.put(PdfName.of("dotaccent"), new String("\u0307"));
// fi and fl map to two-letter strings rather than a single character.
glyphNames.put(PdfName.of("dotlessi"), new String("\u0131"));glyphNames.put(PdfName.of("fi"), new String("fi"));
// fraction gives the same / as slash.
glyphNames.put(PdfName.of("fl"), new String("fl"));glyphNames.put(PdfName.of("fraction"), new String("/"));
glyphNames.put(PdfName.of("hungarumlaut"), new String("\""));glyphNames.put(PdfName.of("lslash"), new String("\u0142"));
glyphNames.put(PdfName.of("minus"), new String("-"));glyphNames.put(PdfName.of("ogonek"), new String("\u0328"));
// The static initializer runs once, when the class is loaded, before any getGlyph call can read
// the table.
glyphNames.put(PdfName.of("ring"), new String("\u030a"));}
}
