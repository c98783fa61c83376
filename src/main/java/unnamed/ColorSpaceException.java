package unnamed;

/**
 * A colour space that is malformed or not supported.
 */
public class ColorSpaceException extends Exception {

    public ColorSpaceException(String message) {
        super(message);
    }
}
