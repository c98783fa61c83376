/*
 * Defines five log levels as shared constants. Callers compare levels by intValue, where a higher
 * value is more severe, and print them by name.
 */
package unnamed;

/**
 * The levels of a log message, from TRACE (most detail) to ERROR.
 */
public class LogLevel {

	public static final LogLevel TRACE = new LogLevel(0, "TRACE");
	public static final LogLevel DEBUG = new LogLevel(1, "DEBUG");
	public static final LogLevel INFO = new LogLevel(2, "INFO");
	public static final LogLevel WARN = new LogLevel(3, "WARN");
	public static final LogLevel ERROR = new LogLevel(4, "ERROR");

	private final int value;
	private final String name;

	/**
	 * Private, so the five constants are the only instances.
	 */
	private LogLevel(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int intValue() {
		return value;
	}

	public String toString() {
		return name;
	}
}
