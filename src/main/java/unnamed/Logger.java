/*
 * Keeps a registry of named loggers and passes each message that clears the level check to one
 * handler shared by all loggers. getLogger creates a logger on its first request and returns that
 * same one afterwards. A message is compared with the logger's own level or, if none is set, with
 * the root logger's.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Named loggers, one per class, that share one handler. A logger without its own level takes the
 * level of the root logger "" (INFO until it is set).
 */
public class Logger {

	private static final Hashtable loggers = new Hashtable();

	private static LogHandler handler = null;

	private final String name;

	private LogLevel level = null;

	private Logger(String name) {
		this.name = name;
	}

	public static synchronized Logger getLogger(String name) {
		Logger logger = (Logger) loggers.get(name);
		if (logger == null) {
			logger = new Logger(name);
			loggers.put(name, logger);
		}
		return logger;
	}

	public static Logger getLogger(Class c) {
		return getLogger(c.getName());
	}

	public static void setHandler(LogHandler h) {
		handler = h;
	}

	public void setLevel(LogLevel level) {
		this.level = level;
	}

	private LogLevel getEffectiveLevel() {
		if (level != null) {
			return level;
		}
		// getLogger("") creates the root logger if it is missing, so this lookup never yields
		// null.
		LogLevel root = getLogger("").level;
		return root != null ? root : LogLevel.INFO;
	}

	private void log(LogLevel l, String message, Throwable t) {
		LogHandler h = handler;
		// With the default INFO (2), debug (1) is dropped and warn (3) passes.
		if (h != null && l.intValue() >= getEffectiveLevel().intValue()) {
			h.log(l, message, name, t);
		}
	}

	public void trace(String message) {
		log(LogLevel.TRACE, message, null);
	}

	public void debug(String message) {
		log(LogLevel.DEBUG, message, null);
	}

	public void info(String message) {
		log(LogLevel.INFO, message, null);
	}

	public void warn(String message) {
		log(LogLevel.WARN, message, null);
	}

	public void error(String message) {
		log(LogLevel.ERROR, message, null);
	}

	public void error(String message, Throwable t) {
		log(LogLevel.ERROR, message, t);
	}
}
