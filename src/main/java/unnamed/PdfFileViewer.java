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
	 * @param folderPath the folder's path.
	 * @param fileName the file's name in that folder.
	 */
	public void openDocument(String folderPath, String fileName)
	{
		Runtime.getRuntime().gc();
		ScreenNavigator.goForward(new DocumentViewer(new PdfDocument(folderPath, fileName, false)));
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
