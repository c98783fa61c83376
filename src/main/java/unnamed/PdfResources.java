package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Input stream over a file that supports seeking.
 */
public class PdfResources extends InputStream
{
	private static Logger log = Logger.getLogger(PdfResources.class);

	/**
	 * connection to the file.
	 */
	private FileAccess connection = null;

	/**
	 * Underlying input stream of the file.
	 */
	private InputStream stream = null;

	/**
	 * Current position in the file.
	 */
	private long position = -1;

	/**
	 * Opens the file at the given URL for reading.
	 * 
	 * @param url
	 *            the file to be opened.
	 * @throws IOException
	 *             if the file cannot be opened.
	 */
	public PdfResources(String url) throws IOException
	{
		// Errors are logged, then reported by one IOException when no stream was opened.
		try
		{
			connection = new FileAccess(url);

			if (connection.getConnection() != null)
				openStream();

		}
		catch (IllegalArgumentException iae)
		{
			log.error("Unable to get input stream in RandomAccessFile constructor! "
					+ iae.getMessage());
		}
		catch (ConnectionNotFoundException cne)
		{
			log.error("Connection Not Found Exception in RandomAccessFile constructor! "
					+ cne.getMessage());
		}
		catch (IOException ioe)
		{
			log.error("IOException in RandomAccessFile constructor! "
					+ ioe.getMessage());
		}
		catch (Exception e)
		{
			log.error("Unknown error in RandomAccessFile constructor! "
					+ e.getMessage());
		}
		if (stream == null)
			throw new IOException("Unable to open " + url);
	}

	public void close() throws IOException
	{
		if (stream != null)
		{
			stream.close();
			stream = null;
		}
		position = -1;
	}

	public void seek(int seekPosition) throws IOException
	{
		log.debug("seek............... " + seekPosition);

		if (seekPosition < 0)
			throw new IOException("Wrong seek position!");

		try
		{
			// the stream can only move forward, so reopen it to go back
			if (stream == null || seekPosition < position)
			{
				close();
				openStream();
			}

			// skip may move fewer bytes than asked, so it is repeated until the target is reached;
			// a skip that moves nothing means the end of the file.
			while (position < seekPosition)
			{
				long skipped = stream.skip(seekPosition - position);
				if (skipped <= 0)
					throw new IOException("Seek beyond the end of the file!");
				position += skipped;
			}
		}
		catch (IOException ioe)
		{
			log.error("Seek problem! " + ioe.getMessage());
			throw ioe;
		}
	}

	private void openStream() throws IOException
	{
		log.debug("!get new input stream from RAF");

		try
		{
			stream = connection.getConnection().openInputStream();
			// A new stream starts at the beginning of the file.
			position = 0;
		}
		catch (IOException e)
		{
			log
					.error("Unable to get input stream from RandomAccessFile!"
							+ e.getMessage());
			position = -1;
			throw e;
		}
	}

	public int read() throws IOException
	{
		log.debug("...read");
		int b = stream.read();
		if (b >= 0)
			position++;
		return b;
	}

	public int read(byte[] data, int offs, int len) throws IOException
	{
		log.debug("...read " + offs + "/" + len);
		int l = stream.read(data, offs, len);
		if (l > 0)
			position += l;
		return l;
	}
}
