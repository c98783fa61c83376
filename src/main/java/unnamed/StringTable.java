package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The texts of the user interface by id, read from a resource of "id=text" lines (UTF-8).
 */
public class StringTable {

	private static Hashtable strings = new Hashtable();

	/**
	 * Reads the table. A locale that has no file of its own gets the English one.
	 */
	public static void load(String resource) throws IOException {
		InputStream in = StringTable.class.getResourceAsStream(resource);
		if (in == null) {
			in = StringTable.class.getResourceAsStream("/en.loc");
		}
		if (in == null) {
			throw new IOException("Missing resource " + resource);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		String text = new String(bytes.toByteArray(), "UTF-8");
		Hashtable table = new Hashtable();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = text.substring(start, end);
			start = end + 1;
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			int eq = line.indexOf('=');
			if (eq > 0 && !line.startsWith("#")) {
				table.put(new Integer(Integer.parseInt(line.substring(0, eq).trim())), line.substring(eq + 1));
			}
		}
		strings = table;
	}

	/**
	 * The text with this id, or null when there is none.
	 */
	public static String get(int id) {
		return (String) strings.get(new Integer(id));
	}
}
