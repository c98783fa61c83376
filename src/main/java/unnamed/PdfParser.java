package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * This will parse a PDF document.
 *
 */
public class PdfParser extends BaseParser
{
  private static Logger log = Logger.getLogger(PdfParser.class);

  /**
   * The parsed document.
   */
  private TreeNode document;

  /**
   * Length of the file being parsed.
   */
  private long fileLength = -1L;

  /**
   * This will create a new PDFParser object.
   *
   * @param input The stream to parse.
   * @param document The document to write to.
   * @param fileLength The length of the file.
   */
  public PdfParser(InputStream input,
    PdfDocument document, long fileLength)
  {
    super(input, document);
    this.fileLength = fileLength;
  }

  public void parse() throws IOException
  {
    try
    {
      this.document = new TreeNode();

      //read header first
      String header = readLine();

      log.debug("Header=" + header);
      // The header must hold "%PDF-" plus at least one version character, which is 6 characters
      // minimum.
      if (header.length() < "%PDF-".length() + 1)
      {
        throw new IOException("Error: Header is corrupt '" +
          header + "'");
      }
      else
      {
        // Characters before the marker are dropped. For example, "xx%PDF-1.4" becomes "%PDF-1.4"
        // and gives version 1.4.
        int headerStart = header.indexOf("%PDF-");
        if (headerStart > 0)
        {
          //trim off any leading characters
          header = header.substring(headerStart, header.length());
        }
        try
        {
          float pdfVersion = Float.parseFloat(
            header.substring("%PDF-".length(),
            header.length()));

          document.setVersion(pdfVersion);
        }
        catch (NumberFormatException e)
        {
          throw new IOException("Error getting pdf version:" + e);
        }
      }
      parseHeader();
      Object object = null;
      boolean lastWasXref = false;
      try
      {
        // Parsing stops when parseObject returns null (at end of input or after a startxref
        // section) or when state status is 1.
        while ((object = parseObject()) != null && state.getStatus() != 1)
        {
          // Indirect objects become children of the document. Anything else returned is an xref
          // range.
          if (object instanceof PdfReference)
          {
            log.debug("Next object is COSObject " + object);
            this.document.addChild((PdfReference) object);
            lastWasXref = false;
          }
          else
          {
            log.debug("Next object is PDFXref " + object);
            addXref( (LongRange) object );
            lastWasXref = true;
          }
          skipSpaces();
        }
      }
      catch (IOException e)
      {
        // An error right after an xref section is ignored.
        if (!lastWasXref)
        {
          throw e;
        }
      }
    }
    catch (IOException e)
    {
      // On failure the partly built document is reset before rethrowing. The finally block closes
      // the source in every case.
      if (document != null)
      {
        document.reset();
      }
      throw e;
    }
    finally
    {
      source.close();
    }
  }

  protected void parseHeader() throws IOException
  {
    skipSpaces();
    // A line starting with a byte of 128 or more is skipped after the header.
    if (source.peek() >= 128)
    {
      readLine();
    }
  }

  public TreeNode getDocument() throws IOException
  {
    if (document == null)
    {
      throw new IOException( "You must call parse() before calling getDocument()" );
    }
    return document;
  }

  private Object parseObject() throws IOException
  {
    int objNumber = -1;
    int genNumber = -1;
    Object result = null;

    char peekedChar = (char) source.peek();

    log.debug("PDFParser.parseObject() peek='" + peekedChar + "'");

    // The peeked character selects the branch: 'x' is xref, 't' is trailer, 's' is startxref.
    // Anything else is parsed as an indirect object.
    if (source.isEof())
    {
      log.debug("Skipping because of EOF");
    }
    // Does the LAST RETURNED peek == 't' or 'x' or 's'
    else if (peekedChar == 'x' || peekedChar == 't' || peekedChar == 's')
    {
      log.debug("parseObject() parsing xref");
      if (peekedChar == 'x' || peekedChar == 't')
      {
        result = parseXref();
      }

      // Does the LAST RETURNED peek == 'x' or 's'
      if (peekedChar == 'x' || peekedChar == 's')
      {
        log.debug("... peekedChar is 'x' or 's'");
        skipSpaces();
        while (source.peek() == 'x')
        {
          parseXref();
        }

        String next = readString(); // the keyword that follows must be "startxref"
        if (!next.equals("startxref"))
        {
          throw new IOException("expected='startxref' actual='" + next + "' " + source);
        }
        skipSpaces();
        parseInt();
      }

      String eof = readExpectedString("%%EOF");
      log.debug("... after readExpectedString");

      if (eof.indexOf("%%EOF") == -1)
      {
        if (!source.isEof())
        {
          log.debug("expected='%%EOF' ... Bang!!!");
          throw new IOException("expected='%%EOF' actual='" + eof + "' next=" + readString() + " next=" + readString());
        }
      }

      if (!source.isEof())
      {
        log.debug("... it's not pdfSource.isEOF");
        int available = source.available();
        log.debug("...available " + available);

        // When fewer than 1000 bytes remain, up to 1000 bytes are looked at and pushed back.
        // eofMissing stays true only if "EOF" is not seen, and then the rest of the input is
        // drained.
        if (fileLength - source.getPosition() < 1000)
        {
          // scan for end of file
          byte[] buffer = new byte[1000];
          int amountRead = source.read(buffer);
          log.debug("...amountRead " + amountRead);
          if (amountRead != -1)
          {
            source.unread(buffer, 0, amountRead);
          }

          int index = 0;

          boolean eofMissing = true;

          // Checks start positions from 0 to amountRead-3. If the read returned -1, nothing is
          // checked.
          while (index < amountRead - 2 && eofMissing)
          {
            if ((buffer[index] == 'E') && (buffer[index + 1] == 'O') && (buffer[index + 2] == 'F') )
            {
              eofMissing = false;
            }
            index++;
          }

          if (eofMissing)
          {
            while (source.read(buffer, 0, buffer.length) != -1) ;
          }
        }
      }
      else
      {
        log.debug("... Something else");
      }

    }
    else
    {
      // The object number is parsed at most twice. A second failure propagates.
      try
      {
        objNumber = parseInt();
      }
      catch (IOException e)
      {
        // retry once
        objNumber = parseInt();
      }

      skipSpaces();
      genNumber = parseInt();
      log.debug("Parsing object (" + objNumber + "," + genNumber + ")");
      String next = readString(3);
      if (!next.equals("obj"))
      {
        throw new IOException("expected='obj' actual='" + next + "' " + source);
      }
      skipSpaces();
      PdfObject value = parseDirectObject();
      String nextToken = readString();
      if (nextToken.equals("stream"))
      {
        // Unread is last-in, first-out, so the stream reads the space and then "stream" again,
        // which parseStream expects.
        source.unread(nextToken.getBytes());
        source.unread(' ');

        if (value instanceof FilterParams)
        {
          value = parseStream((FilterParams) value);
          nextToken = readString();

        }
        else
        {
          throw new IOException("stream not preceded by dictionary");
        }
      }

      // The reference is keyed by object number and generation.
      PdfReference reference = getReference(new RowColumn(objNumber, genNumber));
      result = reference;
      reference.setValue(value);

      if (!nextToken.equals("endobj") && !source.isEof())
      {

        // A numeric token where "endobj" should be is taken as the start of the next object. It is
        // pushed back followed by a space, and parsing goes on.
        try
        {
          Float.parseFloat(nextToken);
          source.unread(' ');
          source.unread(nextToken.getBytes());
          log.debug("Missing endobj, found '" + nextToken + "' instead, assuming that endobj is not present and will continue parsing.");
        }

        catch (NumberFormatException e)
        {
          next = readString();
          if (!next.equals("endobj"))
          {
            throw new IOException("expected='endobj' firstReadAttempt='" + nextToken + "' " + "secondReadAttempt='" + next + "' " + source);
          }
        }
      }
      skipSpaces();
    }

    return result;
  }

  /**
   * Returns {name, value} pairs for the string-valued Info entries only. Returns null when there
   * is no document or trailer, or when Info is not a dictionary.
   */
  public Vector getDocumentInfo()
  {
    if (document == null)
    {
      return null;
    }
    FilterParams trailer = document.getTrailer();
    if (trailer != null) {
      PdfObject infoObject = trailer.get(PdfName.of("Info"));
      if (infoObject instanceof FilterParams) {
        Vector result = new Vector();
        FilterParams info = (FilterParams)infoObject;
        TableIterator keys = info.getKeys().iterator();
        while (keys.hasNext()) {
          PdfName key = (PdfName)keys.next();
          PdfObject value = info.get(key);
          if (value != null && value instanceof StringObject) {
            String[] entry = new String[2];
            entry[0] = key.getName();
            entry[1] = ( (StringObject) value).getValue();
            result.addElement(entry);
          }
        }
        return result;
      }
    }
    return null;
  }

  protected LongRange parseXref() throws IOException
  {
    // Only the first subsection header after "xref" is recorded. A section reached by the trailer
    // branch keeps 0 and 0.
    int[] xrefRange = new int[2]; // the two numbers after the xref keyword
      parseXrefSection( xrefRange );
      mergeTrailer();


    return new LongRange(xrefRange[0], xrefRange[1] );
  }

  protected void parseXrefSection( int[] xrefRange ) throws IOException
  {
    String line = null;

    line = readLine();
    if (line.equals("xref"))
    {
      xrefRange[0] = parseInt();
      xrefRange[1] = parseInt();
      line = readString();
    }
    skipSpaces();
    // Remaining xref lines are skipped up to "trailer", end of input, or a terminator character.
    while (!line.equals("trailer") && !source.isEof() && !isTerminator((char) source.peek()))
    {
      line = readString();
      skipSpaces();
    }
    skipSpaces();
  }

  /**
   * Stores the parsed trailer in the document, or passes it to the trailer
   * the document already has.
   *
   * @throws IOException
   */
  private void mergeTrailer() throws IOException
  {
    FilterParams parsedTrailer = parseTrailer();

    FilterParams docTrailer = document.getTrailer();

    log.debug("parsedTrailer=" + parsedTrailer);
    log.debug("docTrailer=" + docTrailer);

    // The first trailer becomes the document's parent. Each later trailer replaces the parent of
    // that first trailer.
    if (docTrailer == null)
    {
      document.setTrailer( parsedTrailer);
    }
    else
    {
      docTrailer.setParent(parsedTrailer) ;
    }
  }

  /** classForName.
   * @param s String
   * @return Class
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
