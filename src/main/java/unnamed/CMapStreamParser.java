package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Splits a CMap or a content stream into tokens: numbers, names, strings, arrays and
 * dictionaries as objects, and every other word as an {@link OperatorToken}. The data of an
 * inline image (between ID and EI) is passed over.
 */
public class CMapStreamParser extends BaseParser
{
    private final SegmentArrayList tokens = new SegmentArrayList();

    public CMapStreamParser(InputStream input)
    {
        super(input, null);
    }

    public void parse() throws IOException
    {
        while (true)
        {
            skipSpaces();
            int c = source.peek();
            if (c == -1)
            {
                return;
            }
            if (isObjectStart(c))
            {
                tokens.add(parseObjectAt(c));
                continue;
            }
            String word = readString();
            if (word.length() == 0)
            {
                // a stray delimiter becomes a one-character operator
                word = String.valueOf((char) source.read());
            }
            PdfObject value = keyword(word);
            if (value != null)
            {
                tokens.add(value);
            }
            else if (!word.equals("null"))
            {
                tokens.add(new OperatorToken(word));
                if (word.equals("ID"))
                {
                    skipImageData();
                }
            }
        }
    }

    /** Skips to the whitespace before the EI that ends an inline image; EI itself is left. */
    private void skipImageData() throws IOException
    {
        int before = source.read();
        int c;
        while ((c = source.read()) != -1)
        {
            if (c == 'E' && isWhitespace(before) && source.peek() == 'I')
            {
                source.read();
                int after = source.peek();
                if (after == -1 || isTerminator((char) after))
                {
                    source.unread('I');
                    source.unread('E');
                    return;
                }
                c = 'I';
            }
            before = c;
        }
    }

    public ObjectSequence getTokens()
    {
        return tokens;
    }
}
