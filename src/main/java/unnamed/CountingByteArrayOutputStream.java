package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Byte array output stream that writes into a second buffer and counts the
 * bytes written.
 */
public class CountingByteArrayOutputStream extends ByteArrayOutputStream
{

	/**
	 * All writes go here, never into the inherited buffer; byteCount must stay below 2^31 for
	 * toByteArray.
	 */
	private ByteArrayOutputStream secondBuffer = null;
	private long markPosition;
	private long byteCount = 0;
	private PdfObject pendingObject = null;

	private static Logger log = Logger.getLogger(CountingByteArrayOutputStream.class);

	/**
	 * default constructor; creates the buffer.
	 */
	public CountingByteArrayOutputStream()
	{
		if (null == secondBuffer)
		{
			secondBuffer = new ByteArrayOutputStream();
		}
		this.markPosition = 0L;
	}

	/** writes a part of a byte array and counts the bytes. */
	public void write(byte[] b, int off, int len)
	{
		this.byteCount += len;
		secondBuffer.write(b, off, len);
	}

	/** writes a single byte and counts it. */
	public void write(int b)
	{
		this.byteCount++;
		secondBuffer.write(b);
	}

	/**
	 * returns the counted bytes of the buffer as a byte array.
	 * 
	 * @return the buffer as a byte array.
	 */
	public byte[] toByteArray()
	{
		byte[] bytes = new byte[(int) this.byteCount];
		System.arraycopy(secondBuffer.toByteArray(), 0, bytes, 0,
				(int) this.byteCount);
		return bytes;
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		// Only the written part of the inherited buffer is emitted before the counted bytes; each
		// byte becomes one char with no charset decoding.
		for (int i = 0; i < count; i++ )
		{
			log.trace("[0 " + i + "] " + (buf[i] & 0xff) + " , "
					+ (char) buf[i]);
			out.append((char) buf[i]);
		}
		for (int i = 0; i < byteCount; i++ )
		{
			log.trace("[1 " + i + "] "
					+ (secondBuffer.toByteArray()[i] & 0xff) + " , "
					+ (char) secondBuffer.toByteArray()[i]);
			out.append((char) secondBuffer.toByteArray()[i]);
		}
		return out.toString();
	}
}
