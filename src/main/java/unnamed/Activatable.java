package unnamed;

/**
 * An item the viewer's FIRE key acts on.
 */
public interface Activatable {
    void activate();
}
