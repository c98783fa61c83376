package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Static stack of displayables; the top of the stack is the screen shown, so pushes and pops must
 * pair with display changes.
 */
public class ScreenNavigator
{
    private static Logger logger = Logger.getLogger(ScreenNavigator.class);
    
    /**
     * Raw Stack, so entries are cast to Displayable when read.
     */
    protected static Stack screenStack = new Stack();

    protected static MIDlet midlet = null;
    protected static Display display = null;
    
    
    /**
     * Initialisiert den Navigator mit dem MIDlet und dessen Display
     * 
     * @param newMidlet
     */
    public static void init(MIDlet newMidlet)
    {
        midlet = newMidlet;
        display = Display.getDisplay(midlet);
    }
    
    public static MIDlet getMidlet()
    {
        return midlet;
    }
    
    public static Display getDisplay()
    {
        return display;
    }

    /**
     * Playing a sound given an Alerttype.
     * 
     * @param alertType
     *            the type of the alert to be played
     */
    public static void playAlertSound (AlertType alertType)
    {
        if (display != null)
        {
            alertType.playSound(display);
        }
    }

    /**
     * Navigiere zu einem neuen Screen
     * 
     * @param newScreen
     *            der neue anzuzeigende Screen
     */
    public static void goForward (Displayable newScreen)
    {
        logger.debug("No Of screens before go forward: " + screenStack.size());
        
        screenStack.push(newScreen);
        
        getDisplay().setCurrent(newScreen);
        
        logger.debug("No Of screens after go forward: " + screenStack.size());
    }
    
    /**
     * navigate to a new screen, only show screen if requested by parameter
     * @param newScreen
     * @param showNow
     */
    public static void goForwardAndShow (Displayable newScreen, boolean showNow)
    {
        logger.debug("No Of screens before go forward: " + screenStack.size());
        
        screenStack.push(newScreen);
        
        if (showNow) {
          getDisplay().setCurrent(newScreen);
        }
        
        logger.debug("No Of screens after go forward: " + screenStack.size());
    }

    /**
     * Return to the last displayable screen on the screen stack
     */
    public static void goBack()
    {
        logger.debug("No Of screens before go back: " + screenStack.size());
        
    	if (!screenStack.empty())
        {
    	    screenStack.pop();
    	    if (!screenStack.empty()) {
    	      getDisplay().setCurrent((Displayable) screenStack.peek());
    	    }
        }
    	
        logger.debug("No Of screens after go back: " + screenStack.size());
    }

    /**
     * Get the current displayed screen, null if no screen is in the stack
     * 
     * @return actual displayable screen
     */
    public static Displayable getCurrentScreen()
    {
        Displayable peekScreen = null;
        
        if (!screenStack.empty())
        {
        	peekScreen = (Displayable) screenStack.peek();
        }
        
        logger.debug("No Of screens in get current: "+screenStack.size());
        
        logger.debug("Current screen : "+ (peekScreen != null ? peekScreen.getClass().getName() : "is null"));
        
        return peekScreen;
    }
    
    /**
     * removes all elements from the stack, sets the bottom element as the current displayable and pushes it back onto the stack
     */
    public static void resetStack()
	{
		Displayable lastScreen = null;
		
		while (!screenStack.empty())
		{
			lastScreen = (Displayable) screenStack.pop();
		}
		
		getDisplay().setCurrent(lastScreen);
		
		screenStack.push(lastScreen);
	}
    
	public static void showAlert(String title, String message, int timeout, AlertType type)
	{
		Alert alert = new Alert(title);
		
		alert.setTimeout(timeout);
		alert.setString(message);
		alert.setType(type);
		
		show(alert);
	}
	
	public static void showAlertWithImage(String title, String message, Image image, int timeout, AlertType type)
	{
		Alert alert = new Alert(title);
		
		alert.setTimeout(timeout);
		alert.setString(message);
		alert.setType(type);
		alert.setImage(image);
		
		show(alert);
	}

	/**
	 * The alert returns to the stack top when dismissed; on an empty stack, to the screen shown.
	 */
	private static void show(Alert alert)
	{
		Displayable next = getCurrentScreen();
		if (next == null)
			display.setCurrent(alert);
		else
			display.setCurrent(alert, next);
	}
}
