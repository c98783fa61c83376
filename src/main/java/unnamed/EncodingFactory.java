/*
 * Maps an encoding name to an Encoding. StandardEncoding has its own class. WinAnsiEncoding and
 * MacRomanEncoding share the ASCII names for codes 32 to 126 and differ only from code 128 on, so
 * each is built from two name lists. Any other name throws an IOException. Nothing is cached, and
 * every call returns a new object.
 */
package unnamed;

import java.io.IOException;

/**
 * Builds the named simple-font encodings (PDF specification, Annex D).
 */
public class EncodingFactory {

    /** WinAnsiEncoding from code 128 on. */
    private static final String WIN_ANSI = "Euro . quotesinglbase florin quotedblbase ellipsis dagger"
        + " daggerdbl circumflex perthousand Scaron guilsinglleft OE . Zcaron . . quoteleft quoteright"
        + " quotedblleft quotedblright bullet endash emdash tilde trademark scaron guilsinglright oe ."
        + " zcaron Ydieresis space exclamdown cent sterling currency yen brokenbar section dieresis"
        + " copyright ordfeminine guillemotleft logicalnot hyphen registered macron degree plusminus"
        + " twosuperior threesuperior acute mu paragraph periodcentered cedilla onesuperior ordmasculine"
        + " guillemotright onequarter onehalf threequarters questiondown Agrave Aacute Acircumflex Atilde"
        + " Adieresis Aring AE Ccedilla Egrave Eacute Ecircumflex Edieresis Igrave Iacute Icircumflex"
        + " Idieresis Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply Oslash Ugrave Uacute"
        + " Ucircumflex Udieresis Yacute Thorn germandbls agrave aacute acircumflex atilde adieresis aring"
        + " ae ccedilla egrave eacute ecircumflex edieresis igrave iacute icircumflex idieresis eth ntilde"
        + " ograve oacute ocircumflex otilde odieresis divide oslash ugrave uacute ucircumflex udieresis"
        + " yacute thorn ydieresis";

    /** MacRomanEncoding from code 128 on. */
    private static final String MAC_ROMAN = "Adieresis Aring Ccedilla Eacute Ntilde Odieresis Udieresis"
        + " aacute agrave acircumflex adieresis atilde aring ccedilla eacute egrave ecircumflex edieresis"
        + " iacute igrave icircumflex idieresis ntilde oacute ograve ocircumflex odieresis otilde uacute"
        + " ugrave ucircumflex udieresis dagger degree cent sterling section bullet paragraph germandbls"
        + " registered copyright trademark acute dieresis . AE Oslash . plusminus . . yen mu . . . . . "
        + "ordfeminine ordmasculine . ae oslash questiondown exclamdown logicalnot . florin . . "
        + "guillemotleft guillemotright ellipsis space Agrave Atilde Otilde OE oe endash emdash"
        + " quotedblleft quotedblright quoteleft quoteright divide . ydieresis Ydieresis fraction currency"
        + " guilsinglleft guilsinglright fi fl daggerdbl periodcentered quotesinglbase quotedblbase"
        + " perthousand Acircumflex Ecircumflex Aacute Edieresis Egrave Iacute Icircumflex Idieresis"
        + " Igrave Oacute Ocircumflex . Ograve Uacute Ucircumflex Ugrave dotlessi circumflex tilde macron"
        + " breve dotaccent ring cedilla hungarumlaut ogonek caron";

    public Encoding create(PdfName name) throws IOException {
        String encoding = name.getName();
        if (encoding.equals("StandardEncoding"))
            return new StandardEncoding();
        // Only the part from 128 on differs between the two encodings, so this picks that list, or
        // null when the name is neither.
        String high = encoding.equals("WinAnsiEncoding") ? WIN_ANSI
            : encoding.equals("MacRomanEncoding") ? MAC_ROMAN : null;
        if (high == null)
            throw new IOException("Unknown encoding: " + encoding);
        Encoding result = new Encoding();
        // The ASCII list starts at 32 and holds 95 names, so it ends at 126. Codes 0 to 31 get no
        // name from this.
        result.addNames(32, Encoding.ASCII);
        // The high list starts at 128, so code 127 is never given a name. Each "." only advances
        // the code. Example: in WIN_ANSI, Euro takes 128, 129 stays empty and quotesinglbase takes
        // 130.
        result.addNames(128, high);
        return result;
    }
}
