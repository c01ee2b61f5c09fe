/*
 * Reads and writes a JSON array of SubtitleDto through Jackson. It matches requests for the
 * List_SubtitleDto class or its supertypes. No media types are declared here, and reading works
 * for any content type because canRead(MediaType) always answers true.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import nl.weldatec.subtitle.downloader.dto.SubtitleDto;
import nl.weldatec.subtitle.downloader.rest.java.util.List_SubtitleDto;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class SubtitleListMessageConverter extends AbstractHttpMessageConverter<List<SubtitleDto>> {
    private ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected boolean supports(Class<?> aClass) {
        return aClass.isAssignableFrom(List_SubtitleDto.class);
    }

    @Override
    protected List<SubtitleDto> readInternal(Class<? extends List<SubtitleDto>> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // The anonymous TypeReference keeps the element type, so each array entry becomes a
        // SubtitleDto rather than a generic map. An empty JSON array gives an empty list.
        return objectMapper.readValue(httpInputMessage.getBody(), new TypeReference<List<SubtitleDto>>(){});
    }

    @Override
    protected void writeInternal(List<SubtitleDto> subtitleDtos, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
        // The list is serialized to bytes first and then written to the body in one call.
        httpOutputMessage.getBody().write(objectMapper.writeValueAsBytes(subtitleDtos));
    }

    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // A Class object cannot carry List<SubtitleDto>, so the check is made against
        // List_SubtitleDto instead, ignoring the media type.
        return aClass.isAssignableFrom(List_SubtitleDto.class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        return true;
    }
}
