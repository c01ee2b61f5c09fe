/*
 * Pairs a message shown to the user with a category telling which kind of connection failed.
 */
package nl.weldatec.subtitle.downloader.util;

public class Error {
    private final String message;
    private final Type type;

    public Error(String message, Type type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }

    /**
     * UNKNOWN covers failures of no listed kind.
     */
    public enum Type {
        CONNECTION_ERROR,
        SFTP_CONNECTION_ERROR,
        SMB_CONNECTION_ERROR,
        UNKNOWN
    }
}
