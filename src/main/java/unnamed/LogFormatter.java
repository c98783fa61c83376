package unnamed;

/**
 * Turns one log call into one line of text.
 */
public interface LogFormatter {
	String format(LogLevel level, String message, String referenceID, Throwable throwable);
}
