package unnamed;

/**
 * Writes "[LEVEL] logger: message", followed by the throwable in brackets when there is one.
 */
public class DefaultLogFormatter implements LogFormatter {

	public String format(LogLevel level, String message, String referenceID, Throwable throwable) {
		StringBuffer line = new StringBuffer();
		line.append('[').append(level).append("] ").append(referenceID).append(": ").append(message);
		if (throwable != null) {
			line.append(" (").append(throwable).append(')');
		}
		return line.toString();
	}
}
