package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the tokens and objects of PDF syntax from a {@link PdfInputStream}.
 */
public abstract class BaseParser
{
    private static final PdfName LENGTH = PdfName.of("Length");

    protected PdfInputStream source;

    /** The document being read; a status of 1 stops the parse. */
    protected PdfDocument state;

    /** One reference per object number and generation, so forward references resolve. */
    private final Hashtable references = new Hashtable();

    public BaseParser(InputStream input, PdfDocument state)
    {
        source = input instanceof PdfInputStream ? (PdfInputStream) input : new PdfInputStream(input);
        this.state = state;
    }

    protected static boolean isWhitespace(int c)
    {
        return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
    }

    /** Whitespace or a delimiter: the end of a word. */
    public boolean isTerminator(char c)
    {
        return isWhitespace(c) || c == '<' || c == '>' || c == '[' || c == ']' || c == '(' || c == ')'
            || c == '/' || c == '{' || c == '}' || c == '%';
    }

    /** Skips whitespace and comments. */
    public void skipSpaces() throws IOException
    {
        int c;
        do
        {
            c = source.read();
            if (c == '%')
            {
                do
                {
                    c = source.read();
                }
                while (c != -1 && c != 10 && c != 13);
            }
        }
        while (isWhitespace(c));
        if (c != -1)
        {
            source.unread(c);
        }
    }

    /** Reads to the end of the line (CR, LF or CR LF), which is consumed and not returned. */
    public String readLine() throws IOException
    {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = source.read()) != -1 && c != 10 && c != 13)
        {
            line.append((char) c);
        }
        if (c == 13)
        {
            c = source.read();
            if (c != 10 && c != -1)
            {
                source.unread(c);
            }
        }
        return line.toString();
    }

    /** Reads the next word after whitespace and comments; the character that ends it is left. */
    public String readString() throws IOException
    {
        return readString(Integer.MAX_VALUE);
    }

    /** As {@link #readString()}, but reads at most length characters. */
    public String readString(int length) throws IOException
    {
        skipSpaces();
        StringBuffer word = new StringBuffer();
        int c;
        while (word.length() < length && (c = source.read()) != -1)
        {
            if (isTerminator((char) c))
            {
                source.unread(c);
                break;
            }
            word.append((char) c);
        }
        return word.toString();
    }

    /** Reads an integer; a token that is not one is consumed before the exception is thrown. */
    public int parseInt() throws IOException
    {
        skipSpaces();
        StringBuffer digits = new StringBuffer();
        int c;
        while ((c = source.read()) != -1)
        {
            if (isWhitespace(c) || c == '<' || c == '%')
            {
                source.unread(c);
                break;
            }
            digits.append((char) c);
        }
        try
        {
            return Integer.parseInt(digits.toString());
        }
        catch (NumberFormatException e)
        {
            throw new IOException("expected an integer, actual '" + digits + "' " + source);
        }
    }

    /**
     * Skips whitespace and reads the characters of expected up to the end of the line or of the
     * input, then skips the line ends that follow. A character that differs is pushed back with
     * those read before it, and an exception thrown.
     */
    public String readExpectedString(String expected) throws IOException
    {
        int c;
        do
        {
            c = source.read();
        }
        while (isWhitespace(c));
        StringBuffer read = new StringBuffer();
        while (c != -1 && c != 10 && c != 13 && read.length() < expected.length())
        {
            read.append((char) c);
            if (c != expected.charAt(read.length() - 1))
            {
                unread(read.toString());
                throw new IOException("expected='" + expected + "' actual='" + read + "' " + source);
            }
            c = source.read();
        }
        while (c == 10 || c == 13)
        {
            c = source.read();
        }
        if (c != -1)
        {
            source.unread(c);
        }
        return read.toString();
    }

    private void unread(String text)
    {
        for (int i = text.length() - 1; i >= 0; i--)
        {
            source.unread(text.charAt(i));
        }
    }

    /**
     * Reads one object. Returns null for the keyword null and for a word that starts no object,
     * which is left unread.
     */
    public PdfObject parseDirectObject() throws IOException
    {
        skipSpaces();
        int c = source.peek();
        if (isObjectStart(c))
        {
            return parseObjectAt(c);
        }
        String word = readString();
        PdfObject value = keyword(word);
        if (value == null && !word.equals("null"))
        {
            unread(word);
        }
        return value;
    }

    protected static boolean isObjectStart(int c)
    {
        return c == '<' || c == '(' || c == '/' || c == '[' || c == '+' || c == '-' || c == '.'
            || (c >= '0' && c <= '9');
    }

    protected static PdfObject keyword(String word)
    {
        if (word.equals("true"))
        {
            return PdfBoolean.TRUE;
        }
        if (word.equals("false"))
        {
            return PdfBoolean.FALSE;
        }
        return null;
    }

    /** Reads the object that c, the next character, starts. */
    protected PdfObject parseObjectAt(int c) throws IOException
    {
        if (c != '<' && c != '(' && c != '/' && c != '[')
        {
            return parseNumber();
        }
        source.read();
        if (c == '(')
        {
            return parseLiteralString();
        }
        if (c == '/')
        {
            return parseName();
        }
        if (c == '[')
        {
            return parseArray();
        }
        if (source.peek() == '<')
        {
            source.read();
            return parseDictionary();
        }
        return parseHexString();
    }

    private PdfNumber parseNumber() throws IOException
    {
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = source.read()) != -1)
        {
            if (!(c >= '0' && c <= '9' || c == '.' || c == '-' || c == '+'))
            {
                source.unread(c);
                break;
            }
            text.append((char) c);
        }
        try
        {
            return new PdfNumber(Double.parseDouble(text.toString()));
        }
        catch (NumberFormatException e)
        {
            return new PdfNumber(0);
        }
    }

    private static int hexValue(int c)
    {
        if (c >= '0' && c <= '9')
        {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f')
        {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F')
        {
            return c - 'A' + 10;
        }
        return -1;
    }

    /** A name after its slash; #xx gives the byte xx. */
    private PdfName parseName() throws IOException
    {
        StringBuffer name = new StringBuffer();
        int c;
        while ((c = source.read()) != -1)
        {
            if (isTerminator((char) c))
            {
                source.unread(c);
                break;
            }
            if (c == '#')
            {
                int high = source.read();
                int low = high == -1 ? -1 : source.read();
                if (hexValue(high) >= 0 && hexValue(low) >= 0)
                {
                    c = hexValue(high) << 4 | hexValue(low);
                }
                else
                {
                    if (low != -1)
                    {
                        source.unread(low);
                    }
                    if (high != -1)
                    {
                        source.unread(high);
                    }
                }
            }
            name.append((char) c);
        }
        return PdfName.of(name.toString());
    }

    /** A hexadecimal string after its '<'; whitespace is skipped and a lone last digit is padded with 0. */
    private StringObject parseHexString() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int high = -1;
        int c;
        while ((c = source.read()) != -1 && c != '>')
        {
            int digit = hexValue(c);
            if (digit < 0)
            {
                continue;
            }
            if (high < 0)
            {
                high = digit;
            }
            else
            {
                bytes.write(high << 4 | digit);
                high = -1;
            }
        }
        if (high >= 0)
        {
            bytes.write(high << 4);
        }
        return new StringObject(bytes.toByteArray());
    }

    /** A literal string after its '(': balanced parentheses, escapes, octal codes, line ends read as LF. */
    private StringObject parseLiteralString() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int depth = 1;
        int c;
        while ((c = source.read()) != -1)
        {
            if (c == '(')
            {
                depth++;
            }
            else if (c == ')')
            {
                if (--depth == 0)
                {
                    break;
                }
            }
            else if (c == 13)
            {
                if (source.peek() == 10)
                {
                    source.read();
                }
                c = 10;
            }
            else if (c == '\\')
            {
                c = source.read();
                if (c == -1)
                {
                    break;
                }
                if (c == 13 || c == 10)
                {
                    // a backslash before a line end continues the string on the next line
                    if (c == 13 && source.peek() == 10)
                    {
                        source.read();
                    }
                    continue;
                }
                if (c >= '0' && c <= '7')
                {
                    int code = c - '0';
                    for (int i = 0; i < 2 && source.peek() >= '0' && source.peek() <= '7'; i++)
                    {
                        code = code * 8 + source.read() - '0';
                    }
                    c = code & 0xff;
                }
                else if (c == 'n')
                {
                    c = 10;
                }
                else if (c == 'r')
                {
                    c = 13;
                }
                else if (c == 't')
                {
                    c = 9;
                }
                else if (c == 'b')
                {
                    c = 8;
                }
                else if (c == 'f')
                {
                    c = 12;
                }
            }
            bytes.write(c);
        }
        return new StringObject(bytes.toByteArray());
    }

    /** An array after its '['; "n g R" inside it becomes a reference. */
    private COSArray parseArray() throws IOException
    {
        Vector items = new Vector();
        while (true)
        {
            skipSpaces();
            int c = source.peek();
            if (c == -1)
            {
                throw new IOException("end of input in an array " + source);
            }
            if (c == ']')
            {
                source.read();
                COSArray array = new COSArray();
                for (int i = 0; i < items.size(); i++)
                {
                    array.addItem((PdfObject) items.elementAt(i));
                }
                return array;
            }
            if (isObjectStart(c))
            {
                items.addElement(parseObjectAt(c));
                continue;
            }
            String word = readString();
            int size = items.size();
            if (word.equals("R") && size >= 2 && items.elementAt(size - 2) instanceof PdfNumber
                && items.elementAt(size - 1) instanceof PdfNumber)
            {
                int number = ((PdfNumber) items.elementAt(size - 2)).intValue();
                int generation = ((PdfNumber) items.elementAt(size - 1)).intValue();
                items.setSize(size - 2);
                items.addElement(getReference(new RowColumn(number, generation)));
            }
            else if (word.equals("null") || keyword(word) != null)
            {
                items.addElement(keyword(word));
            }
            else if (word.length() == 0)
            {
                // a stray delimiter
                source.read();
            }
        }
    }

    /** A dictionary after its "<<"; "n g R" values become references, other stray words are skipped. */
    private FilterParams parseDictionary() throws IOException
    {
        FilterParams dictionary = new FilterParams();
        while (true)
        {
            skipSpaces();
            int c = source.read();
            if (c == -1)
            {
                throw new IOException("end of input in a dictionary " + source);
            }
            if (c == '>')
            {
                if (source.peek() == '>')
                {
                    source.read();
                }
                return dictionary;
            }
            if (c == '/')
            {
                PdfName key = parseName();
                PdfObject value = parseDirectObject();
                if (value instanceof PdfNumber)
                {
                    value = referenceAfter((PdfNumber) value);
                }
                if (value != null)
                {
                    dictionary.put(key, value);
                }
            }
            else
            {
                // "def" in CMaps, or junk
                source.unread(c);
                if (readString().length() == 0)
                {
                    source.read();
                }
            }
        }
    }

    /** The number itself, or the reference it starts when "g R" follows. */
    private PdfObject referenceAfter(PdfNumber number) throws IOException
    {
        skipSpaces();
        int c = source.peek();
        if (c < '0' || c > '9')
        {
            return number;
        }
        int generation = parseNumber().intValue();
        String r = readString();
        if (!r.equals("R"))
        {
            throw new IOException("expected='R' actual='" + r + "' " + source);
        }
        return getReference(new RowColumn(number.intValue(), generation));
    }

    /**
     * Reads a stream's data after its dictionary: records where the data lies and how long it is,
     * found by scanning for endstream (or endobj), since /Length may be a reference to an object
     * further on.
     */
    public PdfStream parseStream(FilterParams dictionary) throws IOException
    {
        String keyword = readString();
        if (!keyword.equals("stream"))
        {
            throw new IOException("expected='stream' actual='" + keyword + "' " + source);
        }
        int c = source.read();
        while (c == ' ' || c == 9)
        {
            c = source.read();
        }
        if (c == 13)
        {
            c = source.read();
        }
        if (c != 10 && c != -1)
        {
            source.unread(c);
        }
        long start = source.getPosition();
        // the last bytes read, to find the line end before the keyword
        byte[] recent = new byte[16];
        long count = 0;
        int inEndstream = 0;
        int inEndobj = 0;
        long end;
        while (true)
        {
            c = source.read();
            if (c == -1)
            {
                end = count;
                break;
            }
            recent[(int) (count++ & 15)] = (byte) c;
            inEndstream = match("endstream", inEndstream, c);
            inEndobj = match("endobj", inEndobj, c);
            if (inEndstream == 9)
            {
                end = count - 9;
                break;
            }
            if (inEndobj == 6)
            {
                end = count - 6;
                unread("endobj");
                break;
            }
        }
        long length = end;
        PdfObject declared = dictionary.get(LENGTH);
        if (declared instanceof CosNumber && ((CosNumber) declared).intValue() <= end
            && ((CosNumber) declared).intValue() >= end - 2)
        {
            length = ((CosNumber) declared).intValue();
        }
        else
        {
            if (length > 0 && recent[(int) ((length - 1) & 15)] == 10)
            {
                length--;
            }
            if (length > 0 && recent[(int) ((length - 1) & 15)] == 13)
            {
                length--;
            }
        }
        PdfStream stream = new PdfStream(dictionary, null);
        stream.offset = (int) start;
        stream.length = (int) length;
        return stream;
    }

    /** The count of word's characters matched after c, given matched before it. */
    private static int match(String word, int matched, int c)
    {
        if (word.charAt(matched) == c)
        {
            return matched + 1;
        }
        // after "endstre" the last 'e' may begin the keyword
        if (matched == 7 && c == 'n')
        {
            return 2;
        }
        return c == 'e' ? 1 : 0;
    }

    /** The one reference for an object number and generation, made empty the first time. */
    public PdfReference getReference(RowColumn key) throws IOException
    {
        PdfReference reference = (PdfReference) references.get(key);
        if (reference == null)
        {
            reference = new PdfReference(null);
            references.put(key, reference);
        }
        return reference;
    }

    /** The trailer dictionary; the keyword trailer has been read. */
    public FilterParams parseTrailer() throws IOException
    {
        skipSpaces();
        PdfObject trailer = parseDirectObject();
        if (!(trailer instanceof FilterParams))
        {
            throw new IOException("expected a trailer dictionary " + source);
        }
        return (FilterParams) trailer;
    }

    /** Cross-reference offsets are not used: objects are read in sequence. */
    public void addXref(LongRange range)
    {
    }
}
