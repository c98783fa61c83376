package unnamed;

/**
 * Prints each log call as one line on standard output, through the formatter set on it.
 */
public class DefaultLogHandler implements LogHandler {

	private LogFormatter formatter = new DefaultLogFormatter();

	public void close() {
	}

	public void setFormatter(LogFormatter formatter) {
		this.formatter = formatter;
	}

	public void log(LogLevel level, String message, String referenceID, Throwable throwable) {
		System.out.println(formatter.format(level, message, referenceID, throwable));
	}
}
