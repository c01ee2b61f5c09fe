/*
 * Reads a JSON object response into a Map when the requested type is the Map_StringString class or
 * one of its supertypes. It advertises application/json, yet reading accepts any content type.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.weldatec.subtitle.downloader.rest.java.util.Map_StringString;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class MapMessageConverter extends AbstractHttpMessageConverter<Map> {

    private ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected boolean supports(Class<?> aClass) {
        return aClass.isAssignableFrom(Map_StringString.class);
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        return Arrays.asList(MediaType.APPLICATION_JSON);
    }

    @Override
    protected Map readInternal(Class<? extends Map> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // A LinkedHashMap keeps keys in JSON order, so {"en":"English","nl":"Dutch"} yields en
        // before nl. Values are whatever Jackson produces, so non-string JSON values stay
        // non-strings.
        return objectMapper.readValue(httpInputMessage.getBody(), LinkedHashMap.class);
    }

    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // Uses the same class test as supports and ignores the media type.
        return aClass.isAssignableFrom(Map_StringString.class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        return true;
    }

    @Override
    protected void writeInternal(Map map, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {

    }
}
