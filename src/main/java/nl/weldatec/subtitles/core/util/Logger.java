/*
 * Logging sink for info and error messages, with an optional throwable.
 */
package nl.weldatec.subtitles.core.util;

public interface Logger {
    void info(String message);

    void error(String message);

    void error(String message, Throwable throwable);
}
