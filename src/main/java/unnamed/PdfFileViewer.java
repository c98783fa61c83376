package unnamed;

public class PdfFileViewer extends FileHandler
{

	public PdfFileViewer()
	{
		super();
		icon = ResourceLoader.loadImage("/icon_16.png");
	}

	/**
	 * Opens the document at the given location.
	 * 
	 * @param location the folder's path.
	 * @param password the file's name in that folder (not a password).
	 */
	public void openDocument(String location, String password)
	{
		Runtime.getRuntime().gc();
		DocumentViewer dc = new DocumentViewer(new PdfDocument(location, password, false));
		ScreenNavigator.goForward(dc);
	}

	// file type detection
	public boolean isPdfFile(String file)
	{
		if (file == null)
			return false;
		// Only the name is checked, ignoring case: "REPORT.PDF" matches; the file content is not
		// read.
		return file.toLowerCase().endsWith(".pdf");
	}
}
