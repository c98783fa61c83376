package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Writes small PDF files for the tests: numbered objects, streams (raw or Flate), a classic
 * xref table and a trailer with /Root and /Info.
 */
public class TestPdf {

	private final List<byte[]> objects = new ArrayList<byte[]>();

	/** Reserves the next object number; fill it later with set or setStream. */
	public int reserve() {
		objects.add(null);
		return objects.size();
	}

	public int add(String body) {
		int n = reserve();
		set(n, body);
		return n;
	}

	public int addStream(String dictEntries, byte[] data) {
		int n = reserve();
		setStream(n, dictEntries, data);
		return n;
	}

	/** A content stream compressed with FlateDecode. */
	public int addFlateStream(String dictEntries, byte[] data) {
		return addStream("/Filter /FlateDecode " + dictEntries, deflate(data));
	}

	public void set(int n, String body) {
		objects.set(n - 1, latin1(body));
	}

	public void setStream(int n, String dictEntries, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "<< " + dictEntries + " /Length " + data.length + " >>\nstream\n");
		out.write(data, 0, data.length);
		write(out, "\nendstream");
		objects.set(n - 1, out.toByteArray());
	}

	/**
	 * A page tree of the given content streams, each page using the font resources given
	 * (e.g. "/F1 4 0 R"); returns the catalog's object number.
	 */
	public int catalog(String fonts, int... contents) {
		int pages = reserve();
		StringBuilder kids = new StringBuilder();
		for (int content : contents) {
			int page = add("<< /Type /Page /Parent " + pages + " 0 R /MediaBox [0 0 612 792] /Resources << /Font << "
					+ fonts + " >> >> /Contents " + content + " 0 R >>");
			kids.append(page).append(" 0 R ");
		}
		set(pages, "<< /Type /Pages /Kids [" + kids + "] /Count " + contents.length + " >>");
		return add("<< /Type /Catalog /Pages " + pages + " 0 R >>");
	}

	/** The whole file; info may be 0 for none. */
	public byte[] toBytes(int root, int info) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
		int[] offsets = new int[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			offsets[i] = out.size();
			write(out, (i + 1) + " 0 obj\n");
			byte[] body = objects.get(i);
			out.write(body, 0, body.length);
			write(out, "\nendobj\n");
		}
		int xref = out.size();
		write(out, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) {
			write(out, String.format("%010d 00000 n \n", offset));
		}
		write(out, "trailer\n<< /Size " + (objects.size() + 1) + " /Root " + root + " 0 R"
				+ (info > 0 ? " /Info " + info + " 0 R" : "") + " >>\nstartxref\n" + xref + "\n%%EOF\n");
		return out.toByteArray();
	}

	public File write(File file, int root, int info) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(toBytes(root, info));
		} finally {
			out.close();
		}
		return file;
	}

	public static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] latin1(String s) {
		try {
			return s.getBytes("ISO-8859-1");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = latin1(s);
		out.write(b, 0, b.length);
	}
}
