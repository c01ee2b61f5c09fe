/*
 * Implements a SubDl subtitle provider in three calls: getVideos turns a local video into
 * searchable entries, getSubtitles pages through the search API for subtitles, and
 * downloadSubtitle fetches and unpacks one subtitle. Every API call draws a key from the shared
 * ApiKeyManager. A failed call marks that key and the loop tries again with another, ending when
 * no valid key remains. The failedDownloads set is written by downloadSubtitle and read by later
 * searches, so the three public methods are synchronized on the instance. Separate login and
 * user-info calls use a second service on another base URL.
 */
package nl.weldatec.subtitles.subdl;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.service.StringCompareService;
import nl.weldatec.subtitles.core.util.ApiKeyManager;
import nl.weldatec.subtitles.core.util.Logger;
import nl.weldatec.subtitles.core.util.UrlUtil;
import nl.weldatec.subtitles.core.util.ZipUtility;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SubDlDownloader implements SubtitleDownloader {

    public static final String PROVIDER = "SubDl.com";
    private static SubDlDownloader INSTANCE = null;
    /**
     * Similarity threshold used by checkComparison. A release name must score strictly above it
     * against the local full name, so a score of exactly 0.4 is rejected.
     */
    private final double MINIMAL_COMPARISION = 0.4;
    /**
     * Holds the single entry "SUBDL" to the display name. getSupportedProviders returns this same
     * map instance, not a copy.
     */
    private final Map<String, String> provider = new HashMap<>();
    /**
     * URLs whose download could not be unpacked or read as subtitle text. shouldAdd drops them
     * from later search results. Nothing here removes entries, so the set lives as long as the
     * instance.
     */
    private final Set<String> failedDownloads = new HashSet<>();
    private final UrlUtil urlUtil;
    private final ZipUtility zipUtility;
    private final Logger logger;
    /**
     * Pause between consecutive subtitle page requests in innerGetSubtitles.
     */
    private final long sleepBetweenPagesMs;
    private final ApiKeyManager apiKeyManager;
    /**
     * The search service and the login service are built on different base URLs. login and
     * getUserInfo must use subDlLoginAPI, and all search calls use subDlAPI.
     */
    private final SubDlAPI subDlAPI;
    private final SubDlAPI subDlLoginAPI;
    /**
     * Host prefixed to subtitle URLs that the API returns as relative paths.
     */
    private static final String SUB_DL_DOWNLOAD_URL = "https://dl.subdl.com";

    public SubDlDownloader(UrlUtil urlUtil,
                           ZipUtility zipUtility,
                           List<String> apiKeys, SubDlServiceCreator subDlServiceCreator, Logger logger, long sleepBetweenPagesMs) {
        this.urlUtil = urlUtil;
        this.zipUtility = zipUtility;
        this.logger = logger;
        this.sleepBetweenPagesMs = sleepBetweenPagesMs;
        this.apiKeyManager = new ApiKeyManager(apiKeys);
        this.subDlAPI = subDlServiceCreator.createAPI("https://api.subdl.com/api/v1/");
        this.subDlLoginAPI = subDlServiceCreator.createAPI("https://api3.subdl.com/");
        this.provider.put("SUBDL", PROVIDER);
        logger.info("SubDlDownloader initialized");
    }

    /**
     * The first call's arguments build the shared instance. Later calls ignore their arguments and
     * return that same instance.
     */
    public static SubDlDownloader getInstance(UrlUtil urlUtil,
                                              ZipUtility zipUtility,
                                              List<String> apiKeys,
                                              SubDlServiceCreator subDlServiceCreator, Logger logger, long sleepBetweenPagesMs) {
        if (INSTANCE == null) {
            INSTANCE = new SubDlDownloader(urlUtil, zipUtility, apiKeys, subDlServiceCreator, logger, sleepBetweenPagesMs);
        }
        return INSTANCE;
    }

    @Override
    public synchronized List<VideoDto> getVideos(LocalVideo localVideo, String language) throws IOException {
        logger.info("getVideos called for: " + localVideo.getName());
        // The key check comes before the ID check, so even a video with an IMDB or TMDB ID gets an
        // empty list when no key is valid. The loop ends only by a return or by the break. Each
        // failed search marks the key and runs again with a freshly picked key.
        while (true) {
            String apiKey = apiKeyManager.getRandomValidApiKey();
            if (apiKey == null) {
                logger.error("No valid API key available for getVideos");
                return Collections.emptyList();
            }
            if (localVideo.getImdbId() != null || localVideo.getTmdbId() != null) {
                break; // If an IMDB or TMDB ID is set, we can proceed to get subtitles
            }
            logger.info("Searching SubDl by name: " + localVideo.getName());
            // Empty season, episode and year strings become null rather than being sent as empty
            // values. The final argument is the page number, the same position innerGetSubtitles
            // uses for paging.
            Call<SubDlResponse> call = subDlAPI.search(
                    apiKey,
                    localVideo.getName(),
                    null,
                    null,
                    StringUtils.defaultIfEmpty(localVideo.getSeasonNumber(), null),
                    StringUtils.defaultIfEmpty(localVideo.getEpisodeNumber(), null),
                    StringUtils.defaultIfEmpty(localVideo.getYear(), null),
                    10,
                    null,
                    1);
            try {
                Response<SubDlResponse> response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    SubDlResponse subDlResponse = response.body();
                    logger.info("Found " +
                            (subDlResponse.getResults() != null ? subDlResponse.getResults().size() : 0) +
                            " results from SubDl");
                    if (subDlResponse.getResults() == null) {
                        return Collections.emptyList();
                    }
                    // Each result becomes a VideoDto whose LocalVideo copy carries the result's
                    // imdb_id, so a later getSubtitles call searches by that ID. The display name
                    // joins name and year, for example "Dune (2021)".
                    return subDlResponse.getResults().stream().map(result -> {
                                LocalVideo localVideo1 = new LocalVideo(localVideo.getType(),
                                        localVideo.getName(),
                                        localVideo.getVersion(),
                                        localVideo.getSeasonNumber(),
                                        localVideo.getEpisodeNumber(),
                                        localVideo.getYear(),
                                        localVideo.getSearchQuery(),
                                        localVideo.getTmdbId(),
                                        result.getImdb_id());
                                return new VideoDto(
                                        localVideo1,
                                        result.getName() + " (" + result.getYear() + ")",
                                        result.getImdb_id(),
                                        Provider.SUBDL);
                            }
                    ).collect(Collectors.toList());
                }
                logger.error("SubDl search failed, code: " + response.code());
                apiKeyManager.markAndWait(apiKey);
            } catch (IOException e) {
                logger.error("Error executing SubDl search: " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
            }
        }
        // Reached only through the break, when the local video already has an IMDB or TMDB ID. The
        // search query then becomes the name, and the ID is empty.
        logger.info("Returning single VideoDto for: " + localVideo.getSearchQuery());
        return Collections.singletonList(new VideoDto(localVideo, localVideo.getSearchQuery(), "", getType()));
    }

    @Override
    public synchronized List<SubtitleDto> getSubtitles(VideoDto videoDto, String languages) throws IOException {
        return innerGetSubtitles(videoDto, filterValidLanguages(languages), false);
    }

    /**
     * isRetry limits the best-match fallback to a single recursion. The retry passes true, so a
     * second empty page just ends the loop.
     */
    private List<SubtitleDto> innerGetSubtitles(VideoDto videoDto, String languages, boolean isRetry) throws IOException {
        List<SubtitleDto> subtitles = new ArrayList<>();
        logger.info("innerGetSubtitles called for: " + videoDto.getName() + ", languages: " + languages);
        String apiKey = apiKeyManager.getRandomValidApiKey();
        if (apiKey == null) {
            logger.error("No valid API key available for getSubtitles");
            return Collections.emptyList();
        }
        int page = 1;
        int totalPages = 1;
        // At most two pages are fetched. Example: totalPages 5 and currentPage 1 give page 2, so
        // the loop sleeps and fetches again. Then page becomes 3, which exceeds the cap, and the
        // loop stops.
        do {
            logger.info("Requesting subtitles page " + page + " for video: " + videoDto.getName());
            Call<SubDlResponse> call = subDlAPI.search(
                    apiKey,
                    null,
                    languages,
                    StringUtils.defaultIfEmpty(videoDto.getLocalVideo().getImdbId(), null),
                    StringUtils.defaultIfEmpty(videoDto.getLocalVideo().getSeasonNumber(), null),
                    StringUtils.defaultIfEmpty(videoDto.getLocalVideo().getEpisodeNumber(), null),
                    null,
                    150,
                    videoDto.getLocalVideo().getTmdbId(),
                    page);
            try {
                Response<SubDlResponse> response = call.execute();
                if (response.isSuccessful() && response.body() != null) {
                    SubDlResponse subDlResponse = response.body();
                    // An empty or missing subtitle list with name results present means the search
                    // matched titles but not this ID. The code then re-searches using the
                    // closest-named title's IMDB ID and returns that list.
                    if (subDlResponse.getSubtitles() == null || subDlResponse.getSubtitles().isEmpty()) {
                        logger.info("No subtitles found on page " + page);
                        // No subtitles found, try to find the best matching result if not already retried
                        if (!isRetry && subDlResponse.getResults() != null && !subDlResponse.getResults().isEmpty()) {
                            logger.info("No subtitles but results found, retrying with best matching result");
                            return retryWithBestMatchingResult(videoDto, languages, subDlResponse.getResults());
                        }
                        break;
                    }
                    logger.info("Found " + subDlResponse.getSubtitles().size() + " subtitles on page " + page);
                    subtitles.addAll(subDlResponse.getSubtitles().stream()
                            .filter(x -> {
                                // Season and episode filtering applies only when the local numbers
                                // are numeric. A subtitle with no season or episode passes.
                                // Example: local season "2", episode "5" keeps S2 with no episode
                                // and S2E5, but drops S3. A non-numeric season keeps everything,
                                // and the episode is checked only inside a numeric season.
                                if (StringUtils.isNumeric(videoDto.getLocalVideo().getSeasonNumber())) {
                                    boolean valid = x.getSeason() == null || x.getSeason().equals(NumberUtils.createInteger(videoDto.getLocalVideo().getSeasonNumber()));
                                    if (StringUtils.isNumeric(videoDto.getLocalVideo().getEpisodeNumber())) {
                                        return valid && (x.getEpisode() == null || x.getEpisode().equals(NumberUtils.createInteger(videoDto.getLocalVideo().getEpisodeNumber())));
                                    }
                                    return valid;
                                }
                                return true;
                            })
                            .map(subtitle -> new SubtitleDto(null, videoDto, subtitle.getRelease_name(), subtitle.getUrl(), SubtitleLanguage.fromString(subtitle.getLanguage())))
                            .filter(this::shouldAdd)
                            .collect(Collectors.toList()));
                    // If the response omits paging fields, the code assumes a single page and
                    // advances the page locally.
                    totalPages = subDlResponse.getTotalPages() != null ? subDlResponse.getTotalPages() : 1;
                    page = subDlResponse.getCurrentPage() != null ? subDlResponse.getCurrentPage() + 1 : page + 1;
                    if (page > totalPages || page > 2) {
                        break;
                    }
                    // The interrupt flag is restored and paging goes on. The flag is left for code
                    // further up the call stack to act on.
                    try {
                        Thread.sleep(sleepBetweenPagesMs);
                    } catch (InterruptedException e) {
                        logger.error("Sleep interrupted during pagination: " + e.getMessage(), e);
                        Thread.currentThread().interrupt();
                    }
                } else {
                    // The page number is not advanced here, so the loop requests the same page
                    // again with the newly picked key.
                    logger.error("SubDl subtitle search failed, code: " + response.code());
                    apiKeyManager.markAndWait(apiKey);
                    apiKey = apiKeyManager.getRandomValidApiKey();
                    if (apiKey == null) {
                        logger.error("No valid API key available for getSubtitles after retry");
                        return Collections.emptyList();
                    }
                }
            } catch (IOException e) {
                logger.error("Error executing SubDl subtitle search: " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
                apiKey = apiKeyManager.getRandomValidApiKey();
                if (apiKey == null) {
                    logger.error("No valid API key available for getSubtitles after retry");
                    return Collections.emptyList();
                }
            }
        } while (page <= totalPages && page <= 2);
        logger.info("Returning total subtitles: " + subtitles.size());
        return subtitles;
    }

    // Helper method to retry with best matching result
    private List<SubtitleDto> retryWithBestMatchingResult(VideoDto originalVideoDto, String languages, List<Result> results) throws IOException {
        logger.info("retryWithBestMatchingResult called for: " + originalVideoDto.getName());
        // Picks the result whose name scores highest against the local video name. If that best
        // result has no IMDB ID, the method returns an empty list without trying the next-best
        // result.
        Result bestMatch = results.stream()
                .max(Comparator.comparingDouble(result -> StringCompareService.compareString(result.getName(), originalVideoDto.getLocalVideo().getName())))
                .orElse(null);
        if (bestMatch != null && bestMatch.getImdb_id() != null) {
            logger.info("Best matching result: " + bestMatch.getName() + ", imdb_id: " + bestMatch.getImdb_id());
            VideoDto updatedVideoDto = updateVideoDtoWithIMDBId(originalVideoDto, bestMatch.getImdb_id());
            return innerGetSubtitles(updatedVideoDto, languages, true);
        }
        logger.info("No suitable best match found for retry");
        return Collections.emptyList();
    }

    /**
     * Copies the local video with only the IMDB ID replaced. The TMDB ID and all other fields
     * carry over, and the VideoDto keeps its name, id and provider.
     */
    private static VideoDto updateVideoDtoWithIMDBId(VideoDto originalVideoDto, String imdbId) {
        LocalVideo localVideo = new LocalVideo(originalVideoDto.getLocalVideo().getType(),
                originalVideoDto.getLocalVideo().getName(),
                originalVideoDto.getLocalVideo().getVersion(),
                originalVideoDto.getLocalVideo().getSeasonNumber(),
                originalVideoDto.getLocalVideo().getEpisodeNumber(),
                originalVideoDto.getLocalVideo().getYear(),
                originalVideoDto.getLocalVideo().getSearchQuery(),
                originalVideoDto.getLocalVideo().getTmdbId(),
                imdbId);
        return new VideoDto(localVideo, originalVideoDto.getName(), originalVideoDto.getId(), originalVideoDto.getProvider());
    }

    @Override
    public synchronized List<DownloadResult> downloadSubtitle(SubtitleDto subtitle) throws IOException {
        logger.info("downloadSubtitle called for: " + subtitle.getUrl());
        // The key is not sent with the download request. It is picked and marked only so that
        // download errors rotate through the key pool, and the loop stops once none is valid.
        while (true) {
            String apiKey = apiKeyManager.getRandomValidApiKey();
            if (apiKey == null) {
                logger.error("No valid API key available for downloadSubtitle");
                return Collections.emptyList();
            }
            String downloadUrl = subtitle.getUrl().startsWith(SUB_DL_DOWNLOAD_URL) ? subtitle.getUrl() :
                    SUB_DL_DOWNLOAD_URL + subtitle.getUrl();
            byte[] subText;
            try {
                subText = urlUtil.downloadSub(downloadUrl, "");
            } catch (Exception e) {
                logger.error("Error downloading subtitle: " + downloadUrl + ", error: " + e.getMessage(), e);
                apiKeyManager.markAndWait(apiKey);
                continue;
            }
            // An empty body returns no results without adding the URL to failedDownloads.
            if (subText.length == 0) {
                logger.info("Downloaded subtitle is empty for url: " + downloadUrl);
                return Collections.emptyList();
            }
            // Unpacking tries zip first, then rar, then plain text. An empty zip result sends the
            // bytes to the RAR extractor, whose exceptions are logged and swallowed. Entries
            // extracted before a RAR error stay in results and are returned.
            List<DownloadResult> unzippedSubtitles = zipUtility.unzip(subText);
            if (unzippedSubtitles.isEmpty()) {
                List<DownloadResult> results = new ArrayList<>();
                try {
                    extractRar(subText, results);
                } catch (Exception e) {
                    logger.error("Could not unrar file: " + subtitle.getUrl() + ", error: " + e.getMessage(), e);
                }
                if (results.isEmpty()) {
                    // SubRip cue timing lines contain "-->", so a body with that marker is kept as
                    // a single raw subtitle named after the subtitle's version. This check only
                    // needs the text, so decoding with the platform charset is enough.
                    if (new String(subText).contains("-->")) {
                        results.add(new DownloadResult(subText, subtitle.getVersion()));
                    } else {
                        // Recording the URL makes shouldAdd hide this subtitle from later searches
                        // on this instance.
                        failedDownloads.add(subtitle.getUrl());
                        logger.error("Failed to download or extract subtitle: " + subtitle.getUrl());
                    }
                }
                return results;
            }
            logger.info("Successfully downloaded and extracted subtitle(s) for: " + subtitle.getUrl());
            return unzippedSubtitles;
        }
    }

    @Override
    public List<SubtitleDto> getSubtitlesByHash(String hash, String language) {
        // Hash lookup is not supported by this provider and returns an empty list for any input.
        return Collections.emptyList();
    }

    @Override
    public Map<String, String> getSupportedProviders() {
        return provider;
    }

    @Override
    public Map<String, String> getSupportedLanguages() {
        // Maps each language's getLanguage() value to its enum constant name. If two constants
        // share a value, the later one in values() order overwrites the earlier.
        Map<String, String> languages = new HashMap<>();
        for (SubtitleLanguage subtitleLanguage : SubtitleLanguage.values()) {
            languages.put(subtitleLanguage.getLanguage(), subtitleLanguage.name());
        }
        return languages;
    }

    @Override
    public Provider getType() {
        return Provider.SUBDL;
    }

    /**
     * A subtitle is kept only if its version passes checkComparison and its URL has not failed to
     * download before.
     */
    private boolean shouldAdd(SubtitleDto dto) {
        return checkComparison(dto.getVideo(), dto.getVersion()) && !failedDownloads.contains(dto.getUrl());
    }

    /**
     * A blank episode number, such as a movie, accepts any version. For an episode, the version
     * must score above MINIMAL_COMPARISION against the local full name. For example, 0.45 passes
     * and 0.40 fails.
     */
    private boolean checkComparison(VideoDto videoDto, String version) {
        return StringUtils.isBlank(videoDto.getLocalVideo().getEpisodeNumber()) ||
                StringCompareService.compareString(version, videoDto.getLocalVideo().getFullName()) > MINIMAL_COMPARISION;
    }

    /**
     * Splits on commas, trims and lowercases each code, and keeps only codes SubDlLanguage
     * accepts. Example: " EN , Nl " becomes "en,nl" when both are valid. Blank input, or nothing
     * valid, yields null instead of an empty string.
     */
    private String filterValidLanguages(String language) {
        if (StringUtils.isBlank(language)) {
            return null;
        }
        String filtered = Arrays.stream(language.split(","))
                .map(String::trim)
                .map(String::toLowerCase)
                .filter(SubDlLanguage::isValid)
                .collect(Collectors.joining(","));
        return filtered.isEmpty() ? null : filtered;
    }

    /**
     * Each entry is buffered in memory. An entry whose extension contains "rar" is unpacked
     * recursively into the same list. Other entries are added under their file name without the
     * extension.
     */
    private static void extractRar(byte[] rarContent, List<DownloadResult> results) throws RarException, IOException {
        Archive archive = new Archive(new ByteArrayInputStream(rarContent));
        FileHeader fileHeader;
        while ((fileHeader = archive.nextFileHeader()) != null) {
            try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                archive.extractFile(fileHeader, os);
                byte[] bytes = os.toByteArray();
                if (StringUtils.contains(FilenameUtils.getExtension(fileHeader.getFileName()), "rar")) {
                    extractRar(bytes, results);
                } else {
                    results.add(new DownloadResult(bytes, FilenameUtils.removeExtension(fileHeader.getFileName())));
                }
            }
        }
    }

    /**
     * The response body is returned even when its status is false, so callers must check isStatus.
     * On a non-2xx HTTP reply, Retrofit's body() is null, so null is returned. IOExceptions are
     * logged and rethrown.
     */
    public LoginResponse login(String email, String password) throws IOException {
        logger.info("login called for email: " + email);
        LoginRequest loginRequest = new LoginRequest(email, password);
        Call<LoginResponse> call = subDlLoginAPI.login(loginRequest);
        try {
            Response<LoginResponse> response = call.execute();
            LoginResponse loginResponse = response.body();
            if (loginResponse != null && loginResponse.isStatus()) {
                logger.info("Login successful for email: " + email);
                return loginResponse;
            }
            logger.error("Login failed for email: " + email);
            return loginResponse;
        } catch (IOException e) {
            logger.error("Login error for email: " + email + ", error: " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Logs in first and uses the returned token as a Bearer header. A failed HTTP reply becomes an
     * IOException carrying the error body or status message. A failed login or missing token
     * returns null instead of throwing.
     */
    public UserApiResponse getUserInfo(String email, String password) throws IOException {
        logger.info("getUserInfo called for email: " + email);
        LoginResponse loginResponse = login(email, password);
        if (loginResponse != null && loginResponse.getToken() != null) {
            String authHeader = "Bearer " + loginResponse.getToken();
            Call<UserApiResponse> call = subDlLoginAPI.getUserApi(authHeader);
            try {
                Response<UserApiResponse> response = call.execute();
                if (!response.isSuccessful()) {
                    logger.error("Failed to fetch user info for email: " + email + ", code: " + response.code());
                    throw new IOException("Failed to fetch user info, code: " + response.code() + ", message: " + (response.errorBody() != null ? response.errorBody().string() : response.message()));
                }
                UserApiResponse userApiResponse = response.body();
                logger.info("User info fetched for email: " + email);
                return userApiResponse;
            } catch (IOException e) {
                logger.error("Error fetching user info for email: " + email + ", error: " + e.getMessage(), e);
                throw e;
            }
        } else {
            logger.error("Cannot get user info, login failed or token missing for email: " + email);
            return null;
        }
    }

    private OkHttpClient getLoggingClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String url = request.url().toString();
                    logger.info("[Retrofit] Request URL: " + url);
                    return chain.proceed(request);
                })
                .build();
    }
}
