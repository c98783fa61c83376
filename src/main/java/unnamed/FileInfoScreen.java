package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.StringItem;

/**
 * Shows a PDF's details: "please wait" while the file is parsed, then one line per Info entry
 * and the size. Cancel stops the parse and returns.
 */
public class FileInfoScreen extends DialogForm implements Runnable
{
  private final PdfDocument document;

  /**
   * @param document a document made with infoOnly=true, so that starting it only parses the
   *          file and sets its properties.
   */
  public FileInfoScreen(PdfDocument document)
  {
    super(document.getFileName());
    this.document = document;
  }

  public void start()
  {
    document.start();
    new Thread(this).start();
  }

  /**
   * Waits until the document is done (6), failed (4) or stopped (1), then shows the result.
   */
  public void run()
  {
    int status;
    while ((status = document.getStatus()) != 6 && status != 4 && status != 1)
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
      }
    }
    if (status == 1)
    {
      return;
    }
    deleteAll();
    Vector properties = document.getProperties();
    if (status == 4)
    {
      append(new StringItem(null, StringTable.get(48)));
    }
    else if (properties == null)
    {
      append(new StringItem(null, StringTable.get(89)));
    }
    else
    {
      for (int i = 0; i < properties.size(); i++)
      {
        String[] entry = (String[]) properties.elementAt(i);
        append(new StringItem(entry[0], entry[1]));
      }
    }
  }

  public void onCancel()
  {
    document.dispose();
  }

  protected void onClose()
  {
    ScreenNavigator.goBack();
  }
}
