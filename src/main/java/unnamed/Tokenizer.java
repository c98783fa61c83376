/*
 * Splits a string into tokens separated by any character of a delimiter set, and can optionally
 * hand each delimiter back as a one-character token. hasMoreTokens caches the next token's start,
 * and nextToken reuses and then clears it, so the pair skips delimiters only once.
 */
package unnamed;

public  class  Tokenizer{

    private String  text;
    private int     position = 0;
    private int     tokenStart = -1;
    private int     length;
    private String  delimiters;
    private boolean returnDelimiters;
    private boolean forceScan = false;
    /**
     * This is the largest delimiter character; any character above it cannot be a delimiter, so
     * the indexOf search is skipped for it.
     */
    private char    maxDelimiter;

    private void  computeMaxDelimiter()
    {
        if ( delimiters == null ) {
            maxDelimiter = 0;
            return;
        }
        char max = 0;
        for ( int i = 0; i<delimiters.length(); i++ ) {
            char ch = delimiters.charAt( i );
            if ( max < ch ) {
                max = ch;
            }
        }
        maxDelimiter = max;
    }

    public  Tokenizer( String text, String delimiters, boolean returnDelimiters )
    {
        this.text = text;
        length = text.length();
        this.delimiters = delimiters;
        this.returnDelimiters = returnDelimiters;
        computeMaxDelimiter();
    }

    public  Tokenizer( String text )
    {
        // The default delimiters are space, tab, newline, carriage return and form feed.
        this(text," \t\n\r\f", false);
    }

    private int  skipDelimiters( int startIndex )
    {
        if ( delimiters == null ) {
            throw new NullPointerException();
        }
        int index = startIndex;
        // When delimiters are returned nothing is skipped, so they reach scanTokenEnd and become
        // tokens.
        while ( !returnDelimiters && index<length ) {
            char ch = text.charAt( index );
            if ( ch <= maxDelimiter && delimiters.indexOf(ch) >= 0 ) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    private int  scanTokenEnd( int tokenStartIndex )
    {
        int index = tokenStartIndex;
        while ( index < length ) {
            char ch = text.charAt( index );
            if ( ch > maxDelimiter || delimiters.indexOf(ch) < 0 ) {
                index++;
            } else {
                break;
            }
        }
        // No ordinary characters at the start means the token is the delimiter itself. Example:
        // "a,b" with "," returned gives "a", "," and "b".
        if ( returnDelimiters && tokenStartIndex==index ) {
            char ch = text.charAt( index );
            if ( ch <= maxDelimiter && delimiters.indexOf(ch) >= 0 ) {
                index++;
            }
        }
        return index;
    }

    public  boolean  hasMoreTokens()
    {
        tokenStart = skipDelimiters(position);
        return tokenStart<length;
    }

    public  String  nextToken()
    {
        // Without a cached start, delimiters are skipped here; the cache is then cleared so a
        // later call scans afresh.
        position = (tokenStart >= 0 && !forceScan) ? tokenStart : skipDelimiters(position);
        forceScan = false;
        tokenStart = -1;
        // NoSuchTokenException is thrown when only delimiters or nothing remain.
        if ( position >= length ) {
            throw new NoSuchTokenException();
        }
        int start = position;
        position = scanTokenEnd(position);
        return  text.substring(start, position);
    }
}
