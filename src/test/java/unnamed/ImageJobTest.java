/*
 * Writes one PDF with a heading and five image XObjects, a flate RGB image, a grey one, a 1-bit
 * Indexed one, a JPEG and a 1000 x 1000 grey image without data, then opens them one after another
 * from the reader on the emulated phone. The single test depends on the content stream's order:
 * open presses FIRE on the highlighted block, and close returns to the reader and steps DOWN to
 * the next. Decoded pixels and zoomed sizes are read from the viewer's private image and
 * scaledImage fields by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FIRE on an image block in the reader opens the decoded image in the image viewer, which
 * zooms, fits, moves and rotates it; an image too large to show gives an alert.
 */
public class ImageJobTest {

	private static Phone phone;
	/** The samples of the 120 x 90 RGB image, the 3 x 1 grey one and the 2 x 1 Indexed one. */
	private static final byte[] RGB = new byte[120 * 90 * 3];
	private static final byte[] GREY = { 0, (byte) 128, (byte) 255 };
	/** The quadrants of the 16 x 16 JPEG: top left, top right, bottom left, bottom right. */
	private static final int[] QUADRANTS = { 0xE02020, 0x20E020, 0x2020E0, 0x808080 };

	/**
	 * Writes a 16 x 16 JPEG of four 8 x 8 colour blocks at the highest quality setting, so decoded
	 * colours stay within the small tolerance the test allows.
	 */
	private static byte[] jpeg() throws Exception {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				// The block index is row half times two plus column half: pixel x 12, y 3 gives 0
				// * 2 + 1, the top right colour.
				image.setRGB(x, y, QUADRANTS[y / 8 * 2 + x / 8]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam best = writer.getDefaultWriteParam();
		best.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		best.setCompressionQuality(1);
		writer.setOutput(ImageIO.createImageOutputStream(out));
		writer.write(null, new IIOImage(image, null, null), best);
		return out.toByteArray();
	}

	@BeforeClass
	public static void start() throws Exception {
		// Red is twice the column, green twice the row, blue 200: sample i = 245 lies in row 2,
		// column 5, so red 10 and green 4; the largest values, 238 and 178, fit a byte.
		for (int i = 0; i < 120 * 90; i++) {
			RGB[3 * i] = (byte) (i % 120 * 2);
			RGB[3 * i + 1] = (byte) (i / 120 * 2);
			RGB[3 * i + 2] = (byte) 200;
		}
		File home = Files.createTempDirectory("images").toFile();
		TestPdf pdf = new TestPdf();
		int font = pdf.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		String image = "/Type /XObject /Subtype /Image /BitsPerComponent 8 ";
		// Two palette entries, red then blue; the 1-bit Indexed image's byte 0x40 holds index 0
		// then 1, so its pixels are red and blue.
		int lookup = pdf.addFlateStream("", new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 });
		int[] images = { pdf.addFlateStream(image + "/Width 120 /Height 90 /ColorSpace /DeviceRGB", RGB),
				pdf.addStream(image + "/Width 3 /Height 1 /ColorSpace /DeviceGray", GREY),
				pdf.addStream("/Type /XObject /Subtype /Image /BitsPerComponent 1 /Width 2 /Height 1 /ColorSpace [/Indexed /DeviceRGB 1 "
						+ lookup + " 0 R]", new byte[] { 0x40 }),
				pdf.addStream(image + "/Width 16 /Height 16 /ColorSpace /DeviceRGB /Filter /DCTDecode", jpeg()),
				pdf.addStream(image + "/Width 1000 /Height 1000 /ColorSpace /DeviceGray", new byte[0]) };
		StringBuilder content = new StringBuilder("BT /F1 10 Tf 72 740 Td (Pictures) Tj ET\n");
		StringBuilder xobjects = new StringBuilder();
		for (int i = 0; i < images.length; i++) {
			// Each image gets a 40 x 30 box, 60 units below the previous one from y 680; q and Q
			// keep each cm from adding to the next.
			content.append("q 40 0 0 30 72 " + (680 - 60 * i) + " cm /Im" + i + " Do Q\n");
			xobjects.append("/Im" + i + " " + images[i] + " 0 R ");
		}
		int root = pdf.catalog("/F1 " + font + " 0 R >> /XObject << " + xobjects,
				pdf.addStream("", TestPdf.latin1(content.toString())));
		pdf.write(new File(Phone.root(home, "e"), "images.pdf"), root, 0);
		phone = Phone.start(home);
		phone.select("e/");
		phone.waitUntil("the PDF", Phone.WAIT, () -> phone.items().contains("images.pdf"));
	}

	@AfterClass
	public static void stop() {
		phone.stop();
	}

	private static Image field(ImageViewer viewer, String name) throws Exception {
		Field f = ImageViewer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Image) f.get(viewer);
	}

	private static int[] pixels(Image image) {
		int[] argb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return argb;
	}

	/** FIRE on the highlighted block: the viewer with the decoded image, checked against the samples. */
	private static ImageViewer open(int width, int height) throws Exception {
		phone.key(Canvas.FIRE);
		ImageViewer viewer = phone.waitFor(ImageViewer.class, Phone.WAIT);
		Image image = field(viewer, "image");
		assertEquals(width + " x " + height, image.getWidth() + " x " + image.getHeight());
		return viewer;
	}

	private static void close() {
		phone.press(91);
		phone.waitFor(DocumentViewer.class, Phone.WAIT);
		// Back in the reader, DOWN moves on to the next image block, which the order of opens in
		// the test relies on.
		phone.key(Canvas.DOWN);
	}

	private static String size(ImageViewer viewer) throws Exception {
		Image scaled = field(viewer, "scaledImage");
		return scaled.getWidth() + " x " + scaled.getHeight();
	}

	private static void keys(int... codes) {
		for (int code : codes) {
			phone.keyCode(code);
		}
	}

	@Test
	public void imagesOpenAndTheViewerZoomsFitsMovesAndRotates() throws Exception {
		phone.select("images.pdf");
		final DocumentViewer reader = phone.waitFor(DocumentViewer.class, Phone.WAIT);
		phone.waitUntil("the pages", Phone.WAIT, () -> reader.document.getStatus() == 6);

		ImageViewer viewer = open(120, 90);
		int[] argb = pixels(field(viewer, "image"));
		for (int i = 0; i < argb.length; i++) {
			assertEquals(0xFF000000 | (i % 120 * 2) << 16 | (i / 120 * 2) << 8 | 200, argb[i]);
		}
		int w = ImageViewer.screenWidth, h = ImageViewer.screenHeight;
		// shown unscaled in the middle of the screen
		Image screen = phone.paint();
		// The screen centre shows the image centre, row 45 column 60, as the image is first drawn
		// unscaled and centred.
		assertEquals(argb[45 * 120 + 60], pixels(screen)[h / 2 * screen.getWidth() + w / 2]);
		// NUM5 zooms by a factor of 1.1, so 120 x 90 becomes 132 x 99; NUM0 gives back the
		// original size.
		keys(Canvas.KEY_NUM5);
		assertEquals("132 x 99", size(viewer));
		keys(Canvas.KEY_NUM0);
		assertEquals("120 x 90", size(viewer));
		// FIRE fits the image by the smaller ratio: on a 240 x 320 screen, min(2, 3.56) = 2 gives
		// 240 x 180.
		phone.key(Canvas.FIRE);
		float zoom = Math.min(w / 120f, h / 90f);
		assertEquals((int) (120 * zoom) + " x " + (int) (90 * zoom), size(viewer));
		// The image turns a quarter turn, so the fitted width and height swap.
		phone.press(26);
		assertEquals((int) (90 * zoom) + " x " + (int) (120 * zoom), size(viewer));
		for (int i = 0; i < 30 && field(viewer, "scaledImage").getHeight() <= h + 64 || field(viewer, "scaledImage").getWidth() <= w + 64; i++) {
			keys(Canvas.KEY_NUM5);
		}
		Image scaled = field(viewer, "scaledImage");
		// Zoomed until the image overhangs the screen by more than 64 pixels both ways, so it can
		// be moved.
		assertTrue(scaled.getWidth() > w + 64 && scaled.getHeight() > h + 64);
		// Each move key shifts the offset by one step: NUM6 and NUM8 give 1,1, and two NUM1
		// presses from there reach -1,-1.
		keys(Canvas.KEY_NUM6, Canvas.KEY_NUM8);
		assertEquals("1.0,1.0", viewer.offsetX + "," + viewer.offsetY);
		keys(Canvas.KEY_NUM1, Canvas.KEY_NUM1);
		assertEquals("-1.0,-1.0", viewer.offsetX + "," + viewer.offsetY);
		keys(Canvas.KEY_NUM9, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM4, Canvas.KEY_NUM2);
		assertEquals("-1.0,-1.0", viewer.offsetX + "," + viewer.offsetY);
		// down to the rotated image's bottom, then zooming out keeps the offset within its height
		float bottom;
		do {
			bottom = viewer.offsetY;
			keys(Canvas.KEY_NUM8);
		} while (viewer.offsetY != bottom);
		keys(Canvas.KEY_NUM0);
		// After zooming out the offset may not exceed the overhang in 16-pixel steps: a 600 pixel
		// high image on a 320 pixel screen allows 17.5.
		float limit = (field(viewer, "scaledImage").getHeight() - h) / 16f;
		assertEquals(Math.min(bottom, limit), viewer.offsetY, 0.1f);
		close();

		viewer = open(3, 1);
		assertEquals(0xFF808080, pixels(field(viewer, "image"))[1]);
		close();
		viewer = open(2, 1);
		int[] indexed = pixels(field(viewer, "image"));
		assertEquals(0xFFFF0000, indexed[0]);
		assertEquals(0xFF0000FF, indexed[1]);
		close();
		viewer = open(16, 16);
		int[] jpeg = pixels(field(viewer, "image"));
		for (int q = 0; q < 4; q++) {
			// Samples the pixel at 4,4 inside each quadrant, for q = 3 row 12 and column 12; each
			// channel may differ by up to 4 after JPEG compression.
			int p = jpeg[(q / 2 * 8 + 4) * 16 + q % 2 * 8 + 4];
			for (int shift = 0; shift < 24; shift += 8) {
				assertEquals(QUADRANTS[q] >> shift & 0xFF, p >> shift & 0xFF, 4);
			}
		}
		close();
		// The fifth block is the 1000 x 1000 image; FIRE on it brings an alert instead of a
		// viewer, and the reader comes back within five seconds.
		phone.key(Canvas.FIRE);
		assertEquals(StringTable.get(207), phone.waitFor(Alert.class, Phone.WAIT).getString());
		phone.waitFor(DocumentViewer.class, 5000);
	}
}
