/*
 * Inflates a compressed input stream into the output in 2048-byte chunks, flushing at the end. The
 * inflater is closed in a finally block whether or not reading succeeds. Any failure, including an
 * IOException, is rethrown unchanged through sneakyThrow, because decode declares no checked
 * exceptions.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class FlateFilter implements StreamFilter
{
  private static Logger logger;
  
  static
  {
    logger = Logger.getLogger(FlateFilter.class);
  }
  
  public void decode(InputStream input, OutputStream output, FilterParams properties)
  {
    InflaterStream inflater = null;
    byte[] buffer = new byte[2048];
    try {
      try
      {
        inflater = new InflaterStream(input);

        int bytesRead = 0;
        while ((bytesRead = inflater.read(buffer, 0, 2048)) != -1)
          output.write(buffer, 0, bytesRead);
        output.flush();
      }
      finally
      {
        if (inflater != null)
          inflater.close();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any exception, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
