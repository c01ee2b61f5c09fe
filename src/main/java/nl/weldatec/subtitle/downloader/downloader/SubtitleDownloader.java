/*
 * Defines the operations each subtitle source offers. It can find candidate videos for a path,
 * list subtitles for one video given a language and minimum score, and look subtitles up by hash
 * for a path. It can also fetch a subtitle's bytes and report the supported languages and
 * providers as string maps.
 */
package nl.weldatec.subtitle.downloader.downloader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import nl.weldatec.subtitle.downloader.dto.SubtitleDto;
import nl.weldatec.subtitle.downloader.dto.VideoDto;

public interface SubtitleDownloader {
    List<VideoDto> getVideos(String path, String language) throws IOException;

    List<SubtitleDto> getSubtitles(VideoDto video, String language, double minScore) throws IOException;

    List<SubtitleDto> getSubtitlesByHash(String path, String language) throws IOException;

    byte[] downloadSubtitle(SubtitleDto subtitle) throws IOException;

    Map<String, String> getSupportedLanguages();

    Map<String, String> getSupportedProviders();
}
