/*
 * Implements RestClient on one Spring RestTemplate whose body converters are replaced by the app's
 * own. Each call fills a map of URI template variables, may build headers and a body, and runs
 * exchange; service URLs begin with the root argument, while getImdbResult uses a fixed absolute
 * URL. A Spring NestedRuntimeException is rethrown when no RestErrorHandler is set; otherwise the
 * handler receives it and the method returns null.
 */
package nl.weldatec.subtitle.downloader.rest;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;

import nl.weldatec.subtitle.downloader.dto.SubtitleDto;
import nl.weldatec.subtitle.downloader.dto.VideoDto;
import nl.weldatec.subtitle.downloader.messageconverter.ByteArrayOutputStreamMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.ImdbMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.LocalVideoMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.MapMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.SubtitleListMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.SubtitleMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.VideoDtoMessageConverter;
import nl.weldatec.subtitle.downloader.messageconverter.VideoListMessageConverter;
import nl.weldatec.subtitle.downloader.rest.java.util.List_SubtitleDto;
import nl.weldatec.subtitle.downloader.rest.java.util.List_VideoDto;
import nl.weldatec.subtitle.downloader.rest.java.util.Map_StringString;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public final class RestClient_
        implements RestClient {
    /**
     * When null, request failures reach the caller instead of becoming a null result.
     */
    private RestErrorHandler restErrorHandler;
    private RestTemplate restTemplate = new RestTemplate();
    /**
     * Filled by setHeader; only the "Content-Type" entry is read, by the three calls that build
     * HttpHeaders.
     */
    private HashMap<String, String> availableHeaders = new HashMap<>();
    /**
     * Prefix of every relative template; being empty, the root argument's value alone starts those
     * URLs.
     */
    private String rootUrl = "";

    public RestClient_(Context context) {

        // Clearing first drops RestTemplate's default converters, so only the eight below read or
        // write bodies; RestTemplate uses the first converter in list order that supports a type,
        // so reordering can change which one handles a body.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new SubtitleListMessageConverter());
        restTemplate.getMessageConverters().add(new SubtitleMessageConverter());
        restTemplate.getMessageConverters().add(new ByteArrayOutputStreamMessageConverter());
        restTemplate.getMessageConverters().add(new MapMessageConverter());
        restTemplate.getMessageConverters().add(new VideoListMessageConverter());
        restTemplate.getMessageConverters().add(new VideoDtoMessageConverter());
        restTemplate.getMessageConverters().add(new LocalVideoMessageConverter());
        restTemplate.getMessageConverters().add(new ImdbMessageConverter());
    }

    /**
     * Returns the live template, so changes a caller makes to it affect all later calls.
     */
    public org.springframework.web.client.RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * A later call with the same name replaces the earlier value; a header is sent only where a
     * method reads it from this map.
     */
    public void setHeader(String name, String value) {
        availableHeaders.put(name, value);
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Searches videos for a file name across the given providers with a GET and no request entity,
     * so no Accept or stored Content-Type header is added.
     */
    public java.util.List<nl.weldatec.subtitle.downloader.dto.VideoDto> getVideos(String root, String filename, String providers) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("filename", filename);
            urlVariables.put("root", root);
            urlVariables.put("providers",providers);
            // A concrete list class is passed because a generic List<VideoDto> has no class
            // literal; {root}, {filename} and {providers} are filled by name from urlVariables.
            return restTemplate.exchange(rootUrl + ("{root}/search/{filename}?providers={providers}"), HttpMethod.GET, null, List_VideoDto.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        // Reached only after the handler has run, so callers that set a handler must treat null as
        // failure.
        return null;
    }

    /**
     * Looks up subtitles by file hash and language list with a GET that carries headers but no
     * body.
     */
    public java.util.List<nl.weldatec.subtitle.downloader.dto.SubtitleDto> getSubtitlesByHash(String root, String hash, String languages) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            // Asks for JSON; the copied Content-Type is null if setHeader was never called for it.
            httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity<Object> requestEntity = new HttpEntity<>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("languages", languages);
            urlVariables.put("root", root);
            urlVariables.put("hash", hash);
            return restTemplate.exchange(rootUrl + ("{root}/search/subtitles/{hash}?languages={languages}"), HttpMethod.GET, requestEntity, List_SubtitleDto.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        return null;
    }

    /**
     * Returns the providers as a string-to-string map; getSupportedLanguages does the same for
     * languages, and both use a concrete Map_StringString class as response type.
     */
    public java.util.Map<java.lang.String, java.lang.String> getSupportedProviders(String root) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("root", root);
            return restTemplate.exchange(rootUrl + ("{root}/providers"), HttpMethod.GET, null, Map_StringString.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        return null;
    }

    public java.util.Map<java.lang.String, java.lang.String> getSupportedLanguages(String root) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("root", root);
            return restTemplate.exchange(rootUrl + ("{root}/languages"), HttpMethod.GET, null, Map_StringString.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        return null;
    }

    public nl.weldatec.subtitle.downloader.model.ImdbResult getImdbResult(String prefix, String searchQuery) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("prefix", prefix);
            urlVariables.put("searchQuery", searchQuery);
            // Ignores rootUrl and any root and sends no headers; prefix and searchQuery are filled
            // in as path segments.
            return restTemplate.exchange("https://v2.sg.media-imdb.com/suggests/{prefix}/{searchQuery}.json", HttpMethod.GET, null, nl.weldatec.subtitle.downloader.model.ImdbResult.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        return null;
    }

    /**
     * Posts the video as the request body, written by whichever registered converter supports
     * VideoDto, and returns the matching subtitles.
     */
    public java.util.List<nl.weldatec.subtitle.downloader.dto.SubtitleDto> getSubtitles(String root, String languages, double similarity, VideoDto video) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
            httpHeaders.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity<VideoDto> requestEntity = new HttpEntity<>(video, httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("languages", languages);
            // The double is expanded through its string form, so 0.8 yields similarity=0.8 in the
            // query.
            urlVariables.put("similarity", similarity);
            urlVariables.put("root", root);
            return restTemplate.exchange(rootUrl + ("{root}/search/subtitles?languages={languages}&similarity={similarity}"), HttpMethod.POST, requestEntity, List_SubtitleDto.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        return null;
    }


    /**
     * Posts the subtitle descriptor and returns the raw file bytes; Accept is octet-stream instead
     * of JSON, and the same null-after-handled-failure rule applies.
     */
    public byte[] downloadSubtitle(String root, SubtitleDto subtitleDto) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/octet-stream")));
            httpHeaders.set("Content-Type", availableHeaders.get("Content-Type"));
            HttpEntity<SubtitleDto> requestEntity = new HttpEntity<>(subtitleDto, httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<>();
            urlVariables.put("root", root);
            // byte[].class makes the template pick, among the eight registered converters, one
            // that can read byte arrays.
            return restTemplate.exchange(rootUrl + ("{root}/download"), HttpMethod.POST, requestEntity, byte[].class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            } else {
                restErrorHandler.onRestClientExceptionThrown(e);
            }
        }
        return null;
    }

}
