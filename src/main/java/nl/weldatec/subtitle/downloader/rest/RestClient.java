/*
 * Declares the subtitle service calls: video search by file name, subtitle search by hash or by a
 * posted video, provider and language maps, an external title suggestion lookup, and subtitle
 * download. RestClient_ implements it on a Spring RestTemplate.
 */
package nl.weldatec.subtitle.downloader.rest;

import java.util.List;
import java.util.Map;

import nl.weldatec.subtitle.downloader.dto.SubtitleDto;
import nl.weldatec.subtitle.downloader.dto.VideoDto;
import nl.weldatec.subtitle.downloader.model.ImdbResult;

import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.springframework.web.client.RestTemplate;

public interface RestClient extends RestClientErrorHandling {
    void setHeader(String name, String value);

    RestTemplate getRestTemplate();

    List<VideoDto> getVideos(String root, String filename, String providers);

    List<SubtitleDto> getSubtitlesByHash(String root, String hash, String languages);


    Map<String, String> getSupportedProviders(String root);

    Map<String, String> getSupportedLanguages(String root);

    ImdbResult getImdbResult(String prefix, String searchQuery);

    /**
     * similarity is sent as a query value while the video goes in the request body.
     */
    List<SubtitleDto> getSubtitles(String root, String languages, double similarity, VideoDto video);

    byte[] downloadSubtitle(String root, SubtitleDto subtitleDto);
}
