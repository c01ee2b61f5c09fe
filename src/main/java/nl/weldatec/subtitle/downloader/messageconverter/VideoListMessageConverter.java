/*
 * Reads and writes a JSON array of VideoDto through Jackson. It matches requests for the
 * List_VideoDto class or its supertypes. No media types are declared, and reading accepts any
 * content type. One static ObjectMapper is shared by every instance.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import nl.weldatec.subtitle.downloader.dto.VideoDto;
import nl.weldatec.subtitle.downloader.rest.java.util.List_VideoDto;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class VideoListMessageConverter extends AbstractHttpMessageConverter<List<VideoDto>>{
    private static final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected boolean supports(Class<?> aClass) {
        return aClass.isAssignableFrom(List_VideoDto.class);
    }

    @Override
    protected List<VideoDto> readInternal(Class<? extends List<VideoDto>> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // The TypeReference subclass keeps List<VideoDto>, so each entry is bound to VideoDto
        // instead of a map; [] yields an empty list.
        return objectMapper.readValue(httpInputMessage.getBody(), new TypeReference<List<VideoDto>>(){});
    }

    @Override
    protected void writeInternal(List<VideoDto> videoDtos, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        // The whole list becomes one byte array, which is then written in a single call.
        httpOutputMessage.getBody().write(objectMapper.writeValueAsBytes(videoDtos));
    }

    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // List_VideoDto is checked because a Class object cannot name List<VideoDto>; the media
        // type is ignored.
        return aClass.isAssignableFrom(List_VideoDto.class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        return true;
    }
}
