/*
 * Fetches subtitles from SubSource in three caller-driven steps: getVideos finds candidate titles,
 * getSubtitles lists subtitles for a chosen title, and downloadSubtitle returns the file contents.
 * The SubSource numeric ids travel between steps as strings in the url field of VideoDto and
 * SubtitleDto, and the next call parses them back to int. Each network call runs in a retry loop
 * over one shared ApiKeyManager. A random usable key is drawn per attempt, and a failed or
 * erroring attempt hands that key to markAndWait. The loop ends with an empty list when no key is
 * returned.
 */
package nl.weldatec.subtitles.subsource;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.util.ApiKeyManager;
import nl.weldatec.subtitles.core.util.Logger;
import nl.weldatec.subtitles.core.util.ZipUtility;

import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;

import retrofit2.Response;

public class SubSourceDownloader implements SubtitleDownloader {

    /**
     * Display name, used as the value of the single entry in getSupportedProviders.
     */
    public static final String PROVIDER = "SubSource.net";
    private static final String BASE_URL = "https://api.subsource.net/api/v1/";
    /**
     * Sent as the limit parameter; only the first response is used and no further pages are
     * requested.
     */
    private static final int SUBTITLE_LIMIT = 50;

    /**
     * Built once in the constructor and reused for every request.
     */
    private final SubSourceAPI api;
    /**
     * One key pool that every request loop in this class draws from and reports failures to.
     */
    private final ApiKeyManager apiKeyManager;
    /**
     * Holds one entry, "SUBSOURCE" mapped to PROVIDER, which the constructor fills in.
     */
    private final Map<String, String> provider = new HashMap<>();
    private final ZipUtility zipUtility;
    private final Logger logger;

    /**
     * Wraps the given keys in an ApiKeyManager and asks the service creator for the Retrofit
     * client; the zip utility is used only by downloadSubtitle.
     */
    public SubSourceDownloader(ZipUtility zipUtility,
                               SubSourceServiceCreator serviceCreator,
                               List<String> apiKeys,
                               Logger logger) {
        this.zipUtility = zipUtility;
        this.logger = logger;
        this.apiKeyManager = new ApiKeyManager(apiKeys);
        this.api = serviceCreator.createAPI(BASE_URL);
        provider.put("SUBSOURCE", PROVIDER);
        logger.info("SubSourceDownloader initialized");
    }

    @Override
    public List<VideoDto> getVideos(LocalVideo localVideo, String languages) throws IOException {
        logger.info("getVideos called for: " + localVideo.getName());
        if (StringUtils.isNotBlank(localVideo.getImdbId())) {
            logger.info("Searching SubSource by IMDB id: " + localVideo.getImdbId());
            List<VideoDto> result = searchByImdb(localVideo);
            if (!result.isEmpty()) {
                return result;
            }
            logger.info("IMDB search yielded no results, falling back to text search");
        }
        logger.info("Searching SubSource by text: " + localVideo.getName());
        return searchByText(localVideo);
    }

    private List<VideoDto> searchByImdb(LocalVideo localVideo) {
        // Loops until a request succeeds or no key is left. A successful response with no data
        // returns an empty list at once, without trying other keys.
        while (true) {
            String apiKey = apiKeyManager.getRandomValidApiKey();
            if (apiKey == null) {
                logger.error("No valid API key available for IMDB search");
                return Collections.emptyList();
            }
            // A season such as "3" becomes 3, while a blank or non-numeric season becomes null and
            // is left out of the query.
            Integer season = parseIntOrNull(localVideo.getSeasonNumber());
            try {
                Response<SubSourceSearchResponse> response = api.searchByImdb(apiKey, "imdb", localVideo.getImdbId(), season).execute();
                // An HTTP error, a null body and a body whose success flag is false each count as
                // a failed attempt for this key and lead to a retry.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    List<SubSourceSearchResponse.SubSourceMovie> data = response.body().getData();
                    if (data != null && !data.isEmpty()) {
                        return mapMoviesToVideoDtos(data, localVideo);
                    }
                    return Collections.emptyList();
                } else {
                    logger.error("SubSource IMDB search failed, code: " + response.code());
                    apiKeyManager.markAndWait(apiKey);
                }
            } catch (IOException e) {
                logger.error("SubSource IMDB search error: " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
            }
        }
    }

    /**
     * Same retry loop as searchByImdb, but it queries by the local video name; an empty result
     * here is the final answer of getVideos.
     */
    private List<VideoDto> searchByText(LocalVideo localVideo) throws IOException {
        while (true) {
            String apiKey = apiKeyManager.getRandomValidApiKey();
            if (apiKey == null) {
                logger.error("No valid API key available for text search");
                return Collections.emptyList();
            }
            Integer season = parseIntOrNull(localVideo.getSeasonNumber());
            try {
                Response<SubSourceSearchResponse> response = api.searchByText(apiKey, "text", localVideo.getName(), season).execute();
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    List<SubSourceSearchResponse.SubSourceMovie> data = response.body().getData();
                    if (data != null && !data.isEmpty()) {
                        return mapMoviesToVideoDtos(data, localVideo);
                    }
                    return Collections.emptyList();
                } else {
                    logger.error("SubSource text search failed, code: " + response.code());
                    apiKeyManager.markAndWait(apiKey);
                }
            } catch (IOException e) {
                logger.error("SubSource text search error: " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
            }
        }
    }

    /**
     * Builds one VideoDto per movie and adds the year to the label only when it is positive, e.g.
     * Heat with 1995 gives "Heat (1995)" and with 0 gives "Heat". The movie id is stored as the
     * url string, which getSubtitles later parses back to an int.
     */
    private List<VideoDto> mapMoviesToVideoDtos(List<SubSourceSearchResponse.SubSourceMovie> movies, LocalVideo localVideo) {
        return movies.stream()
                .map(movie -> {
                    String label = movie.getTitle() + (movie.getReleaseYear() > 0 ? " (" + movie.getReleaseYear() + ")" : "");
                    return new VideoDto(localVideo, label, String.valueOf(movie.getMovieId()), Provider.SUBSOURCE);
                })
                .collect(Collectors.toList());
    }

    @Override
    public List<SubtitleDto> getSubtitles(VideoDto video, String languages) throws IOException {
        List<String> langCodes = parseLanguageCodes(languages);
        if (langCodes.isEmpty()) {
            logger.error("No valid SubSource languages found for: " + languages);
            return Collections.emptyList();
        }

        int movieId;
        try {
            // Expects the url to hold the movie id written by mapMoviesToVideoDtos.
            movieId = Integer.parseInt(video.getUrl());
        } catch (NumberFormatException e) {
            logger.error("Invalid movieId stored in VideoDto url: " + video.getUrl());
            return Collections.emptyList();
        }

        // Translate 2-letter codes to SubSource API names
        List<String> apiLangNames = langCodes.stream()
                .map(SubSourceLanguage::toApiName)
                .filter(name -> name != null)
                .collect(Collectors.toList());

        if (apiLangNames.isEmpty()) {
            logger.error("No supported API languages found");
            return Collections.emptyList();
        }

        String languageParam = String.join(",", apiLangNames);
        logger.info("Fetching subtitles for movieId=" + movieId + ", languages=" + languageParam);

        List<SubtitleDto> subtitles = fetchSubtitles(video, movieId, languageParam);
        logger.info("Total subtitles found: " + subtitles.size());
        return subtitles;
    }

    /**
     * Same key retry loop as the searches. On success each returned subtitle becomes a SubtitleDto
     * whose url is its SubSource subtitle id and whose version comes from getVersionString with
     * the local video name.
     */
    private List<SubtitleDto> fetchSubtitles(VideoDto video, int movieId, String languageParam) throws IOException {
        while (true) {
            String apiKey = apiKeyManager.getRandomValidApiKey();
            if (apiKey == null) {
                logger.error("No valid API key available for getSubtitles");
                return Collections.emptyList();
            }
            try {
                Response<SubSourceSubtitlesResponse> response = api.getSubtitles(apiKey, movieId, languageParam, SUBTITLE_LIMIT).execute();
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    List<SubSourceSubtitlesResponse.SubSourceSubtitle> data = response.body().getData();
                    if (data != null && !data.isEmpty()) {
                        String localFileName = video.getLocalVideo().getName();
                        return data.stream()
                                .map(sub -> {
                                    String langName = sub.getLanguage();
                                    // The API reports language names, and they are mapped back to
                                    // codes, e.g. "Dutch" to "nl". A name with no matching
                                    // constant goes unchanged to SubtitleLanguage.fromString.
                                    SubSourceLanguage subSourceLang = SubSourceLanguage.fromApiName(langName);
                                    String isoCode = subSourceLang != null ? subSourceLang.getCode() : langName;
                                    SubtitleLanguage lang = SubtitleLanguage.fromString(isoCode);
                                    return new SubtitleDto(
                                            null,
                                            video,
                                            sub.getVersionString(localFileName),
                                            String.valueOf(sub.getSubtitleId()),
                                            lang
                                    );
                                })
                                .filter(subtitle -> matchesSeasonEpisode(subtitle.getVersion(), video))
                                .collect(Collectors.toList());
                    }
                    logger.info("No subtitles returned for movieId=" + movieId + ", languages=" + languageParam);
                    return Collections.emptyList();
                } else {
                    logger.error("SubSource subtitle fetch failed for movieId=" + movieId + ", languages=" + languageParam + ", code=" + response.code());
                    apiKeyManager.markAndWait(apiKey);
                }
            } catch (IOException e) {
                logger.error("SubSource subtitle fetch error: " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
            }
        }
    }

    @Override
    public List<DownloadResult> downloadSubtitle(SubtitleDto subtitle) throws IOException {
        int subtitleId;
        try {
            subtitleId = Integer.parseInt(subtitle.getUrl());
        } catch (NumberFormatException e) {
            logger.error("Invalid subtitleId stored in SubtitleDto url: " + subtitle.getUrl());
            return Collections.emptyList();
        }
        logger.info("Downloading subtitle with id: " + subtitleId);
        while (true) {
            String apiKey = apiKeyManager.getRandomValidApiKey();
            if (apiKey == null) {
                logger.error("No valid API key available for downloadSubtitle");
                return Collections.emptyList();
            }
            try {
                Response<ResponseBody> response = api.downloadSubtitle(apiKey, subtitleId).execute();
                if (response.isSuccessful() && response.body() != null) {
                    byte[] bytes;
                    // try-with-resources closes the response body once it has been read fully into
                    // memory.
                    try (ResponseBody body = response.body()) {
                        bytes = body.bytes();
                    }
                    // An empty body ends the call with no results instead of retrying with another
                    // key.
                    if (bytes.length == 0) {
                        logger.error("Downloaded subtitle is empty for subtitleId: " + subtitleId);
                        return Collections.emptyList();
                    }
                    List<DownloadResult> ret = zipUtility.unzip(bytes);
                    if (!ret.isEmpty()) {
                        logger.info("Successfully unzipped subtitle, files: " + ret.size());
                        return ret;
                    }
                    // Decoded with the platform default charset only for the arrow check; the
                    // result keeps the original bytes.
                    String content = new String(bytes);
                    boolean isSrt = content.contains("-->");
                    if (isSrt) {
                        logger.info("Subtitle appears to be a raw SRT/VTT file");
                        return Collections.singletonList(new DownloadResult(bytes, subtitle.getVersion()));
                    }
                    // The response itself succeeded, so no other key is tried when the content is
                    // neither an archive nor subtitle text.
                    logger.error("Could not extract subtitle for subtitleId: " + subtitleId);
                    return Collections.emptyList();
                } else {
                    logger.error("SubSource download failed for subtitleId=" + subtitleId + ", code=" + response.code());
                    apiKeyManager.markAndWait(apiKey);
                }
            } catch (IOException e) {
                logger.error("SubSource download error for subtitleId=" + subtitleId + ": " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
            }
        }
    }

    @Override
    public List<SubtitleDto> getSubtitlesByHash(String hash, String fileName) {
        return Collections.emptyList();
    }

    @Override
    public Map<String, String> getSupportedProviders() {
        return provider;
    }

    @Override
    public Provider getType() {
        return Provider.SUBSOURCE;
    }

    @Override
    public Map<String, String> getSupportedLanguages() {
        // Builds a new map from each constant's code to its API name, e.g. "en" to "english", with
        // one entry per constant.
        Map<String, String> languages = new HashMap<>();
        for (SubSourceLanguage lang : SubSourceLanguage.values()) {
            languages.put(lang.getCode(), lang.getApiName());
        }
        return languages;
    }

    /**
     * Splits on commas, trims and lower-cases each part, and keeps only codes that have a
     * constant; null or blank input gives an empty list. Duplicates such as "en,EN" are kept, so
     * "english" appears twice in the request.
     */
    private List<String> parseLanguageCodes(String languages) {
        if (StringUtils.isBlank(languages)) {
            return Collections.emptyList();
        }
        return Arrays.stream(languages.split(","))
                .map(String::trim)
                .map(String::toLowerCase)
                .filter(SubSourceLanguage::isValid)
                .collect(Collectors.toList());
    }

    /**
     * Trims before parsing, so " 2 " gives 2, while null, blank or non-numeric text such as "S02"
     * gives null instead of throwing.
     */
    private Integer parseIntOrNull(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
