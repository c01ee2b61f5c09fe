/*
 * Turns a response whose JSON object is wrapped in a call-style prefix into an ImdbResult.
 * readInternal decodes the body, strips the wrapper with a regular expression, restores the brace
 * the pattern consumed and hands the text to Jackson. writeInternal serializes an ImdbResult back
 * to JSON bytes.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import nl.weldatec.subtitle.downloader.model.ImdbResult;
import nl.weldatec.subtitle.downloader.rest.java.util.List_SubtitleDto;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class ImdbMessageConverter extends AbstractHttpMessageConverter<ImdbResult> {
    private ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected boolean supports(Class<?> aClass) {
        return ImdbResult.class.isAssignableFrom(aClass);
    }

    @Override
    protected ImdbResult readInternal(Class<? extends ImdbResult> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // The body is decoded as UTF-8.
        String content = IOUtils.toString(httpInputMessage.getBody(), "UTF-8");
        // Example: imdb$abc({"a":1}) matches with abc as the lazy prefix; group 1 captures "a":1}
        // and the closing parenthesis is dropped. Without DOTALL the body must sit on one line,
        // because . stops at line breaks.
        String json = content.replaceAll("^imdb\\$.+?\\(\\{(.*)\\)$", "$1");
        // The opening brace was consumed by the pattern, so it is put back before parsing.
        return objectMapper.readValue("{" + json, ImdbResult.class);
    }

    @Override
    protected void writeInternal(ImdbResult imdbResult, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        httpOutputMessage.getBody().write(objectMapper.writeValueAsBytes(imdbResult));
    }

    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // This checks in the opposite direction to supports: ImdbResult and its supertypes, such
        // as Object, pass here, and the media type is ignored.
        return aClass.isAssignableFrom(ImdbResult.class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        return true;
    }
}
