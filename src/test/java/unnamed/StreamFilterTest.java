/*
 * Checks the stream decoders handed out by one shared FilterRegistry against data encoded right
 * here. The encoders are Deflater, a small LZW writer and an ASCII85 writer. Each test decodes
 * through getFilter(...).decode and compares bytes. Flate is tried on dynamic, fixed and stored
 * blocks, on truncated input and on corrupt headers. LZW, ASCIIHex, ASCII85 and RunLength are
 * tried, along with a two-filter chain and a name the registry must refuse with an IOException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

/** The stream filters FilterRegistry hands out, on data encoded here. */
public class StreamFilterTest {

	private static final FilterRegistry REGISTRY = new FilterRegistry();

	/**
	 * The caller supplies the output stream so that, when decode throws, the bytes written before
	 * the failure can still be read.
	 */
	private static byte[] decode(String filter, byte[] data, ByteArrayOutputStream out) throws IOException {
		REGISTRY.getFilter(PdfName.of(filter)).decode(new ByteArrayInputStream(data), out, null);
		return out.toByteArray();
	}

	private static byte[] decode(String filter, byte[] data) throws IOException {
		return decode(filter, data, new ByteArrayOutputStream());
	}

	/**
	 * With raw true there is no two-byte zlib header, so the first block header is in byte 0
	 * instead of byte 2.
	 */
	private static byte[] deflate(byte[] data, int level, boolean raw) {
		Deflater deflater = new Deflater(level, raw);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished())
			out.write(buffer, 0, deflater.deflate(buffer));
		return out.toByteArray();
	}

	/** About 200 KB of text from a small vocabulary: many matches, far more output than the window. */
	private static byte[] text() {
		String[] words = { "page ", "stream ", "font ", "Tj ", "BT ", "ET\n", "0 0 Td ", "(Hello) " };
		// The fixed seed gives the same text and the same compressed bytes on every run.
		Random random = new Random(7);
		StringBuilder s = new StringBuilder();
		while (s.length() < 200000)
			s.append(words[random.nextInt(words.length)]).append(random.nextInt(1000));
		return TestPdf.latin1(s.toString());
	}

	@Test
	public void flateDecodesZlibAndRawDeflateInEveryBlockType() throws IOException {
		byte[] text = text();
		byte[] dynamic = deflate(text, 6, false);
		// In a block header, bit 0 is the final-block flag and bits 1 and 2 are the block type.
		// Type 2 is dynamic Huffman.
		assertEquals(2, (dynamic[2] >> 1) & 3);
		assertArrayEquals(text, decode("FlateDecode", dynamic));

		byte[] small = TestPdf.latin1("hello hello hello hello");
		byte[] fixed = deflate(small, 9, true);
		// Type 1 is fixed Huffman, chosen here for short input. The stream is raw, so the header
		// is byte 0.
		assertEquals(1, (fixed[0] >> 1) & 3);
		assertArrayEquals(small, decode("FlateDecode", fixed));

		byte[] noise = new byte[70000]; // more than one stored block holds
		new Random(3).nextBytes(noise);
		byte[] stored = deflate(noise, 0, false);
		// Type 0 is stored. Level 0 stores 70000 bytes in blocks of at most 65535.
		assertEquals(0, (stored[2] >> 1) & 3);
		assertArrayEquals(noise, decode("FlateDecode", stored));
	}

	@Test
	public void flateHandsOnWhatPrecedesATruncationThenFails() throws DataFormatException {
		byte[] text = text();
		byte[] zlib = deflate(text, 6, false);
		byte[] half = new byte[zlib.length / 2];
		System.arraycopy(zlib, 0, half, 0, half.length);
		Inflater inflater = new Inflater();
		inflater.setInput(half);
		// The filter must hand on exactly what Inflater can recover from the first half, then
		// throw.
		int decodable = inflater.inflate(new byte[text.length]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decode("FlateDecode", half, out);
			fail("truncated data decoded");
		} catch (IOException e) {
			byte[] partial = out.toByteArray();
			assertEquals(decodable, partial.length);
			for (int i = 0; i < partial.length; i++)
				assertEquals(text[i], partial[i]);
		}
		// zlib with block type 3; raw deflate with a stored block whose NLEN is not ~LEN
		byte[][] corrupt = { { 0x78, (byte) 0x9C, 0x07, 0x00 }, { 0x01, 0x05, 0x00, 0x00, 0x00, 'a', 'b', 'c', 'd', 'e' } };
		for (byte[] data : corrupt) {
			try {
				decode("FlateDecode", data);
				fail("corrupt data decoded");
			} catch (IOException e) {
				assertTrue(e instanceof CompressionFormatException);
			}
		}
	}

	@Test
	public void lzwFollowsTheSpecificationExampleAndWidensCodesOneEarly() throws IOException {
		byte[] example = { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01 };
		assertEquals("-----A---B", new String(decode("LZWDecode", example), "ISO-8859-1"));

		byte[] data = new byte[6000];
		Random random = new Random(5);
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) ('a' + random.nextInt(4));
		assertArrayEquals(data, decode("LZWDecode", lzw(data)));
	}

	/** LZW with EarlyChange 1: the code after the one that creates entry 511 is 10 bits wide. */
	private static byte[] lzw(byte[] data) {
		// Entries 0 to 255 are single bytes, and codes 256 (clear) and 257 (end of data) are
		// reserved, so new entries start at 258.
		Map<String, Integer> table = new HashMap<String, Integer>();
		for (int i = 0; i < 256; i++)
			table.put(String.valueOf((char) i), i);
		BitWriter out = new BitWriter();
		out.write(256, 9);
		int next = 258, width = 9;
		String w = "";
		for (byte b : data) {
			String wc = w + (char) (b & 0xFF);
			if (table.containsKey(wc)) {
				w = wc;
				continue;
			}
			out.write(table.get(w), width);
			table.put(wc, next++);
			// Width grows as soon as next reaches 1 << width. For example, writing entry 511 makes
			// next 512, so the following code is already 10 bits wide.
			if (next == 1 << width)
				width++;
			// The new string starts with the byte that did not match.
			w = wc.substring(wc.length() - 1);
		}
		out.write(table.get(w), width);
		out.write(257, width);
		// 6000 bytes over four letters add more than 766 entries, so next passes 1024 and width
		// reaches 11.
		assertTrue(width >= 11);
		return out.finish();
	}

	private static class BitWriter extends ByteArrayOutputStream {
		long bits;
		int count;

		void write(int code, int width) {
			// Codes are packed most significant bit first, and count is the number of bits not yet
			// written. Only the low byte of each shifted value is written.
			bits = bits << width | code;
			for (count += width; count >= 8; count -= 8)
				write((int) (bits >> (count - 8)));
		}

		byte[] finish() {
			// The last partial byte is padded with zero bits on the right.
			if (count > 0)
				write((int) (bits << (8 - count)));
			return toByteArray();
		}
	}

	@Test
	public void asciiFiltersAndRunLength() throws IOException {
		// Whitespace is skipped. The odd digit 7 before '>' reads as 70, which is 'p', and "ff"
		// after '>' is ignored.
		assertEquals("abcp", new String(decode("ASCIIHexDecode", TestPdf.latin1("61 62\n6 37>ff")), "ISO-8859-1"));

		// Bytes 256 to 259 stay zero and form the all-zero group.
		byte[] data = new byte[263]; // every byte value, an all-zero group ('z'), a 3-byte last group
		for (int i = 0; i < 256; i++)
			data[i] = (byte) i;
		data[260] = 1;
		data[261] = 2;
		data[262] = (byte) 0xFF;
		String encoded = ascii85(data);
		assertTrue(encoded.contains("z"));
		assertArrayEquals(data, decode("ASCII85Decode", TestPdf.latin1(encoded)));

		// Length 2 copies the next 3 bytes, 253 repeats 'x' 257-253=4 times, 0 copies one byte,
		// and 128 ends the data, so 'q' is never read.
		byte[] runs = { 2, 'a', 'b', 'c', (byte) 253, 'x', 0, 'y', (byte) 128, 'q' };
		assertEquals("abcxxxxy", new String(decode("RunLengthDecode", runs), "ISO-8859-1"));
	}

	private static String ascii85(byte[] data) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < data.length; i += 4) {
			// A short last group is padded with zero bytes, and only n+1 of its five characters
			// are kept.
			int n = Math.min(4, data.length - i);
			long value = 0;
			for (int j = 0; j < 4; j++)
				value = value << 8 | (j < n ? data[i + j] & 0xFF : 0);
			if (value == 0 && n == 4) {
				s.append('z');
				continue;
			}
			char[] group = new char[5];
			for (int j = 4; j >= 0; j--, value /= 85)
				group[j] = (char) ('!' + value % 85);
			// The newlines, one of them after the first group, check that the decoder skips
			// whitespace.
			s.append(group, 0, n + 1).append(i % 64 == 0 ? "\n" : "");
		}
		return s.append("~>").toString();
	}

	@Test
	public void filtersChainAndAnUnknownNameFails() throws IOException {
		byte[] text = TestPdf.latin1("BT /F1 12 Tf (chained) Tj ET");
		byte[] encoded = TestPdf.latin1(ascii85(deflate(text, 6, false)));
		assertArrayEquals(text, decode("FlateDecode", decode("ASCII85Decode", encoded)));
		try {
			REGISTRY.getFilter(PdfName.of("JBIG2Decode"));
			fail("unknown filter found");
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
	}
}
