package unnamed;

/**
 * The screen that shows the render tree; pages ask it to repaint when they are loaded.
 */
public interface ItemHolder {
    void repaint();
}
