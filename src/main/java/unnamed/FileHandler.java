package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Opens one type of file for the FileBrowser, which lists only the files a handler accepts.
 */
public abstract class FileHandler {

	protected Image icon = null;

	public Image getIcon() {
		return icon;
	}

	public boolean accepts(String name) {
		return isPdfFile(name);
	}

	public void handle(String dirPath, String fileName) {
		openDocument(dirPath, fileName);
	}

	public abstract boolean isPdfFile(String name);

	public abstract void openDocument(String dirPath, String fileName);
}
