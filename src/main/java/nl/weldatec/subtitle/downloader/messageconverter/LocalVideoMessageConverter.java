/*
 * Reads and writes a single LocalVideo as JSON through Jackson. It advertises application/json,
 * but reading depends only on the target class and accepts any content type. The ObjectMapper is
 * static, so all instances share one mapper.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import nl.weldatec.subtitle.downloader.dto.LocalVideo;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class LocalVideoMessageConverter extends AbstractHttpMessageConverter<LocalVideo> {
    private static final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected boolean supports(Class<?> aClass) {
        // True for LocalVideo and for any supertype of it, such as Object.
        return aClass.isAssignableFrom(LocalVideo.class);
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        return Arrays.asList(MediaType.APPLICATION_JSON);
    }

    @Override
    protected LocalVideo readInternal(Class<? extends LocalVideo> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // Jackson parses straight from the body stream; malformed JSON surfaces as an IOException
        // from readValue.
        return objectMapper.readValue(httpInputMessage.getBody(), LocalVideo.class);
    }

    @Override
    protected void writeInternal(LocalVideo localVideo, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        // The whole object is serialized to a byte array before writing, so nothing reaches the
        // body if serialization fails.
        httpOutputMessage.getBody().write(objectMapper.writeValueAsBytes(localVideo));
    }

    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // Same class test as supports; the media type is not consulted.
        return aClass.isAssignableFrom(LocalVideo.class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        return true;
    }
}
