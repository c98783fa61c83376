/*
 * Log output sink: gets a formatter, receives leveled entries, then closes.
 */
package unnamed;

public interface LogHandler {
    void close();

    void setFormatter(LogFormatter formatter);

    void log(LogLevel level, String message, String referenceID, Throwable throwable);
}
