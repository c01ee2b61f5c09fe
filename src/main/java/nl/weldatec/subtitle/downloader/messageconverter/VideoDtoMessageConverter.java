/*
 * Reads and writes one VideoDto as JSON with Jackson, for requests whose target is VideoDto or a
 * supertype. It advertises application/json while accepting any content type when reading. One
 * static ObjectMapper is shared by every instance.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import nl.weldatec.subtitle.downloader.dto.VideoDto;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class VideoDtoMessageConverter extends AbstractHttpMessageConverter<VideoDto> {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected boolean supports(Class<?> aClass) {
        // True for VideoDto and for any supertype, such as Object.
        return aClass.isAssignableFrom(VideoDto.class);
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        return Arrays.asList(MediaType.APPLICATION_JSON);
    }

    @Override
    protected VideoDto readInternal(Class<? extends VideoDto> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // Parses directly from the body stream; malformed or empty input raises an IOException
        // from readValue.
        return objectMapper.readValue(httpInputMessage.getBody(), VideoDto.class);
    }

    @Override
    protected void writeInternal(VideoDto videoDto, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        // Serializes to a byte array before writing, so nothing is written if Jackson fails.
        httpOutputMessage.getBody().write(objectMapper.writeValueAsBytes(videoDto));
    }

    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // Same class test as supports; the media type plays no part.
        return aClass.isAssignableFrom(VideoDto.class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        return true;
    }
}
