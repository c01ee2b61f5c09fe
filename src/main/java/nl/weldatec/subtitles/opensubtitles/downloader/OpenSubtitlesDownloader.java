/*
 * Implements SubtitleDownloader against the OpenSubtitles REST API through an ApiClient that
 * carries Api-Key and Bearer interceptors. login stores the credentials, fetches a token, sets it
 * on the bearer interceptor and recreates the download and info services. Searching builds one
 * VideoDto per local video, then convertResponse fetches up to two result pages through a
 * page-fetching function and maps each subtitle's first file to a SubtitleDto. downloadSubtitle
 * uses that file id to request a link, which UrlUtil then fetches. getUserInfo needs a prior
 * login, because infosApi is only created there.
 */
package nl.weldatec.subtitles.opensubtitles.downloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.domain.enums.VideoType;
import nl.weldatec.subtitles.core.util.Function;
import nl.weldatec.subtitles.core.util.Logger;
import nl.weldatec.subtitles.core.util.UrlUtil;
import nl.weldatec.subtitles.opensubtitles.ApiClient;
import nl.weldatec.subtitles.opensubtitles.api.AuthenticationApi;
import nl.weldatec.subtitles.opensubtitles.api.DownloadApi;
import nl.weldatec.subtitles.opensubtitles.api.InfosApi;
import nl.weldatec.subtitles.opensubtitles.api.SubtitlesApi;
import nl.weldatec.subtitles.opensubtitles.exception.OpenSubtitlesLimitReachedException;
import nl.weldatec.subtitles.opensubtitles.exception.OpenSubtitlesUnreachableException;
import nl.weldatec.subtitles.opensubtitles.model.Download200Response;
import nl.weldatec.subtitles.opensubtitles.model.DownloadRequest;
import nl.weldatec.subtitles.opensubtitles.model.Login200Response;
import nl.weldatec.subtitles.opensubtitles.model.LoginRequest;
import nl.weldatec.subtitles.opensubtitles.model.Subtitle;
import nl.weldatec.subtitles.opensubtitles.model.SubtitleAttributesFilesInner;
import nl.weldatec.subtitles.opensubtitles.model.SubtitleResponse;
import nl.weldatec.subtitles.opensubtitles.model.Userinfo200Response;

import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;
import org.jsoup.helper.Validate;

import retrofit2.Response;

public class OpenSubtitlesDownloader implements SubtitleDownloader {
    public static final String PROVIDER = "OpenSubtitles.com";
    /**
     * Holds the single entry OPEN_SUBTITLES_COM mapped to PROVIDER; getSupportedProviders returns
     * this same map object.
     */
    private final Map<String, String> provider = new HashMap<>();
    /**
     * Set by login and reported in the download-limit message, where it selects 20 or 5 as the
     * daily count.
     */
    private boolean loginSuccess;
    private final ApiClient apiClient;
    private final AuthenticationApi authService;
    /**
     * Assigned only in login, so it stays null until then.
     */
    private InfosApi infosApi;
    private final SubtitlesApi subtitlesApi;
    private DownloadApi downloadApi;
    private final UrlUtil urlUtil;
    private final Logger logger;
    /**
     * Kept so the no-argument login() can repeat a login with the last credentials.
     */
    private String username;
    private String password;

    public OpenSubtitlesDownloader(UrlUtil urlUtil, Logger logger) {
        // The order is the order the interceptors are added; both names are accepted by the
        // ApiClient constructor.
        apiClient = new ApiClient(new String[]{"Api-Key", "Bearer"});
        authService = apiClient.createService(AuthenticationApi.class);
        subtitlesApi = apiClient.createService(SubtitlesApi.class);
        this.urlUtil = urlUtil;
        this.logger = logger;
        provider.put("OPEN_SUBTITLES_COM", PROVIDER);
        apiClient.setApiKey("YOUR_OPENSUBTITLES_API_KEY");
        // Created before any login so downloads work with the API key alone; login replaces it.
        downloadApi = apiClient.createService(DownloadApi.class);
    }

    public boolean login(String userName, String password) {
        this.username = userName;
        this.password = password;
        // loginToOS returns null on any failure, and that null is passed on to the bearer
        // interceptor as well.
        String token = loginToOS(username, password);
        apiClient.setBearerToken(token);
        loginSuccess = token != null;
        // Each createService call builds a new OkHttpClient from the shared builder, so these
        // services replace the ones from the constructor.
        this.downloadApi = apiClient.createService(DownloadApi.class);
        this.infosApi = apiClient.createService(InfosApi.class);
        return loginSuccess;
    }

    /**
     * Needs an earlier login(String, String) to have stored non-empty credentials; otherwise
     * Validate throws.
     */
    public boolean login() {
        Validate.notEmpty(username, "Username must not be empty");
        Validate.notEmpty(password, "Password must not be empty");
        return login(username, password);
    }

    /**
     * getLogin catches its own exceptions and returns null, so a null first result is retried
     * exactly once; a second null or a missing token yields null.
     */
    public String loginToOS(String username, String password) {
        try {
            Login200Response response = getLogin(username, password);
            if(response == null) {
                response = getLogin(username, password);
            }
            if (response != null) {
                return response.getToken();
            }
        } catch (Exception e) {
            logger.error("Could not login to opensubtitles.com", e);
        }
        return null;
    }

    private Login200Response getLogin(String username, String password) {
        try {
            // Retrofit's body() is null for a non-success status, so a rejected login looks the
            // same to callers as a network error.
            Response<Login200Response> authenticationResponse = authService.login("application/json", new LoginRequest().username(username).password(password)).execute();
            return authenticationResponse.body();
        } catch (Exception e) {
            logger.error("Could not login to OS", e);
        }
        return null;
    }

    @Override
    public List<VideoDto> getVideos(LocalVideo localVideo, String languages) {
        // No remote lookup is made: the search query becomes the name, and the result always has
        // one element.
        VideoDto videoDto = new VideoDto(localVideo, localVideo.getSearchQuery(), "", getType());
        return Collections.singletonList(videoDto);
    }

    @Override
    public List<SubtitleDto> getSubtitles(VideoDto videoDto, String languages) throws IOException {
        logger.info("OpenSubtitles - Searching for " + videoDto.getName() + ", in language: " + languages);
        // The lambda captures languages and videoDto, and convertResponse supplies only the page
        // number.
        return convertResponse(videoDto, page -> fetchResponse(languages, videoDto, page));
    }

    /**
     * A null first page is requested once more; if it is null again,
     * OpenSubtitlesUnreachableException is thrown.
     */
    private List<SubtitleDto> convertResponse(VideoDto videoDto, Function<Integer, Response<SubtitleResponse>> fetchPage) throws IOException {
        Response<SubtitleResponse> firstPage = fetchPage.apply(1);

        if (firstPage == null) {
            firstPage = fetchPage.apply(1);
        }

        if (firstPage == null) {
            logger.info("OpenSubtitles - failed, response is null");
            throw new OpenSubtitlesUnreachableException("No results while fetching subtitles from OpenSubtitles.com");
        }
        if (firstPage.body() != null) {
            List<SubtitleDto> subtitleDtos = convertSubtitles(videoDto, firstPage.body().getData());
            // Page 2 is fetched only when pages remain after the first. For example, totalPages 5
            // and page 1 give 4 > 0, so page 2 is added and pages 3 to 5 are never read. A failed
            // second page is skipped without error.
            if (firstPage.body().getTotalPages().subtract(firstPage.body().getPage()).intValue() > 0) {
                Response<SubtitleResponse> secondPage = fetchPage.apply(2);
                if (secondPage != null && secondPage.body() != null) {
                    subtitleDtos.addAll(convertSubtitles(videoDto, secondPage.body().getData()));
                }
            }
            return subtitleDtos;
        } else {
            // try-with-resources closes the error body. The check for "503" is made on the body
            // text, not the status code, and anything else becomes a plain IOException.
            try (ResponseBody responseBody = firstPage.errorBody()) {
                String errorString = responseBody != null ? responseBody.string() : "null";
                logger.info("OpenSubtitles - failed, error body: " + errorString + ", status = " + firstPage.code());
                if (errorString.contains("503")) {
                    throw new OpenSubtitlesUnreachableException("OpenSubtitles.com is temporarily down");
                } else {
                    throw new IOException("Could not fetch Subtitles from OpenSubtitles.com");
                }
            }
        }
    }

    private Response<SubtitleResponse> fetchResponse(String languages, VideoDto videoDto, int page) throws IOException {
        LocalVideo localVideo = videoDto.getLocalVideo();

        String imdbId = null;
        Integer tmdbId = null;
        Integer tmdbIdTv = null;
        Integer year = null;

        // Identifier priority is the IMDb id, then the TMDB id (sent as movie or TV id by type,
        // and dropped for other types), then the year. The year is sent only for movies with no
        // ids, and parseInt throws if it is not numeric.
        if (StringUtils.isNotBlank(localVideo.getImdbId())) {
            imdbId = localVideo.getImdbId();
        } else if (localVideo.getTmdbId() != null) {
            if (localVideo.getType() == VideoType.MOVIE) {
                tmdbId = localVideo.getTmdbId();
            } else if (localVideo.getType() == VideoType.TV) {
                tmdbIdTv = localVideo.getTmdbId();
            }
        } else {
            if (localVideo.getType() == VideoType.MOVIE && StringUtils.isNotBlank(localVideo.getYear())) {
                year = Integer.parseInt(localVideo.getYear());
            }
        }


        // The third argument is the hash slot, filled only by getSubtitlesByHash. Season and
        // episode numbers are parsed only when non-blank.
        Response<SubtitleResponse> response = subtitlesApi.subtitles(localVideo.getName(), languages, null,
                StringUtils.isNotBlank(localVideo.getSeasonNumber()) ? Integer.parseInt(localVideo.getSeasonNumber()) : null,
                StringUtils.isNotBlank(localVideo.getEpisodeNumber()) ? Integer.parseInt(localVideo.getEpisodeNumber()) : null,
                year, page, tmdbId, tmdbIdTv, imdbId).execute();

        // An empty or missing result triggers a second search by search query, languages and page
        // only, and that result is returned as is, even if null or empty.
        if (response != null && response.body() != null && !response.body().getData().isEmpty()) {
            return response;
        }
        // fall back to searching by the search query only
        return subtitlesApi.subtitles(localVideo.getSearchQuery(), languages, null, null, null, null, page, null, null, null).execute();
    }

    @Override
    public List<SubtitleDto> getSubtitlesByHash(String hash, String languages) throws IOException {
        // The hash stands in as the VideoDto name, and there is no LocalVideo, so the name query
        // is null.
        return convertResponse(new VideoDto(null, hash, "", getType()), page -> subtitlesApi.subtitles(null,
                languages, hash, null, null, null, page, null, null, null).execute());
    }

    @Override
    public List<DownloadResult> downloadSubtitle(SubtitleDto subtitleDto) throws IOException {
        // The id is the file id that convertSubtitles took from the subtitle's first file; a
        // non-numeric id makes parseInt throw.
        Response<Download200Response> response = downloadApi.download(new DownloadRequest().fileId(Integer.parseInt(subtitleDto.getId()))).execute();
        if (response == null) {
            logger.info("OS: Execute is null for url: " + subtitleDto.getUrl());
            throw new OpenSubtitlesUnreachableException("Did not get a response from OpenSubtitles.com, try again later");
        }
        if (response.body() == null) {
            // Status 406 is treated as the daily download limit, and loginSuccess is passed so
            // callers can tell anonymous limits from account limits.
            if (response.code() == 406) {
                logger.info("OS: Download limit reached, account logged in: " + loginSuccess);
                throw new OpenSubtitlesLimitReachedException("OpenSubtitles.com only allows " + (loginSuccess ? 20 : 5) + " downloads per day for non-VIP users. Try another website or log-in using the settings.", loginSuccess);
            } else {
                try (ResponseBody responseBody = response.errorBody()) {
                    String errorString = responseBody != null ? responseBody.string() : "null";
                    logger.error("OpenSubtitles - failed, error body: " + errorString + ", status = " + response.code());
                    if (errorString.contains("503")) {
                        throw new OpenSubtitlesUnreachableException("OpenSubtitles.com is temporarily down");
                    } else {
                        throw new IOException("Could not download subtitle from OpenSubtitles.com, try again later.");
                    }
                }
            }
        }
        // The body is non-null here, because every null-body path above throws.
        String link = response.body().getLink();

        return Collections.singletonList(new DownloadResult(urlUtil.downloadSub(link, "OpenSubtitles")));
    }

    public Response<Userinfo200Response> getUserInfo() throws IOException {
        // Throws NullPointerException before a successful login call, because infosApi is still
        // null.
        return this.infosApi.userinfo().execute();
    }

    public boolean isLoggedIn() {
        return loginSuccess;
    }

    @Override
    public Map<String, String> getSupportedProviders() {
        return provider;
    }

    @Override
    public Map<String, String> getSupportedLanguages() {
        // Builds a new map on each call, from language code to enum constant name; if two
        // constants share a code, the later one wins.
        Map<String, String> languageMap = new HashMap<>();
        for (SubtitleLanguage lang : SubtitleLanguage.values()) {
            languageMap.put(lang.getLanguage(), lang.name());
        }
        return languageMap;
    }

    @Override
    public Provider getType() {
        return Provider.OPENSUBTITLESCOM;
    }

    private List<SubtitleDto> convertSubtitles(VideoDto videoDto, Set<Subtitle> data) {
        List<SubtitleDto> subtitleDtos = new ArrayList<>();

        // Iteration order follows the Set implementation; subtitles without files are skipped, and
        // only the first file is used.
        for (Subtitle subtitle : data) {
            Iterator<SubtitleAttributesFilesInner> files = subtitle.getAttributes().getFiles().iterator();
            // only the first file of a subtitle is used
            if (files.hasNext()) {
                String id = files.next().getFileId().toString();
                String name = subtitle.getAttributes().getRelease();
                subtitleDtos.add(new SubtitleDto(id, videoDto, name, subtitle.getId(), mapLanguage(subtitle.getAttributes().getLanguage())));
            }
        }

        return subtitleDtos;
    }

    private SubtitleLanguage mapLanguage(String language) {
        // "pb" and "zh" are mapped explicitly, and every other code goes to
        // SubtitleLanguage.fromString.
        if (StringUtils.equals(language, "pb")) {
            return SubtitleLanguage.PORTUGUESE_BRAZILIAN;
        } else if (StringUtils.equals(language, "zh")) {
            return SubtitleLanguage.CHINESE_SIMPLIFIED;
        }
        return SubtitleLanguage.fromString(language);
    }
}
