package unnamed;

import java.util.NoSuchElementException;

/**
 * Thrown by Tokenizer.nextToken when no token is left.
 */
public class NoSuchTokenException extends NoSuchElementException {
}
