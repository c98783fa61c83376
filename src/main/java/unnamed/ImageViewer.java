/*
 * Shows one image on a canvas and lets commands and keypad keys zoom, scroll and turn it in
 * quarter steps. Command and key handlers only update zoom, rotation, offsets and flags and then
 * request a repaint; paint does the image work, either rebuilding scaledImage from the original
 * image when needsRescale is set or turning the existing scaledImage by one quarter. Scrolling is
 * limited against the current scaledImage size, and scaleImage falls back to the previous picture
 * and zoom when memory looks short. loadImage or loadImageMirrored must run before the zoom and
 * move commands are used.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas that shows one image with zoom, scroll, rotate and mirror controls; rendering state lives
 * in scaledImage, which is rebuilt from image only when needsRescale is set.
 */
public class ImageViewer extends Canvas implements CommandListener
{
	// back to the previous screen
    protected Command cmdBack = null;
    
    protected Command cmdZoomIn, cmdZoomOut, cmdFitToScreen;
    protected Command cmdMoveRight, cmdMoveLeft, cmdMoveUp, cmdMoveDown;
    protected Command cmdRotateRight, cmdRotateLeft;

    private Image scaledImage = null;
    
    private Image image = null;
    
    /**
     * Static, so they hold the size read by the most recently constructed viewer.
     */
    public static int screenHeight, screenWidth;
    /**
     * Scale factor applied to the rotated original; 1 means actual size.
     */
    private float zoom = 1;
    private final float zoomStep = 1.1f;
    /**
     * Number of clockwise quarter turns, kept in the range 0 to 3.
     */
    private int rotation = 0;
    private int transformType = Sprite.TRANS_NONE;
    /**
     * Counted in scroll steps rather than pixels; float because clampOffsets can set fractional
     * steps.
     */
    float offsetX = 0, offsetY = 0;
    private final int scrollStep = 16;
    private boolean mirrorHorizontal = false, mirrorVertical = false;
    
    /**
     * Zoom before the latest change, restored by scaleImage when it cannot build the new size.
     */
    private float previousZoom = 1;
    
    /**
     * Set by the back command so paint stops drawing once the viewer is being left.
     */
    private boolean exiting = false;
    
    /**
     * Stays false until loadImage finishes, which tells scaleImage whether a scaled picture exists
     * to fall back to.
     */
    private boolean imageLoaded = false;
    
    private boolean needsRescale = false;
    
    /**
     * One-shot flags telling paint to turn the existing scaledImage by a single quarter instead of
     * rebuilding it.
     */
    private boolean rotatedRight = false;
    private boolean rotatedLeft = false;
    private int pendingRotation = 0;


    /**
     * Only Back is added here; the other commands are added by loadImage, since they read
     * scaledImage and image.
     */
    public ImageViewer(String title){
        
    	setTitle(title);
        
    	cmdBack = new Command(StringTable.get(91), Command.BACK, 1);
    	
    	cmdZoomIn = new Command(StringTable.get(32)+" (5)", Command.SCREEN, 1);
    	cmdZoomOut = new Command(StringTable.get(33)+" (0)", Command.SCREEN, 1);
    	cmdFitToScreen = new Command(StringTable.get(23), Command.SCREEN, 1);
    	cmdMoveRight = new Command(StringTable.get(29)+" (6)", Command.SCREEN, 1);
    	cmdMoveLeft = new Command(StringTable.get(30)+" (4)", Command.SCREEN, 1);
    	cmdMoveUp = new Command(StringTable.get(31)+" (2)", Command.SCREEN, 1);
    	cmdMoveDown = new Command(StringTable.get(28)+" (8)", Command.SCREEN, 1);
    	cmdRotateRight = new Command(StringTable.get(26), Command.SCREEN, 1);
    	cmdRotateLeft = new Command(StringTable.get(27), Command.SCREEN, 1);
    	
    	addCommand(cmdBack);

    	setCommandListener(this);
    	
    	screenWidth = getWidth();
    	screenHeight = getHeight();
    	
    }
    
    public void loadImage(Image imageToLoad){
    
    	this.image = imageToLoad;
    	
    	// Keeps an immutable copy as the picture to draw until paint builds a scaled one.
    	scaledImage = Image.createImage(image);
    	
    	//check size
    	if(image.getHeight() > screenHeight || image.getWidth() > screenWidth)
    	{
    		// An image larger than the screen in either side is shrunk to fit on the first paint;
    		// a smaller one keeps the current zoom.
    		needsRescale = true;
    		//set initial zoom
    		fitToScreen();
    		
    	}

    	Long.toString(System.currentTimeMillis()).substring(8);
    	
    	// This first paint runs while imageLoaded is still false, so a failed memory check in
    	// scaleImage falls back to the original image.
    	repaint();
    	serviceRepaints();
    	
    	addCommand(cmdZoomIn);
    	addCommand(cmdZoomOut);
    	addCommand(cmdFitToScreen);
    	addCommand(cmdMoveRight);
    	addCommand(cmdMoveLeft);
    	addCommand(cmdMoveUp);
    	addCommand(cmdMoveDown);
    	addCommand(cmdRotateRight);
    	addCommand(cmdRotateLeft);
    	
    	imageLoaded = true;
    }
    
    /**
     * Picks the zoom that fits the whole image on screen. For a 240x320 screen and a 480x480 image
     * at rotation 0, 240/480 = 0.5 is below 320/480 so zoom becomes 0.5.
     */
    private void fitToScreen()
    {
    	
    	offsetY = 0;
		offsetX = 0;
		
		previousZoom = zoom;

		
		//decide to fit width or height
    	if(rotation == 0 || rotation == 2){
    		if((float)screenWidth/image.getWidth() < (float)screenHeight/image.getHeight())
        	{
        		zoom = (float)screenWidth/image.getWidth();
        	}else{
        		zoom = (float)screenHeight/image.getHeight();
        	}
    	}else{
    		// At an odd rotation the image's width and height are swapped on screen, so the ratios
    		// compare screen width with image height and screen height with image width.
    		if((float)screenWidth/image.getHeight() < (float)screenHeight/image.getWidth())
        	{
        		zoom = (float)screenWidth/image.getHeight();
        	}else{
        		zoom = (float)screenHeight/image.getWidth();
        	}
    	}
    	
    	
    }
    
    public void commandAction(Command cmd, Displayable disp)
    {
    	boolean forceRepaint = true;
    	
    	// Clears the one-shot flags so that paint does only what this command asks; a leftover
    	// flag would rescale or turn the image again.
    	needsRescale = false;
    	rotatedRight = false;
    	rotatedLeft = false;
    	
    	if(cmd == cmdBack)
    	{
    		// forceRepaint stays true, but paint returns at once because exiting is set.
    		exiting = true;
    		ScreenNavigator.goBack();
    	}
    	
    	if(cmd == cmdZoomIn)
    	{
    		needsRescale = true;
    		zoomIn();
    	}
    	
    	
    	if(cmd == cmdZoomOut)
    	{
    		needsRescale = true;
    		zoomOut();
    	}
    	    	
    	if(cmd == cmdFitToScreen){
    		needsRescale = true;
    		fitToScreen();
    		
    		System.out.println("cmFitToScreen + fitToScreen-end");
    	}
    		
    	// A move that hits the limit returns false, and the repaint is then skipped.
    	if(cmd == cmdMoveRight)
    		forceRepaint = moveRight();
    	
    	if(cmd == cmdMoveLeft)
			forceRepaint = moveLeft();
    	
    	if(cmd == cmdMoveUp)
			forceRepaint = moveUp();    	

    	if(cmd == cmdMoveDown)
			forceRepaint = moveDown();    	
    	
    	// Rotation resets the scroll position; needsRescale stays false, so paint turns the
    	// existing scaledImage instead of rescaling.
    	if(cmd == cmdRotateRight)
    	{
    		rotatedRight = true;

    		offsetX = 0;
    		offsetY = 0;
    		
    		rotation = (rotation+1) % 4;

    	}
    	
    	if(cmd == cmdRotateLeft)
    	{
    		rotatedLeft = true;
    		
    		offsetX = 0;
    		offsetY = 0;
    		    	
    		// Adding 3 is one step back without going negative: rotation 0 becomes 3.
    		rotation = (rotation+3) % 4;

    	}
    	
    	if(forceRepaint)
    	{
    		repaint();
    		serviceRepaints();
    	}
    	
    }
    

	/**
	 * Each move succeeds only while the scaled image still extends past the screen after one more
	 * step. With a scaled height of 400, a 320 screen and offsetY 0, 400 - 16 = 384 > 320, so
	 * offsetY becomes -1; Math.abs makes the limit the same in both directions.
	 */
	private boolean moveUp() {
		if(scaledImage.getHeight()-Math.abs(offsetY-1)*scrollStep > screenHeight)
		{
			offsetY -=1;
			return true;
		}
		return false;
	}

	private boolean moveDown() {
		if(scaledImage.getHeight()-Math.abs(offsetY+1)*scrollStep > screenHeight)
		{
			offsetY +=1;
			return true;
		}
		return false;
	}

	private boolean moveLeft() {
		if(scaledImage.getWidth()-Math.abs(offsetX-1)*scrollStep > screenWidth)
		{
			offsetX -=1;
			return true;
		}
		return false;
	}

	private boolean moveRight() {
		if(scaledImage.getWidth()-Math.abs(offsetX+1)*scrollStep > screenWidth)
		{
			offsetX +=1;
			return true;
		}
		return false;
		
	}
	
	//clamps the offsets to the bounds of the zoomed image, whose sides swap at a quarter turn
	private void clampOffsets()
	{
		// Uses the original image times zoom, not scaledImage, so it measures the size the next
		// rescale will produce.
		int imageWidth = rotation % 2 == 0 ? image.getWidth() : image.getHeight();
		int imageHeight = rotation % 2 == 0 ? image.getHeight() : image.getWidth();
		if(zoom*imageWidth-screenWidth < Math.abs(offsetX)*scrollStep)
		{
			if(zoom*imageWidth > screenWidth)
			{
				if(offsetX > 0)
				{
					// With zoom 0.5, image width 600 and screen 240, the overhang is 60 pixels; an
					// offsetX of 5 (80 pixels) is cut to 60/16 = 3.75 steps.
					offsetX = (zoom*imageWidth-screenWidth)/scrollStep;
				}else{
					offsetX = -1 * ((zoom*imageWidth-screenWidth)/scrollStep);
				}
			}else{
				// If the zoomed image fits within the screen, no scrolling is possible on that
				// axis.
				offsetX = 0;
			}
		}
		if(zoom*imageHeight-screenHeight < Math.abs(offsetY)*scrollStep)
		{
			if(zoom*imageHeight > screenHeight)
			{
				if(offsetY > 0)
				{
					offsetY = (zoom*imageHeight-screenHeight)/scrollStep;
				}else{
					offsetY = -1 * ((zoom*imageHeight-screenHeight)/scrollStep);
				}
			}else{
				offsetY = 0;
			}
		}
	}
	

	private void zoomIn()
	{
		previousZoom = zoom;

    	int height = scaledImage.getHeight();
    	
		// Grows zoom by 10% while it is below 5, or beyond that while the last scaled image is
		// still smaller than the screen on either side; 1.0 becomes 1.1.
		if(zoom < 5 || (scaledImage.getWidth() < screenWidth || height < screenHeight))
		{
			zoom = zoom*zoomStep;
		}
	}
	
	private void zoomOut()
	{
		previousZoom = zoom;
    	int height = scaledImage.getHeight();

    	// Shrinking stops once zoom is below 1 and the last scaled image is at most half the
    	// screen on either side: on a 240-wide screen, a 120-wide image at zoom 0.8 stays as it
    	// is.
    	if(!(scaledImage.getWidth() <= 0.5*screenWidth || height <= 0.5*screenHeight) || zoom >= 1)
		{
    		zoom = zoom/zoomStep;
		}
		
		// The smaller image may leave the offsets past its edges, so they are pulled back inside
		// the new bounds.
		clampOffsets();
	}

	public void loadImageMirrored(Image imageToLoad, boolean horizontal, boolean vertical){
		
		mirrorHorizontal = horizontal;
		mirrorVertical = vertical;
		
		// The mirroring is applied to the image itself, so every later zoom and rotation keeps it.
		if(mirrorHorizontal)
			imageToLoad = Image.createImage(imageToLoad, 0, 0, imageToLoad.getWidth(), imageToLoad.getHeight(), Sprite.TRANS_MIRROR);
		// TRANS_MIRROR_ROT180 amounts to a flip about the horizontal axis, so together with
		// TRANS_MIRROR both axes can be flipped.
		if(mirrorVertical)
			imageToLoad = Image.createImage(imageToLoad, 0, 0, imageToLoad.getWidth(), imageToLoad.getHeight(), Sprite.TRANS_MIRROR_ROT180);
		loadImage(imageToLoad);
	}

	/**
	 * Mirrors the commands on the keypad: 2, 4, 6, 8 scroll, 1, 3, 7, 9 scroll diagonally, 5 and 0
	 * zoom, and any other key falls back to its game action.
	 */
	public void keyPressed(int keyCode)
    {
        boolean reDraw = false;
        
        needsRescale = false;

		switch (keyCode)
		{
	    	case KEY_NUM1:
	        {
	            // Both moves run before the results are combined, so one axis still moves when the
	            // other is at its limit.
	            boolean up = moveUp();
	            boolean left = moveLeft();
	    		
	            reDraw = up || left;
	    		break;
	        }
	    		
	    	case KEY_NUM3:
	    	{
	            boolean up = moveUp();
	            boolean right = moveRight();
	    		
	            reDraw = up || right;
	    		break;
			}
			
	    	case KEY_NUM7:
	    	{
	            boolean down = moveDown();
	            boolean left = moveLeft();
	    		
	            reDraw = down || left;
	    		break;
			}
			
	    	case KEY_NUM9:
	    	{
	            boolean down = moveDown();
	            boolean right = moveRight();
	    		
	            reDraw = down || right;
	    		break;
			}
			
			case KEY_NUM5:
			{
				needsRescale = true;
				zoomIn();
				reDraw = true;
				break;
			}
			case KEY_NUM0:
			{
				needsRescale = true;
				zoomOut();
				reDraw = true;
				break;
			}
			case KEY_NUM4:
            	reDraw = moveLeft();
				break;
				
			case KEY_NUM6:
				reDraw = moveRight();
				break;
				
			case KEY_NUM8:
				reDraw = moveDown();
				break;
				
			case KEY_NUM2:
				reDraw = moveUp();
				break;
				
			default:
				// Reached only for keys that are not number keys, so the numeric cases take
				// precedence on devices that map them to game actions.
				switch (getGameAction(keyCode))
				{
					case DOWN:
						reDraw = moveDown();
						break;
					case UP:
						reDraw = moveUp();
						break;
					case LEFT:
						reDraw = moveLeft();
						break;
					case RIGHT:
						reDraw = moveRight();
						break;
					// FIRE fits the whole image to the screen, like the fit-to-screen command.
					case FIRE:
						needsRescale = true;
						fitToScreen();
						reDraw = true;
						break;
					default:
						break;
				}
				break;
		}
		
		if (reDraw)
		{
			repaint();
			serviceRepaints();
		} 
    }

    
    protected void paint(Graphics g)
    {
    	if(exiting)
    		return;

    	clearBackground(g);
        
        try
        {
        	//rotate and rescale the original image
        	if(needsRescale)
        	{
        		// Maps the quarter-turn count to the Sprite transform; each branch rotates
        		// clockwise by that many quarters.
        		if(rotation == 0){
        			transformType = Sprite.TRANS_NONE;
        		}
        		if(rotation == 1){
        			transformType = Sprite.TRANS_ROT90;
        		}
            	if(rotation == 2){
            		transformType = Sprite.TRANS_ROT180;
            	}
            	if(rotation == 3){
            		transformType = Sprite.TRANS_ROT270;
            	}
            	
        		// Rebuilds from the untouched original so that repeated zooms do not compound
        		// scaling losses; paint leaves needsRescale set, so any later paint before the
        		// next command or key repeats this work.
        		Image rotatedImage = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), transformType);
        		
        		try
        		{
	        		scaledImage = scaleImage(rotatedImage, (int)(rotatedImage.getWidth()*zoom), (int)(rotatedImage.getHeight()*zoom));
	        		rotatedImage = null;
        		}
            	catch(Exception e)
            	{
            		System.out.println("ImageViewer.paint.zoom -> scaleImage-exc");
            		e.printStackTrace();
            	}
            	
        	}
        	else
        	{
        		// Without a rescale, only the single quarter-turn from this command is applied to
        		// the existing scaledImage; TRANS_NONE makes an unchanged copy.
        		int transform = Sprite.TRANS_NONE;
        		if(rotatedRight)
        			transform = Sprite.TRANS_ROT90;
        		else if(rotatedLeft)
        			transform = Sprite.TRANS_ROT270;
        		
        		// Cleared here so that a repaint not caused by a command does not turn the picture
        		// again.
        		rotatedRight = false;
        		rotatedLeft = false;
        		
        		scaledImage = Image.createImage(scaledImage, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), transform);
        	}
        	
        	

        	//do translation
        	if(offsetY != 0)
        		g.translate(0, (int)(scrollStep*offsetY/2));
        	// Each offset step shifts the drawing origin by scrollStep/2 = 8 pixels on its axis,
        	// and the centred draw below moves with it.
        	if(offsetX != 0)
        		g.translate((int)(scrollStep*offsetX/2), 0);
        	
        	
        	if(scaledImage != null){
	        	// Drawn centred on the screen, so offsets of zero show the middle of the image.
	        	g.drawImage(scaledImage, screenWidth/2, screenHeight/2, Graphics.HCENTER|Graphics.VCENTER);
        	}

        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Nearest-neighbour resize that estimates memory at 4 bytes per pixel and, if needed,
     * processes the source in ratio horizontal strips. If the memory check fails even after a gc,
     * or the scaling fails, it returns the previous scaledImage and restores previousZoom.
     */
    public Image scaleImage(Image source, int newWidth, int newHeight)
    {
    	int sourceWidth = source.getWidth();
    	int sourceHeight = source.getHeight();
    	int ratio = 1;
    	Image result = null;
    	try
    	{
	    	long freeMemory = Runtime.getRuntime().freeMemory();
	    	// Estimates 4 bytes per pixel for both the target and the source: for a 480x480 target
	    	// from a 240x240 source, 4 * (230400 + 57600) = 1152000.
	    	long origImgSize = 4*(newWidth*newHeight + sourceWidth*sourceHeight);
	    	long memDiff= freeMemory-(4 * (newWidth*newHeight));
	    	// With 2000000 bytes free, memDiff = 2000000 - 921600 = 1078400 and ratio = 1152000 /
	    	// 1078400 + 1 = 2, giving two strips.
	    	ratio = (int)(origImgSize/ Math.abs(memDiff) + 1);
	    	
			boolean canHandle = false;
			// Requires room for the target plus 64 KB, fewer than 5 strips, and strips at least
			// two source rows tall.
			if(ratio !=0 && (freeMemory > 4*(newWidth*newHeight)+64*1024)&&(ratio<5)&&(sourceHeight/ratio>1)) canHandle=true;
			
			
			if(!canHandle)
			{
				//garbage collect and then retry
				synchronized(this)
		    	{
					// Collects garbage once and measures free memory again before deciding.
					System.gc();
		    	}
				
		    	freeMemory = Runtime.getRuntime().freeMemory();
		    	
		    	canHandle = false;
				if(ratio !=0 && (freeMemory > 4*(newWidth*newHeight)+64*1024)&&(ratio<5)&&(sourceHeight/ratio>1)) canHandle=true;
				// After the retry, ratio is recomputed from the fresh free memory, counting the
				// target twice plus the source; that value sets the strip count used below.
				ratio = (int)((8*(newWidth*newHeight) + 4 *(sourceWidth*sourceHeight))/freeMemory) + 1;
			}
			
			if(canHandle)
			{
				if (ratio > 1) //Compute partial image and then join
	        	{
					Vector partial = new Vector();
					for(int i=0;i<ratio;i++)
					{
						int[] tempRGB = null;
						try {
							// Each strip covers sourceHeight/ratio rows by integer division: a
							// 301-row source split into 2 gives strips of 150 rows, scaled to
							// newHeight/ratio rows each.
							tempRGB = new int[sourceWidth*(sourceHeight/ratio)];
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
						source.getRGB(tempRGB, 0, sourceWidth, 0, i*(sourceHeight/ratio), sourceWidth, sourceHeight/ratio);
						int[] scaledTempRGB = null;
						try {
							scaledTempRGB = scalePixels(tempRGB, sourceWidth, sourceHeight/ratio, newWidth, newHeight/ratio);
						} catch (OutOfMemoryError e) {
							System.out.println("ImageViewer.scaleImage.outOfMemoryError");
							e.printStackTrace();
						}
						tempRGB = null;
						try {
							partial.addElement(Image.createRGBImage(scaledTempRGB, newWidth, newHeight/ratio, true)); 
							//note: createRGBImage not allowed in MIDP1.0. 
						} catch (Exception e) {
							System.out.println("ImageViewer.scaleImage.createRGBImage-exc");
							e.printStackTrace();
						}
						scaledTempRGB = null;
						System.gc();
					}
					
					// Stacks the scaled strips top to bottom into one mutable image whose height
					// is the sum of the strip heights.
					int h=0,y=0;
					
					for(int i=0;i<partial.size();i++)
					{
						h=h+((Image)partial.elementAt(i)).getHeight();
			        }
					Image joinedImage = Image.createImage(((Image)partial.elementAt(0)).getWidth(),h);
					Graphics joinedGraphics = joinedImage.getGraphics();
		          
					for(int c=0;c<partial.size();c++)
					{
						joinedGraphics.drawImage(((Image)partial.elementAt(c)), 0, y, Graphics.TOP |Graphics.LEFT); 
						y=y+((Image)partial.elementAt(c)).getHeight();
					}
					
					// Creating from the mutable joined image returns an immutable copy for
					// drawing.
					result = Image.createImage(joinedImage);
				}
				else if (ratio == 1)
				{
					//else compute image at once 
					int[] tempRGB = null;
					try {
						tempRGB = new int[sourceWidth*sourceHeight];
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					source.getRGB(tempRGB, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
					int[] scaledTempRGB = null;
					try {
						scaledTempRGB = scalePixels(tempRGB, sourceWidth, sourceHeight, newWidth, newHeight);
					} catch (OutOfMemoryError e) {
						System.out.println("ImageViewer.scaleImage.outOfMemoryError");
						e.printStackTrace();
					}
					tempRGB = null;
					try {
						result = Image.createRGBImage(scaledTempRGB, newWidth, newHeight, true);
						//note: createRGBImage not allowed in MIDP1.0. 
						
					} catch (Exception e) {
						System.out.println("ImageViewer.scaleImage.createRGBImage-exc");
						e.printStackTrace();
					}
					scaledTempRGB = null;
					System.gc();
				}// compute image at once end
			}else{
				// When memory is still short, the last scaled picture is kept and the zoom is put
				// back; before the first load completes, the original image is used.
				if(imageLoaded)
				{
					result = Image.createImage(this.scaledImage);
					zoom = previousZoom;
				}else{
					result = Image.createImage(this.image);
				}
			}
			
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		// Any exception keeps the current picture and the previous zoom so the viewer stays
    		// consistent with what is drawn.
    		result = this.scaledImage;
    		zoom = previousZoom;
    	}
    	return result;
    }
    
/**
 * Nearest-neighbour resize of a row-major ARGB array; each target pixel copies the source pixel at
 * the proportional row and column.
 */
private int[] scalePixels (int[] origPixels, int origWidth, int origHeight, int newWidth, int newHeight)
{
  int[] newPixels = null;
  try
  {
	  newPixels = new int[newWidth * newHeight];
  }
  catch (Exception e)
  {
	  e.printStackTrace();
  }
  
  for (int i = 0; i < newHeight; i++)// write each new line
  {
    // Integer division picks the source row: shrinking 100 rows to 50, target row 10 reads source
    // row 20.
    int n = i * origHeight / newHeight; // source line to best fit resize
    for (int j = 0; j < newWidth; j++)//make line
    {
      int m = j * origWidth / newWidth; // source column to best fit resize
      newPixels[i * newWidth + j] = origPixels[n * origWidth + m];
    }
  }
  return newPixels;
}// end scalePixels
    
		/**
		 * Paints the whole screen in a near-white colour so the areas around the image and left
		 * bare by scrolling are cleared.
		 */
		private void clearBackground(Graphics g)
	    {
	        g.setColor(0xFFFFFA);
	        g.fillRect(0, 0, screenWidth, screenHeight);
	    }
}
