/*
 * Builds a CMap from a stream by tokenizing it with CMapStreamParser, then walking the token list
 * once. Each of the three handled operators reads the count just before it and then consumes its
 * operands by advancing the shared index i, so the outer loop resumes after the last operand.
 * Code-space ranges are stored as byte pairs. Single-code and range mappings are stored as source
 * bytes mapped to decoded text or a glyph name. Malformed input ends the parse with an
 * IOException, and getCMap returns the result only after parse has run.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class CMapParser
{
  /**
   * Shared by every parser instance and set once by the static block.
   */
  private static Logger logger;
  private InputStream input;
  private CMap cmap;
  
  static
  {
    logger = Logger.getLogger(CMapParser.class);
  }
  
  public CMapParser(InputStream externalCMap)
  {
    this.input = externalCMap;
  }

  public CMap getCMap()
  {
    return this.cmap;
  }

  /**
   * Creates a fresh CMap on every call, so a second call discards the mappings from the first.
   */
  public void parse() throws IOException
  {
    logger.debug("CMapParser.parse();");
    this.cmap = new CMap();
    CMapStreamParser parser = new CMapStreamParser(this.input);
    parser.parse();
    logger.debug("CMapParser parsed!;");
    ObjectSequence tokens = parser.getTokens();
    int tokenSize = tokens.size();
    for (int i = 0; i < tokenSize; i++)
    {
      Object token = tokens.get(i);
      if ((token instanceof OperatorToken))
      {
        logger.info("PDF Operator");
        OperatorToken operator = (OperatorToken)token;
        if (operator.getOperator().equals("begincodespacerange"))
        {
          logger.info("   begin code range");
          // The count operand comes before the operator, as in "2 begincodespacerange", so it is
          // read from i - 1.
          CosNumber cosCount = readCount(tokens, i - 1);
          for (int j = 0; j < cosCount.intValue(); j++)
          {
            StringObject cosRangeStart = nextString(tokens, ++i, tokenSize);
            StringObject cosRangeEnd = nextString(tokens, ++i, tokenSize);
            StreamData codeRange = new StreamData();
            codeRange.setFirst(cosRangeStart.getBytes());
            codeRange.setSecond(cosRangeEnd.getBytes());
            this.cmap.addCodespaceRange(codeRange);
          }
        }
        else if (operator.getOperator().equals("beginbfchar"))
        {
          logger.info("   begin base font char");
          CosNumber cosCount = readCount(tokens, i - 1);
          for (int j = 0; j < cosCount.intValue(); j++)
          {
            // Each entry takes two tokens: the source code string, then the destination.
            StringObject inputCode = nextString(tokens, ++i, tokenSize);
            Object next = nextToken(tokens, ++i, tokenSize);
            if (next instanceof StringObject) {
              logger.info("   instance of COS String");
              StringObject output = (StringObject)next;
              StringObject.decodeBytes(((StringObject)next).getBytes(), 0, 2);

              // The destination bytes are decoded with decodeBytes(bytes, 0, 2) before they are
              // stored.
              this.cmap.addMapping(inputCode.getBytes(), StringObject.decodeBytes(output
                .getBytes(), 0, 2));
            }
            else if ((next instanceof PdfName))
            {
              logger.info("   instance of cos name");
              // A name destination is stored as the glyph name itself, without decoding.
              this.cmap.addMapping(inputCode.getBytes(), ((PdfName)next).getName());
            }
            else
            {
              logger.info("Error parsing CMap beginbfchar, expected{COSString or COSName} and not ");
              throw new IOException("Error parsing CMap beginbfchar, expected{COSString or COSName} and not " + next);
            }
          }
        }
        else if (operator.getOperator().equals("beginbfrange"))
        {
          logger.info("   begin base font range");

          CosNumber cosCount = readCount(tokens, i - 1);
          for (int j = 0; j < cosCount.intValue(); j++)
          {
            // Each entry takes three tokens: start code, end code, and either a destination string
            // or an array of them.
            StringObject cosRangeBegin = nextString(tokens, ++i, tokenSize);
            StringObject cosRangeEnd = nextString(tokens, ++i, tokenSize);
            Object cosRangeValue = nextToken(tokens, ++i, tokenSize);
            byte[] startBytes = cosRangeBegin.getBytes();
            byte[] endBytes = cosRangeEnd.getBytes();
            COSArray valueArray = null;
            if ((cosRangeValue instanceof COSArray)) {
              valueArray = (COSArray)cosRangeValue;
              // An array gives one destination per code, in order. An empty array becomes null and
              // is rejected below.
              cosRangeValue = valueArray.size() > 0 ? valueArray.getRawItem(0) : null;
            }
            if (!(cosRangeValue instanceof StringObject)) {
              throw new IOException("Error parsing CMap beginbfrange, expected COSString and not " + cosRangeValue);
            }
            byte[] tokenBytes = ((StringObject)cosRangeValue).getBytes();
            // The range must be non-empty, with start and end of equal length and start ≤ end as
            // unsigned values. An empty destination is allowed only for a one-code range, which
            // never increments it.
            if (startBytes.length == 0 || startBytes.length != endBytes.length
                || compareUnsigned(startBytes, endBytes) > 0
                || (tokenBytes.length == 0 && !arrayEquals(startBytes, endBytes))) {
              throw new IOException("Error parsing CMap beginbfrange, invalid range");
            }
            String result = null;
            // Maps every code before the end. Example: <0041> to <0043> with <0061> maps 0041→0061
            // and 0042→0062, then stops when start reaches 0043. The bytes of both start and
            // destination are incremented in place.
            for (int k = 1; !arrayEquals(startBytes, endBytes); k++)
            {
              result = StringObject.decodeBytes(tokenBytes, 0, 2);
              this.cmap.addMapping(startBytes, result);
              increment(startBytes);
              increment(tokenBytes);
              // With an array, item k replaces the running destination for the k-th code. Past the
              // array's end, the last value keeps being incremented.
              if (valueArray != null && k < valueArray.size())
                tokenBytes = ((StringObject)valueArray.getRawItem(k)).getBytes();
            }
            // The end code itself is mapped here, since the loop stops when start equals end.
            result = StringObject.decodeBytes(tokenBytes, 0, 2);
            logger.info("result    : " + result);
            logger.info("result hex: " + HexUtil.toHex(result, 1));
            this.cmap.addMapping(startBytes, result);
          }
        }
        else {
          logger.info("   unknown operator");
        }
      } else {
        logger.info("   unknown token");
      }
    }
    logger.info("CMapParser parse done!");
  }
  
  /**
   * The caller must pass a non-empty array. parse guarantees this for start codes and for any
   * destination it increments.
   */
  private void increment(byte[] data) {
    incrementAt(data, data.length - 1);
  }
  
  // Adds one to the big-endian value, carrying into the higher bytes.
  private void incrementAt(byte[] data, int index) {
    // The carry stops at index 0, where 0xFF wraps to 0x00. Example: {0x00, 0xFF} becomes {0x01,
    // 0x00}.
    if (index > 0 && (data[index] & 0xFF) == 255) {
      data[index] = 0;
      incrementAt(data, index - 1);
    }
    else {
      data[index] = ((byte)(data[index] + 1));
    }
  }

  private CosNumber readCount(ObjectSequence tokens, int index) throws IOException
  {
    // A negative index means the operator was the first token, so there is no count. That case is
    // reported as a missing count.
    Object count = index >= 0 ? tokens.get(index) : null;
    if (!(count instanceof CosNumber))
      throw new IOException("Error parsing CMap, expected count and not " + count);
    return (CosNumber)count;
  }

  private Object nextToken(ObjectSequence tokens, int index, int tokenSize) throws IOException
  {
    // Guards every operand read, so a count larger than the operands remaining fails cleanly
    // instead of reading past the list.
    if (index >= tokenSize)
      throw new IOException("Error parsing CMap, unexpected end of tokens");
    return tokens.get(index);
  }

  private StringObject nextString(ObjectSequence tokens, int index, int tokenSize) throws IOException
  {
    Object token = nextToken(tokens, index, tokenSize);
    if (!(token instanceof StringObject))
      throw new IOException("Error parsing CMap, expected COSString and not " + token);
    return (StringObject)token;
  }

  // Compares two big-endian values of equal length as unsigned numbers.
  private int compareUnsigned(byte[] first, byte[] second)
  {
    for (int i = 0; i < first.length; i++) {
      int a = first[i] & 0xFF;
      int b = second[i] & 0xFF;
      if (a != b)
        return a - b;
    }
    return 0;
  }

  /**
   * Arrays of different lengths are unequal. Otherwise every byte is compared, with no early exit.
   */
  private boolean arrayEquals(byte[] first, byte[] second)
  {
    if (first.length != second.length)
      return false;
    boolean ret = true;
    for (int i = 0; i < first.length; i++)
      if (first[i] != second[i])
        ret = false;
    return ret;
  }
}
