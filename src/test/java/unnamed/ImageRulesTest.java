package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sample decoding (bit depths, row alignment, masks, default Decode ranges) and the colour-space
 * conversions behind the images job.
 */
public class ImageRulesTest {

	/** lcdui images need MicroEmulator's device, which the phone sets up. */
	@BeforeClass
	public static void device() throws Exception {
		Phone.start(java.nio.file.Files.createTempDirectory("images").toFile());
	}

	private static PdfObject parse(String pdf) throws IOException {
		CMapStreamParser parser = new CMapStreamParser(new ByteArrayInputStream(TestPdf.latin1(pdf)));
		parser.parse();
		return (PdfObject) parser.getTokens().get(0);
	}

	/** An image of the dictionary's entries over these (decoded) sample bytes. */
	private static PdfImage image(String dict, int... bytes) throws IOException {
		PdfStream stream = new PdfStream((FilterParams) parse("<< " + dict + " >>"), null);
		OutputStream out = stream.getOutputStream();
		for (int b : bytes) {
			out.write(b);
		}
		return PdfImage.parse(stream, null);
	}

	/** The decoded ARGB pixels, row by row. */
	private static int[] pixels(PdfImage image) {
		Image decoded = image.decodeImage();
		int[] argb = new int[decoded.getWidth() * decoded.getHeight()];
		decoded.getRGB(argb, 0, decoded.getWidth(), 0, 0, decoded.getWidth(), decoded.getHeight());
		return argb;
	}

	private static int[] greys(int... levels) {
		int[] argb = new int[levels.length];
		for (int i = 0; i < levels.length; i++) {
			argb[i] = 0xFF000000 | levels[i] * 0x010101;
		}
		return argb;
	}

	private static int rgb(ColorSpace space, float... components) {
		Color c = space.toRGB(components);
		return (int) (c.getRed() * 255 + 0.5f) << 16 | (int) (c.getGreen() * 255 + 0.5f) << 8
				| (int) (c.getBlue() * 255 + 0.5f);
	}

	/** 3 x 2 grey images: each row starts on a byte, samples are read MSB first and scaled to 0..255. */
	@Test
	public void bitDepthsRowsAndMasks() throws IOException {
		String grey = "/Width 3 /Height 2 /ColorSpace /DeviceGray /BitsPerComponent ";
		assertArrayEquals(greys(255, 0, 255, 0, 255, 255), pixels(image(grey + 1, 0xA0, 0x60)));
		int[] expected = greys(0, 85, 255, 255, 170, 0);
		assertArrayEquals(expected, pixels(image(grey + 2, 0x1C, 0xE0)));
		assertArrayEquals(expected, pixels(image(grey + 4, 0x05, 0xF0, 0xFA, 0x00)));
		assertArrayEquals(expected, pixels(image(grey + 8, 0, 85, 255, 255, 170, 0)));
		assertArrayEquals(expected, pixels(image(grey + 16, 0, 0, 0x55, 0x55, 0xFF, 0xFF, 0xFF, 0xFF, 0xAA, 0xAA, 0, 0)));
		// a mask paints its 0 samples black and leaves the 1 samples transparent
		int[] mask = pixels(image("/Width 3 /Height 1 /ImageMask true /BitsPerComponent 1", 0x40));
		assertEquals(0xFF000000, mask[0]);
		assertEquals(0, mask[1] >>> 24);
		assertEquals(0xFF000000, mask[2]);
	}

	/** The default Decode ranges: an Indexed sample is the index itself, Lab spans L 0..100 and a, b their Range. */
	@Test
	public void decodeRanges() throws IOException {
		PdfImage indexed = image("/Width 3 /Height 1 /BitsPerComponent 4 /ColorSpace [/Indexed /DeviceRGB 2 <ff0000 00ff00 0000ff>]",
				0x20, 0x10);
		assertArrayEquals(new int[] { 0xFF0000FF, 0xFFFF0000, 0xFF00FF00 }, pixels(indexed));
		PdfImage lab = image("/Width 2 /Height 1 /BitsPerComponent 8 /ColorSpace [/Lab << /WhitePoint [0.9505 1 1.089] /Range [-128 127 -128 127] >>]",
				255, 128, 128, 0, 128, 128);
		assertArrayEquals(new int[] { 0xFFFFFFFF, 0xFF000000 }, pixels(lab));
	}

	@Test
	public void colourSpaceConversions() throws Exception {
		assertEquals(0x800080, rgb(ColorSpace.create(PdfName.of("CMYK")), 0, 1, 0, 0.5f));
		ColorSpace lab = ColorSpace.create(parse("[/Lab << /WhitePoint [0.9505 1 1.089] /Range [-128 127 -128 127] >>]"));
		assertEquals(0xFFFFFF, rgb(lab, 100, 0, 0));
		assertEquals(0xF20013, rgb(lab, 50, 80, 60));
		ColorSpace indexed = ColorSpace.create(parse("[/Indexed [/CalGray << /WhitePoint [1 1 1] >>] 1 <20e0>]"));
		assertEquals(0xE0E0E0, rgb(indexed, 1));
		// an index past hival takes the last entry
		assertEquals(0xE0E0E0, rgb(indexed, 7));
		assertEquals(0x336699, rgb(ColorSpace.create(parse("[/CalRGB << /WhitePoint [1 1 1] /Gamma [2 2 2] >>]")), 0.2f, 0.4f, 0.6f));
		assertEquals(0x404040, rgb(ColorSpace.create(parse("[/Separation /Spot /DeviceCMYK null]")), 0.75f));
		PdfStream profile = new PdfStream((FilterParams) parse("<< /N 4 >>"), null);
		profile.getOutputStream().write(0);
		COSArray icc = (COSArray) parse("[/ICCBased]");
		icc.addItem(profile);
		ColorSpace space = ColorSpace.create(icc);
		assertEquals(4, space.getNumComponents());
		assertEquals(0x00FFFF, rgb(space, 1, 0, 0, 0));
	}

	/** An image with more pixels than a phone can hold is refused with status 4; an unknown space gives no image. */
	@Test
	public void refusedImages() throws IOException {
		PdfImage large = image("/Width 1000 /Height 1000 /ColorSpace /DeviceGray /BitsPerComponent 1");
		assertNull(large.decodeImage());
		assertEquals(4, large.getDecodeStatus());
		PdfImage deviceN = image("/Width 1 /Height 1 /ColorSpace [/DeviceN [/A /B] /DeviceCMYK null] /BitsPerComponent 8", 0, 0);
		assertNull(deviceN.decodeImage());
	}
}
