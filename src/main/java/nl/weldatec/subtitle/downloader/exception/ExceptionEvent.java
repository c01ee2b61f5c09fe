/*
 * Wraps an Exception with the command it belongs to. The type parameter keeps the command's
 * concrete type, and the caller chooses the status.
 */
package nl.weldatec.subtitle.downloader.exception;

import nl.weldatec.subtitle.downloader.event.Command;

public class ExceptionEvent <T extends Command> extends Command {
    private final Exception exception;
    private final T command;

    public ExceptionEvent(Status status, Exception exception, T command) {
        super(status);
        this.exception = exception;
        this.command = command;
    }

    public Exception getException() {
        return exception;
    }

    public T getCommand() {
        return command;
    }
}
