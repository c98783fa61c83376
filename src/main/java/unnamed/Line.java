/*
 * Abstract box with a stored position and a subclass-supplied size; isSameBoundsAs compares all
 * four values with exact float equality.
 */
package unnamed;

public abstract class Line {
  
    protected float x;
   
    protected float y;
  
    public float getX() {
        return x;
    }
  
    public float getY() {
        return y;
    }
  
    public abstract float getWidth();
  
    public abstract float getHeight();
  
    public boolean isSameBoundsAs(Line otherInline) {
      
        if ( otherInline.getX() == this.getX() && otherInline.getY() == this.getY() && otherInline.getWidth() == this.getWidth() && otherInline.getHeight() == this.getHeight() ) {
            return true;
        }
        return false;
    }
  
}
