/*
 * Lets a Spring REST template read a response body as raw bytes. Reading accepts any content type
 * and depends only on whether the target class accepts a byte array. It then pulls the whole body
 * into memory. The converter advertises application/octet-stream as its media type.
 */
package nl.weldatec.subtitle.downloader.messageconverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class ByteArrayOutputStreamMessageConverter extends AbstractHttpMessageConverter<byte[]>{
    @Override
    protected boolean supports(Class<?> aClass) {
        return aClass.isAssignableFrom(ByteArrayOutputStream.class);
    }

    @Override
    protected byte[] readInternal(Class<? extends byte[]> aClass, HttpInputMessage httpInputMessage) throws IOException, HttpMessageNotReadableException {
        // Reads until the end of the stream; an empty body yields a zero-length array.
        return IOUtils.toByteArray(httpInputMessage.getBody());
    }

    @Override
    protected void writeInternal(byte[] bytes, HttpOutputMessage httpOutputMessage) throws IOException, HttpMessageNotWritableException {
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        // With Spring's RestTemplate, the types listed here feed the Accept header for responses
        // this converter can read.
        return Arrays.asList(MediaType.APPLICATION_OCTET_STREAM);
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return clazz.isAssignableFrom(byte[].class);
    }

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        // True for byte[] and for any supertype such as Object.class, whatever the media type.
        return clazz.isAssignableFrom(byte[].class);
    }

    @Override
    protected boolean canRead(MediaType mediaType) {
        // Every media type is accepted, so the response's Content-Type never blocks reading.
        return true;
    }
}
