/*
 * Shows a list of file system roots or of one directory's entries, and lets the user move through
 * folders and open files. The path shown is the base path followed by every folder name on
 * pathStack. enterFolder pushes a name, goUp pops one, and each then calls reload, which rebuilds
 * the entries and the BACK and Details commands. A selection runs on its own thread: a folder is
 * entered, and a file goes to the first FileHandler that accepts it. Display prefixes for the efs
 * and mmc roots are mapped to real paths read from system properties before any connection is
 * opened.
 */
package unnamed;

import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * <p>Description: This represents a File Browsing system.</p>
 */
public class FileBrowser extends List implements Runnable, CommandListener
{

  /**
   * These are display names that resolvePath swaps for the contents.efs.miscellaneous and
   * contents.mmc.miscellaneous properties when a path begins with them after the base path.
   */
  private String efsPrefix = StringTable.get(76);
  private String mmcPrefix = StringTable.get(75);
  private static final Logger log = Logger.getLogger(FileBrowser.class);

  /** currentPath is base path. */
  private String currentPath = null;

  /** pathStack is a stack that stores subpath. */
  private Stack pathStack = null;

  /**
   * When this array is non-null, only folders and files accepted by some handler are listed. The
   * first handler that accepts a file gives it its icon and opens it.
   */
  private FileHandler[] fileHandlers = null;

  private boolean ready = true;

  private Image fileIcon = null;
  private Image driveIcon = null;
  private Image folderIcon = null;

  private Command selectCommand = null;
  private Command secondaryCommand = null;
  private Command refreshCommand = null;
  private Command aboutCommand = null;
  private Command exitCommand = null;
  private Command backCommand = null;
  private Command detailsCommand = null;
  PageCountForm appScreen = null;
  Command byAppCommand = null;

  private boolean commandsEnabled = true;


  NodeBrowser nodeBrowser = null;

  /**
   * Records whether detailsCommand is on the list, so reload adds it once and removes it only when
   * it is present.
   */
  private boolean detailsAdded = false;

  /**
   * These icons are static, so they are loaded by the first browser and shared by later ones. A
   * load failure prints the trace and leaves that icon null.
   */
  protected static Image driveIconRes = null;
  protected static Image mmcCardIconRes = null;
  protected static Image noMmcCardIconRes = null;

  /**
   * atRoot is true while pathStack is empty. enterFolder, goUp and goToRoot keep it in step with
   * the stack.
   */
  boolean atRoot = true;

  /* Constructor */
  public FileBrowser(String ttl, String firstPath, FileHandler[] handlers, boolean commandsEnabled)
  {
    super(ttl, List.IMPLICIT);

    if (driveIconRes == null) {
      try { driveIconRes = Image.createImage("/driveicon.png"); }
      catch (IOException e) { e.printStackTrace(); }
    }

    if (mmcCardIconRes == null) {
      try { mmcCardIconRes = Image.createImage("/mmccardicon.png"); }
      catch (IOException e) { e.printStackTrace(); }
    }

    if (noMmcCardIconRes == null) {
      try { noMmcCardIconRes = Image.createImage("/no_mmccard_icon.png"); }
      catch (IOException e) { e.printStackTrace(); }
    }

    /* DEBUG */
    log.debug("FileList Total Memory:" + Runtime.getRuntime().totalMemory());
    log.debug("FileList Free Memory:" + Runtime.getRuntime().freeMemory());

    pathStack = new Stack();

    this.currentPath = firstPath;
    // A null first path becomes the empty string, which makes reload list the file system roots. A
    // non-empty path gets a trailing slash so folder names can be appended, for example "root"
    // becomes "root/".
    if (this.currentPath == null)
    {
      this.currentPath = "";
    }

    else if (!this.currentPath.equals("") && !this.currentPath.endsWith("/"))

    /* Make sure the base path ends with a slash. */

    {
      this.currentPath = this.currentPath + "/";
    }

    this.fileHandlers = handlers;
    this.commandsEnabled = commandsEnabled;

    // With commands disabled, no command is created and no listener is set, so the list only
    // displays entries.
    if (commandsEnabled)
    {
      this.selectCommand = new Command(StringTable.get(142), null, Command.ITEM, 10);

      this.refreshCommand = new Command(StringTable.get(65), Command.ITEM, 75);

      this.detailsCommand = new Command(StringTable.get(43), Command.ITEM, 70);

      this.aboutCommand = new Command(StringTable.get(2), Command.ITEM, 80);

      this.backCommand = new Command(StringTable.get(11), Command.BACK, 90);
      this.exitCommand = new Command(StringTable.get(51), Command.EXIT, 100);

      // Choosing an entry in the IMPLICIT list fires selectCommand.
      setSelectCommand(selectCommand);
      this.addCommand(exitCommand);
      this.addCommand(refreshCommand);
      this.addCommand(aboutCommand);

      this.byAppCommand = new Command(StringTable.get(201), Command.SCREEN, 4);
      this.addCommand(byAppCommand);

      this.setCommandListener(this);

    }

  }

  public void reload()
  {

    // If the path lies under the mmc prefix but no root contains the mmc property value, the stack
    // is cleared and an alert is shown, so the roots are listed instead.
    if (isMmcPath(getCurrentPath()) == true && !hasMmcRoot())
    {
      goToRoot();
      showMmcAlert();
    }

    this.deleteAll();
    String currentPath = getCurrentPath();

    // detailsAdded records whether detailsCommand is on the list. Adding a command that is already
    // present has no effect in MIDP, so backCommand can be added on every reload.
    if (atRoot == false)
    {
      if (detailsAdded == false) addCommand(detailsCommand);
      detailsAdded = true;
      addCommand(backCommand);

    }

    else
    {
      if (detailsAdded == true) this.removeCommand(detailsCommand);
      detailsAdded = false;
      this.removeCommand(backCommand);
    }

    /* Root: list the file system roots. */
    if (currentPath.equals(""))
    {
      try
      {
        Enumeration enumeration = FileSystemRegistry.listRoots();
        String name;

        while (enumeration.hasMoreElements() == true)
        {
          name = (String) enumeration.nextElement();
          this.append(name, driveIcon);
        }
      }

      /* Catch SecurityException */
      catch (SecurityException e)
      {
        ScreenNavigator.showAlert("", StringTable.get(204), Alert.FOREVER, AlertType.ERROR);

      }

      // Returns here so that the directory listing below is only tried for a real path.
      return;
    }

    String name = null;
    if (atRoot)
    {
    }
    FileConnection fconn = null;

    try
    {

      name = currentPath;

      // The connection URL is built from the resolved path, so display prefixes never reach
      // Connector.
      fconn = (FileConnection) Connector.open("file:///" + resolvePath(name));

      // A missing folder leaves the list empty, because deleteAll has already run.
      if (!fconn.exists())
      {
        log.warn("File '" + name + "' does not exists.");
        return;
      }

      if (fconn.isDirectory())
      {

        Enumeration enumeration = null;
        // Passing false leaves hidden entries out of the listing.
        enumeration = fconn.list("*", false);/* DO NOT DISPLAY HIDDEN FILES */

        while (enumeration.hasMoreElements())
        {

          String fn = (String) enumeration.nextElement();

          // Without handlers, every entry is shown, with a folder or file icon chosen by its
          // trailing slash.
          if (fileHandlers == null)
          {
            if (fn.endsWith("/"))
            {
              this.append(fn, folderIcon);
            }
            else
            {
              this.append(fn, fileIcon);
            }
          }

          else
          {

            // Folders are always listed, but a file is listed only if some handler accepts it;
            // files no handler accepts are left out.
            if (fn.endsWith("/"))
            {
              this.append(fn, folderIcon);
              continue;
            }

            for (int i = 0; i < fileHandlers.length; i++)
            {
              if (fileHandlers[i].accepts(fn))
              {
                this.append(fn, fileHandlers[i].getIcon());
                break;
              }
            }
          }

        }

      }

    }

    catch (IOException e)
    {
      /* DEBUG */
      log.error("Unable to open file connection. url: " + name, e);
      showErrorAlert();
    }

    /* Catch SecurityException */
    catch (SecurityException e)
    {
      ScreenNavigator.showAlert("", StringTable.get(204), Alert.FOREVER, AlertType.ERROR);

    }

    finally
    {
      // The connection is closed on every path out of the try, and an error while closing is
      // ignored.
      try { if (fconn != null) { fconn.close(); fconn = null;}}
      catch (IOException ioe) {; }
    }

  }

  public void setDriveIcon(Image x)
  {
    driveIcon = x;
  }

  public void setFolderIcon(Image x)
  {
    folderIcon = x;
  }

  public void setFileIcon(Image x)
  {
    fileIcon = x;
  }

  public void commandAction(Command c, Displayable d)
  {

    if (c.getCommandType() == Command.BACK)
    {
      // BACK from the by-app form only returns to the previous screen. BACK on this list goes up
      // one folder.
      if (d instanceof PageCountForm)
      {
        ScreenNavigator.goBack();
        return;
      }

      else
      {
        goUp();
        return;
      }

    }

    else if (c == this.exitCommand)
    {
      // The exit command opens the settings screen, giving it this list and the displayable the
      // command came from.
      ScreenNavigator.goForward(new SettingsScreen(this, d));
    }

    else if (c == this.refreshCommand) { new RefreshTask().start(); }

    else if (c == selectCommand || c == secondaryCommand)
    {
      // run() reads the selection and may open a connection, so it runs here away from the event
      // thread.
      new Thread(this).start(); // Handle the selection on a separate thread
    }

    else if (c == this.aboutCommand) { ScreenNavigator.goForward(new AboutScreen()); }

    else if (c == this.detailsCommand)
    {
      // Details apply only to files: a folder entry, which ends in a slash, or no selection gives
      // a warning instead.
      String nm = this.getSelectedName();
      if (nm.endsWith("/") || nm.equals(""))
      {
        ScreenNavigator.showAlert("", StringTable.get(89), 2000, AlertType.WARNING);
      }

      else
      {
        // The file info is built from the resolved folder path and the entry name. The screen is
        // shown before start() is called on it.
        PdfDocument finfo = new PdfDocument(resolvePath(getCurrentPath()), nm, true);
        FileInfoScreen fs = new FileInfoScreen(finfo);
        ScreenNavigator.goForward(fs);
        fs.start();
      }
    }

    // This is a separate check rather than part of the chain above, since byAppCommand has type
    // SCREEN and matches none of the earlier branches.
    if (c == this.byAppCommand)
    {
      showByAppScreen();
    }

  }
  /**
   * The subpath is the entry name with its trailing slash, so pushing it extends the path
   * directly. For example, "" with "e:/" and then "docs/" gives "e:/docs/".
   */
  public void enterFolder(String subpath)
  {

    pathStack.push(subpath);
    atRoot = false;
    reload();

  }

  /**
   * This clears the stack without reloading, so the caller must reload afterwards.
   */
  void goToRoot()
  {
    pathStack.removeAllElements();
    atRoot = true;
  }

  /**
   * Popping an empty stack is caught and printed, and the list is still reloaded.
   */
  public void goUp()
  {

    try
    {
      pathStack.pop();

      if (pathStack.size() == 0) atRoot = true;

    }
    catch (EmptyStackException exc)
    {
      System.out.println("EmptyStackException!");
    }

    reload();

  }

  public String getCurrentPath()
  {

    // Stack.elements lists entries from the bottom up, so the folder names are joined in the order
    // they were entered.
    if (pathStack.empty()) { return currentPath; }
    else
    {
      StringBuffer path = new StringBuffer(currentPath);
      Enumeration e = pathStack.elements();

      while (e.hasMoreElements())
      {
        String i = (String) e.nextElement();
        path.append(i);
      }

      return path.toString();

    }

  }

  public String getSelectedName()
  {

    // With nothing selected, the empty string is returned.
    if (this.getSelectedIndex() == -1)
      return "";
    else
      return this.getString(this.getSelectedIndex());

  }

  /**
   * Returns the first handler whose accepts method matches the selected name, or null when there
   * are no handlers or none matches.
   */
  public FileHandler getSelectedHandler()
  {

    if (fileHandlers != null)
    {
      String name = getSelectedName();

      for (int i = 0; i < fileHandlers.length; i++)
      {

        FileHandler handler = fileHandlers[i];

        if (handler.accepts(name))
        {
          return handler;
        }

      }
    }

    return null;

  }

  public void run()
  {

    String name = getSelectedName();

    // A name ending in a slash is a folder. Any other name is passed to its handler together with
    // the resolved folder path; if no handler matches, nothing happens.
    if (name.endsWith("/"))
    {
      enterFolder(name);
    }

    else
    {
      FileHandler handler = getSelectedHandler();

      if (handler != null)
      {
        handler.handle(resolvePath(getCurrentPath()), name);
      }
    }

  }


  /* Replaces fromPrefix by toPrefix when name has fromPrefix right after the first currentPath.length() characters,
     followed by the separator or the end of the name. Otherwise name is returned unchanged. */
  public static String replacePrefix(String name, String fromPrefix, String toPrefix, String currentPath, char separator)
  {

    // If the name or either prefix is null, the name is returned unchanged.
    if (name == null || fromPrefix == null || toPrefix == null)
    {
      return name;
    }

    int length = 0;

    if (currentPath != null)
    {
      length = currentPath.length();
    }

    // The prefix must start exactly at the offset given by the base path's length. For example,
    // with an empty base, a prefix "A" and a name "A/x/", next is 1, the character there is '/',
    // and the result is toPrefix + "/x/". A name "AB/x/" is left unchanged.
    if (name.indexOf(fromPrefix, length) == length)
    {

      int next = length + fromPrefix.length();

      if (name.length() <= next || name.charAt(next) == separator)
      {
        return toPrefix + name.substring(next);
      }
    }

    return name;
  }

  /* Maps the efs or mmc display prefix to the real file system path. */
  private String resolvePath(String filePath)
  {

    if (filePath == null) { return null; }

    // The efs mapping is tried first; the mmc mapping is tried only when the efs one changed
    // nothing.
    String returnValue = replacePrefix(filePath, efsPrefix, System.getProperty("contents.efs.miscellaneous"), currentPath, '/');

    if (!filePath.equals(returnValue))
    {
      System.out.println("FileList.getTrueFilePath.return: " + returnValue);
      return returnValue;

    }

    returnValue = replacePrefix(filePath, mmcPrefix, System.getProperty("contents.mmc.miscellaneous"), currentPath, '/');

    if (!filePath.equals(returnValue))
    {

      System.out.println("FileList.getTrueFilePath.return: " + returnValue);
      return returnValue;

    }

    return filePath;
  }

  private boolean hasMmcRoot()
  {
    Enumeration enumeration = FileSystemRegistry.listRoots();
    while (enumeration.hasMoreElements() == true)
    {
      String name = (String) enumeration.nextElement();
      // A root counts as the memory card when its name contains the mmc property value.
      if (name.indexOf(System.getProperty("contents.mmc.miscellaneous")) >= 0) { return true; }
    }
    return false;
  }

  private boolean isMmcPath(String filePath)
  {
    // The path is under the mmc prefix exactly when replacing that prefix changes it.
    if (filePath.equals(replacePrefix(filePath, mmcPrefix, System.getProperty("contents.mmc.miscellaneous"), currentPath, '/')) == false) { return true; }
    else { return false; }
  }

  private void showMmcAlert()
  {
    String title = StringTable.get(48);
    String str = " " + StringTable.get(89);
    ScreenNavigator.showAlertWithImage(title, str, noMmcCardIconRes, 3000, AlertType.INFO);
  }

  private void showErrorAlert()
  {
    String title = StringTable.get(48);
    String str = " " + StringTable.get(89);
    ScreenNavigator.showAlert(title, str, 3000, AlertType.INFO);
  }



  private void showByAppScreen()
  {
    // The form gets this browser's BACK command and listener, so BACK on it reaches commandAction
    // with the form as the displayable and returns to this list.
    this.appScreen = new PageCountForm(StringTable.get(181), "ByAppScreen", MidletController.getInstance().getRemainingTime());
    this.appScreen.addCommand(backCommand);
    this.appScreen.setCommandListener(this);
    ScreenNavigator.goForward(this.appScreen);
  }

  /** Reloads the list on its own thread (the Refresh command). */
  class RefreshTask extends Thread
  {
    /**
     * Reloads on a separate thread so the Refresh command does not block the event thread.
     */
    public void run()
    {
      reload();
    }
  }

  /** classForName.
   * @param s String
   * @return Class
   */
  static Class classForName(String s)
  {
    // A ClassNotFoundException is turned into a NoClassDefFoundError that carries the same
    // message.
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
