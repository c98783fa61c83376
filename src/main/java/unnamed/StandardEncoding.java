/*
 * Builds the StandardEncoding code-to-glyph table by handing addNames a starting code and names:
 * the ASCII names from 32, single names at 39 and 96, then a long list from 161.
 */
package unnamed;

/**
 * Adobe StandardEncoding (PDF specification, Annex D).
 */
public class StandardEncoding extends Encoding {

    public StandardEncoding() {
        addNames(32, ASCII);
        addNames(39, "quoteright");
        addNames(96, "quoteleft");
        // Names in this list are separated by spaces and run in code order from 161.
        addNames(161, "exclamdown cent sterling fraction yen florin section currency quotesingle"
            + " quotedblleft guillemotleft guilsinglleft guilsinglright fi fl . endash dagger daggerdbl"
            + " periodcentered . paragraph bullet quotesinglbase quotedblbase quotedblright"
            + " guillemotright ellipsis perthousand . questiondown . grave acute circumflex tilde macron"
            + " breve dotaccent dieresis . ring cedilla . hungarumlaut ogonek caron emdash"
            + " . . . . . . . . . . . . . . . . AE . ordfeminine . . . . Lslash Oslash OE ordmasculine"
            + " . . . . . ae . . . dotlessi . . lslash oslash oe germandbls");
    }
}
