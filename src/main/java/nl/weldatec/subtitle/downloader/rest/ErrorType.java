package nl.weldatec.subtitle.downloader.rest;

/**
 * The JSON body of an error answer, as DefaultErrorHandler reads it.
 */
public class ErrorType {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
