/*
 * Builds a font encoding by copying the code and glyph-name tables of a base encoding, then
 * overriding entries from the dictionary's Differences array. In that array, a number sets the
 * current code, and each following name is assigned to that code and the ones after it.
 */
package unnamed;

import java.io.IOException;

public class DifferencesEncoding extends Encoding
{
  private static Logger logger;
  private FilterParams dictionary = null;

  static
  {
    logger = Logger.getLogger(DifferencesEncoding.class);
  }
  
  public DifferencesEncoding(FilterParams dictionary) throws IOException
  {
    this.dictionary = dictionary;
    Encoding baseEncoding = new StandardEncoding();

    // A BaseEncoding entry picks the base encoding; without one, StandardEncoding is used.
    PdfName encodingName = (PdfName)this.dictionary.get(PdfName.of("BaseEncoding"));
    if (encodingName != null) {
      baseEncoding = new EncodingFactory().create(encodingName);
    }
    try
    {
      this.glyphNames.putAll(baseEncoding.glyphNames);
      this.codeMap.putAll(baseEncoding.codeMap);
    }
    catch (Throwable e) {
      logger.info(new StringBuffer().append("ERROR:").append(e.getMessage()).append(", ").append(e.getClass().getName()).toString());
    }

    int currentIndex = -1;
    COSArray differences = (COSArray)this.dictionary.get(PdfName.DIFFERENCES);
    for (int i = 0; (differences != null) && (i < differences.size()); i++) {
      PdfObject next = differences.getRawItem(i);
      // Example: [32 /space /exclam 65 /A] assigns 32→space, 33→exclam and 65→A. Names before any
      // number start at code -1, and items of other types are skipped.
      if ((next instanceof CosNumber)) {
        currentIndex = ((CosNumber)next).intValue();
      }
      else if ((next instanceof PdfName)) {
        PdfName glyphName = (PdfName)next;
        addDifference(currentIndex++, glyphName);
      }
    }
  }
}
