/*
 * Finds and fetches subtitles from indexsubtitle.cc in three steps that the caller drives.
 * getVideos runs a title search through the Retrofit IndexSubtitleAPI, getSubtitles loads a result
 * page and reads the subtitle table embedded in its script, and downloadSubtitle asks the API for
 * a token, then downloads and unzips the file. UrlUtil handles the page and file downloads and
 * ZipUtility unpacks archives. Each of the three steps is synchronized on the instance and turns
 * any failure into a logged error and an empty list.
 */
package nl.weldatec.subtitles.indexsubtitle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.util.Logger;
import nl.weldatec.subtitles.core.util.UrlUtil;
import nl.weldatec.subtitles.core.util.ZipUtility;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IndexSubtitleDownloader implements SubtitleDownloader {

    /**
     * Shared instance from getInstance; the collaborators given on the first call are kept for all
     * later calls.
     */
    private static IndexSubtitleDownloader instance;
    private static final String BASE_URL = "https://indexsubtitle.cc";
    private final UrlUtil urlUtil;
    private final ZipUtility zipUtility;
    private final Logger logger;
    /**
     * Fixed one-entry map that getSupportedProviders returns; callers receive this same map.
     */
    private final Map<String, String> provider = new HashMap<>();
    private final IndexSubtitleAPI indexSubtitleAPI;
    public final static String PROVIDER = "IndexSubtitle";

    /**
     * Retrofit needs the base URL to end in "/" so that the relative paths of IndexSubtitleAPI
     * resolve under the site root.
     */
    public IndexSubtitleDownloader(UrlUtil urlUtil, ZipUtility zipUtility, Logger logger) {
        this.urlUtil = urlUtil;
        this.zipUtility = zipUtility;
        this.logger = logger;
        provider.put("INDEXSUBTITLE", PROVIDER);

        // Initialize Retrofit
        this.indexSubtitleAPI = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL + "/")
                .build()
                .create(IndexSubtitleAPI.class);
    }

    public static IndexSubtitleDownloader getInstance(UrlUtil urlUtil, ZipUtility zipUtility, Logger logger) {
        if (instance == null) {
            instance = new IndexSubtitleDownloader(urlUtil, zipUtility, logger);
        }
        return instance;
    }

    /**
     * Searches by the local video's name only; the language argument is not used. Each search hit
     * becomes a VideoDto that carries its title and site-relative URL.
     */
    @Override
    public synchronized List<VideoDto> getVideos(LocalVideo video, String language) throws IOException {
        try {
            String searchQuery = video.getName();
            logger.info("Searching for videos on IndexSubtitle with query: " + searchQuery);

            // Make the API call synchronously
            List<SearchResult> apiResponse = indexSubtitleAPI.search(searchQuery).execute().body();

            // A null body covers an unsuccessful HTTP status as well as an empty reply.
            if (apiResponse == null || apiResponse.isEmpty()) {
                return Collections.emptyList();
            }

            return apiResponse.stream()
                    .map(result -> new VideoDto(video, result.getTitle(), result.getUrl(), Provider.INDEXSUBTITLE))
                    .collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("Could not search videos for indexsubtitle", e);
            return Collections.emptyList();
        }
    }

    /**
     * video.getUrl() must be a path starting with "/", because it is appended directly to
     * BASE_URL. A row is kept when its language matches the request and its title fits the video's
     * season and episode. Each kept row becomes a SubtitleDto whose URL is later passed to
     * downloadSubtitle.
     */
    @Override
    public synchronized List<SubtitleDto> getSubtitles(VideoDto video, String language) throws IOException {
        try {
            // Create URL for the movie/episode page
            String movieUrl = BASE_URL + video.getUrl();
            logger.info("Fetching subtitles from: " + movieUrl);

            // Get the page content
            byte[] response = urlUtil.downloadSub(movieUrl, BASE_URL);
            // The bytes are decoded with the platform default charset.
            String html = new String(response);

            // Extract data from the data table
            List<IndexSubtitleData> subtitlesData = extractDataTableData(html);

            if (subtitlesData.isEmpty()) {
                return Collections.emptyList();
            }

            // Filter subtitles based on language if specified
            return subtitlesData.stream()
                    .filter(data -> matchesLanguage(data.getLanguage(), language))
                    .filter(data -> matchesSeasonEpisode(data.getTitle(), video))
                    .map(data -> {
                        // A row whose language maps to UNKNOWN reaches this point only when no
                        // language filter was given, because matchesLanguage rejects it otherwise.
                        SubtitleLanguage subtitleLanguage = SubtitleLanguage.fromString(data.getLanguage());
                        return new SubtitleDto(
                                null,
                                video,
                            data.getTitle(),
                            data.getUrl(), 
                            subtitleLanguage
                        );
                    })
                    .collect(Collectors.toList());

        } catch (Exception e) {
            logger.error("Could not find videos for indexsubtitle", e);
            return Collections.emptyList();
        }
    }

    /**
     * The info call receives the last path segment of the subtitle URL, the lower-case language
     * and the full URL. It returns the id and token that the download link needs.
     */
    @Override
    public synchronized List<DownloadResult> downloadSubtitle(SubtitleDto sub) throws IOException {
        try {
            // Get the info URL from the subtitle URL
            String subtitleUrl = sub.getUrl();
            logger.info("Getting subtitle info for URL: " + subtitleUrl);

            IndexSubtitleInfoResponse infoResponseResult = indexSubtitleAPI.getSubtitleInfo(StringUtils.substringAfterLast(subtitleUrl, "/"), sub.getLanguage().toString().toLowerCase(Locale.ROOT), subtitleUrl).execute().body();

            // Without a token no download link can be built, so nothing is returned.
            if (infoResponseResult == null || infoResponseResult.getToken() == null) {
                return Collections.emptyList();
            }

            // Current Unix time in seconds, placed in the download path.
            final long currentTimeSeconds = System.currentTimeMillis() / 1000;
            // Slashes become underscores and hyphens are removed; for example, "/sub/my-film/en"
            // gives "_sub_myfilm_en".
            final String slug = subtitleUrl.replace("/", "_").replace("-", "");
            final Integer subId = infoResponseResult.getId();
            final String token = infoResponseResult.getToken();
            // For example, id 42, token "abc" and the slug above give BASE_URL +
            // "/d/42/<seconds>/abc/_sub_myfilm_en.zip".
            final String downloadUrl = BASE_URL + "/d/" + subId + "/" + currentTimeSeconds + "/" + token + "/" + slug + ".zip";
            logger.info("Downloading subtitle from: " + downloadUrl);
            // Download the subtitle file
            byte[] subtitleData = urlUtil.downloadSub(downloadUrl, "");

            // An empty body means there is no file; otherwise the bytes are first read as a zip
            // archive, and entries whose name contains "indexsubtitle" are dropped.
            if (subtitleData.length == 0) {
                return Collections.emptyList();
            }

            // Try to unzip the downloaded data
            List<DownloadResult> results = zipUtility.unzip(subtitleData).stream()
                    .filter(fileResult -> !StringUtils.contains(fileResult.getFileName(), "indexsubtitle"))
                    .collect(Collectors.toList());
            
            // If no results from unzip, check if it's a direct subtitle file
            if (results.isEmpty()) {
                // Reached when the archive yields no kept entries. Raw text that contains an
                // SRT-style "-->" time arrow is then returned as one file named after the
                // subtitle's version.
                String content = new String(subtitleData);
                // Check if it looks like a subtitle file (contains time format)
                if (content.contains("-->")) {
                    results = new ArrayList<>();
                    results.add(new DownloadResult(subtitleData, sub.getVersion()));
                }
            }
            
            return results;
        } catch (Exception e) {
            logger.error("Could not download subtitle for index subtitle", e);
            return Collections.emptyList();
        }
    }

    /**
     * This provider offers no lookup by file hash; the result is always empty.
     */
    @Override
    public List<SubtitleDto> getSubtitlesByHash(String hash, String language) {
        return Collections.emptyList();
    }

    @Override
    public Map<String, String> getSupportedProviders() {
        return provider;
    }

    /**
     * Maps each language's getLanguage() value to its enum constant name. A new map is built on
     * every call, and if two constants share a value, the later one wins.
     */
    @Override
    public Map<String, String> getSupportedLanguages() {
        Map<String, String> languageMap = new HashMap<>();
        for (SubtitleLanguage value : SubtitleLanguage.values()) {
            languageMap.put(value.getLanguage(), value.name());
        }
        return languageMap;
    }

    @Override
    public Provider getType() {
        return Provider.INDEXSUBTITLE;
    }

    // Extract data from DataTable JavaScript
    private List<IndexSubtitleData> extractDataTableData(String html) {
        // Scans every script tag for the DataTable setup of the "#example" table. It returns the
        // rows from the first script that parses to a non-empty list, and an empty list if none
        // does.
        try {
            org.jsoup.nodes.Document doc = Jsoup.parse(html);
            Elements scriptTags = doc.select("script");

            for (Element scriptTag : scriptTags) {
                String scriptContent = scriptTag.html();

                // Look for the DataTable initialization
                if (scriptContent.contains("'#example').DataTable") && scriptContent.contains("data:")) {
                    // Use regex to extract JSON data from the data array
                    Pattern pattern = Pattern.compile("data:\\s*(\\[.*?]),\\s*columns:",
                            Pattern.DOTALL);
                    // The lazy match takes the array from "data:" up to the first "]" that is
                    // followed by a comma and "columns:", so nested brackets inside rows do not
                    // cut it short. DOTALL lets the match span several lines.
                    Matcher matcher = pattern.matcher(scriptContent);
                    if (matcher.find()) {
                        String jsonData = matcher.group(1);
                        try {
                            // Extract subtitle data using JsonParser
                            JsonArray jsonArray = new JsonParser().parse(jsonData).getAsJsonArray();
                            List<IndexSubtitleData> subtitles = new ArrayList<>();
                            Gson gson = new Gson();
                            for (JsonElement element : jsonArray) {
                                // Each array element is mapped by field name onto
                                // IndexSubtitleData; a JSON null element becomes null and is
                                // skipped.
                                IndexSubtitleData subtitle = gson.fromJson(element, IndexSubtitleData.class);
                                if (subtitle != null) {
                                    subtitles.add(subtitle);
                                }
                            }
                            if (!subtitles.isEmpty()) {
                                return subtitles;
                            }
                        } catch (Exception e) {
                            // A parse failure in one script is logged, and the scan moves on to
                            // the next script tag.
                            logger.error("Error while parsing subtitles for index subtitle", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Could not find subtitles for indexsubtitle", e);
        }

        return Collections.emptyList();
    }

    // Check if subtitle language matches the requested language
    private boolean matchesLanguage(String subtitleLanguage, String requestedLanguages) {
        // requestedLanguages is a comma-separated list such as "en, nl". Each item is trimmed and
        // compared case-insensitively with getLanguage() of the subtitle's mapped language.
        if (requestedLanguages == null || requestedLanguages.isEmpty()) {
            return true; // No language filter, accept all
        }

        // Convert the subtitle language to SubtitleLanguage enum
        nl.weldatec.subtitles.core.domain.SubtitleLanguage subLang =
                nl.weldatec.subtitles.core.domain.SubtitleLanguage.fromString(subtitleLanguage);

        // If no mapping found, reject
        if (subLang == nl.weldatec.subtitles.core.domain.SubtitleLanguage.UNKNOWN) {
            // Unmapped languages are rejected only when a filter is present; an empty filter has
            // already accepted them above.
            return false;
        }

        // Parse the requested languages (comma-separated list)
        String[] requestedLangs = requestedLanguages.split(",");

        // Check if any of the requested languages match
        for (String lang : requestedLangs) {
            lang = lang.trim();
            if (subLang.getLanguage().equalsIgnoreCase(lang)) {
                return true;
            }
        }

        return false;
    }

}
