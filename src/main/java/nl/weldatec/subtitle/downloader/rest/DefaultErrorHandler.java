package nl.weldatec.subtitle.downloader.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import nl.weldatec.subtitle.downloader.util.ErrorDisplayer;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

public class DefaultErrorHandler implements ResponseErrorHandler {
    /**
     * One shared mapper; Jackson's ObjectMapper is thread-safe once configured.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Not assigned in this class; it must be set before handleError runs, or no error is shown.
     */
    ErrorDisplayer errorDisplayer;

    /**
     * Indicates whether the given response has any errors.
     * <p>Implementations will typically inspect the {@link ClientHttpResponse#getStatusCode() HttpStatus}
     * of the response.
     *
     * @param response the response to inspect
     * @return {@code true} if the response indicates an error; {@code false} otherwise
     * @throws IOException in case of I/O errors
     */
    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        HttpStatus statusCode = response.getStatusCode();
        // Any status other than 200 counts as an error, including other 2xx codes such as 201 or
        // 204.
        return  !statusCode.equals(HttpStatus.OK);
    }

    /**
     * Handles the error in the given response.
     * <p>This method is only called when {@link #hasError(ClientHttpResponse)} has returned {@code true}.
     *
     * @param response the response with the error
     * @throws IOException in case of I/O errors
     */
    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        String body = IOUtils.toString(response.getBody());
        // The body must be JSON that maps to ErrorType. If parsing or showing fails, an IOException
        // is thrown to the caller.
        try{
            ErrorType errorType = OBJECT_MAPPER.readValue(body, ErrorType.class);
            errorDisplayer.showError(new nl.weldatec.subtitle.downloader.util.Error(errorType.getMessage(),
                    nl.weldatec.subtitle.downloader.util.Error.Type.CONNECTION_ERROR));
        } catch (Exception e){
            throw new IOException("Error response with status " + response.getStatusCode() + ": " + body, e);
        }
    }

}
