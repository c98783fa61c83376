/*
 * Plays a sequence of images full screen, one per frameDelay milliseconds, then switches the
 * display to a next screen. run makes this canvas current, then steps currentFrame and repaints,
 * waiting on this object's monitor between frames. keyPressed with code -7 sets cancelled and
 * notifies the monitor, which ends the current wait and stops the loop. After the loop, finished
 * stops further painting, and done lets setNextDisplayable switch at once when the next screen is
 * supplied later.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashScreen extends Canvas implements Runnable {

    private int         currentFrame;
    private Image[]     images           = null;
    private int         frameDelay;
    private boolean     finished         = false;
    private MIDlet      midlet;
    private Displayable nextDisplayable;
    private int         backgroundColor  = 0;
    private boolean     done             = false;
    private boolean     cancelled        = false;

    public SplashScreen(MIDlet midlet, String[] imageNames, int frameDelay, Displayable next) {
        setFullScreenMode(true);
        this.frameDelay = frameDelay;
        this.midlet = midlet;
        this.nextDisplayable = next;
        images = new Image[imageNames.length];
        for (int i = 0; i < imageNames.length; i++) {
            try {
                // If an image fails to load, its slot stays null and paint shows only the
                // background for that frame.
                images[i] = Image.createImage(imageNames[i]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The image is centred horizontally through the HCENTER anchor at width/2 and vertically
     * through its top offset: a 320-pixel screen and a 100-pixel image give a top of 110.
     */
    protected synchronized void paint(Graphics g) {
        if (!finished) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (images[currentFrame] != null)
                g.drawImage(images[currentFrame], getWidth() / 2, (getHeight() - images[currentFrame].getHeight()) / 2, Graphics.TOP
                    | Graphics.HCENTER);

            // Now draw a small triangle in the bottom-right corner of the screen..
            int x1 = getWidth() - 12, y1 = getHeight() - 2;
            // The three points form a triangle 12 pixels wide and 6 tall whose tip sits 2 pixels
            // above the bottom edge.
            int x2 = getWidth() - 6, y2 = getHeight() - 8;
            int x3 = getWidth() - 18, y3 = getHeight() - 8;
            g.drawLine(x1, y1, x2, y2);
            g.drawLine(x1, y1, x3, y3);
            g.drawLine(x2, y2, x3, y3);
        }
    }
    
    public void run() {
        done = false;
        Display.getDisplay(midlet).setCurrent(this);
        // cancelled is checked before each frame, so a key press ends the sequence after the frame
        // being waited on.
        for (int i = 0; i < images.length && !cancelled; i++) {
            currentFrame = i;
            repaint();
            synchronized (this) {
                try {
                    // wait releases the monitor so keyPressed can notify it; a frameDelay of 0
                    // waits until notified, and an interrupt simply moves on to the next frame.
                    wait(frameDelay);
                }
                catch (java.lang.InterruptedException ie) { }
            }
        }
        finished = true;
        done = true;
        showNextDisplayable();
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -7) {
            synchronized (this) {
                cancelled = true;
                notifyAll();
            }
        }
    }

    public void setNextDisplayable(Displayable next) {
        this.nextDisplayable = next;
        // If run has already finished, the switch happens now; otherwise run shows this screen
        // when it ends.
        if (done)
            showNextDisplayable();
    }

    private void showNextDisplayable() {
        if (nextDisplayable != null)
            Display.getDisplay(midlet).setCurrent(nextDisplayable);
    }

    public boolean isDone() {
        return done;
    }
}
