/*
 * Scrapes the SubScene website for subtitles. getVideos posts the video's full name to the title
 * search and turns each result title into a VideoDto. getSubtitles reads a film page's table rows
 * into SubtitleDtos. downloadSubtitle follows a subtitle page's download button, fetches a zip and
 * unpacks it. Each stage stores relative URLs, which the next stage appends to the site root. The
 * network methods are synchronized, so one instance runs them one at a time; hash search returns
 * an empty list.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.os.Build;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.parser.FileNameParser;
import nl.weldatec.subtitles.core.util.UrlUtil;
import nl.weldatec.subtitles.core.util.ZipUtility;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SubSceneDownloader implements SubtitleDownloader {

    public static final String PROVIDER = "SubScene";
    private static final String SUBSCENE_URL = "https://www.subscene.com/";
    /**
     * 15 * 1000 = 15000, passed as the timeout on every page request.
     */
    private static final int TIME_OUT = 15 * 1000;
    /**
     * Holds the single entry SUBSCENE -> SubScene, set in the constructor and returned as this
     * same map by getSupportedProviders.
     */
    private final Map<String, String> provider = new HashMap<>();
    private final UrlUtil urlUtil = new UrlUtil(UrlUtil.socketFactory(), new BrowserCompatHostnameVerifier());
    private final FileNameParser fileNameParser = new FileNameParser();
    /**
     * The flag passed depends on whether the device runs API level N (24) or newer.
     */
    private final ZipUtility zipUtility = ZipUtility.getInstance(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);


    public SubSceneDownloader() {
        provider.put("SUBSCENE", PROVIDER);
    }

    /**
     * Searches SubScene for the given video
     *
     * @param localVideo the local video to search for
     * @return a list of VideoDto's, of which the subtitles can be downloaded
     */
    @Override
    public synchronized List<VideoDto> getVideos(LocalVideo localVideo, String language) throws IOException {
        // The language argument is not used; the query is the video's full name alone.
        String query = localVideo.getFullName();
        Document doc = urlUtil.postDocument(SUBSCENE_URL + "subtitles/searchbytitle", false, ImmutableMap.of("query", query), TIME_OUT);
        Elements results = doc.select(".title");
        List<VideoDto> videos = new ArrayList<>();
        for (Element result : results) {
            // The href stays relative; getSubtitles prefixes it with the site root.
            String url = result.select("a").attr("href");
            String title = result.text();
            VideoDto videoDto = new VideoDto(localVideo, title, url, Provider.SUBSCENE);
            // Drops a result equal to one already added, by VideoDto equality, and keeps
            // first-seen order.
            if (!videos.contains(videoDto)) {
                videos.add(videoDto);
            }
        }
        return videos;
    }

    /**
     * Returns a list of subtitles for the given VideoDto
     *
     * @param videoDto the VideoDto to search subtitles for.
     * @param languages languages is not used. All languages will be returned.
     * @return the subtitles found
     */
    @Override
    public synchronized List<SubtitleDto> getSubtitles(VideoDto videoDto, String languages) throws IOException {
        Document document = urlUtil.getConnection(SUBSCENE_URL + videoDto.getUrl(), true, Collections.emptyMap(), TIME_OUT).get();

        // Matches anchors in the first cell of each row of the third child table in the film
        // listing. A page laid out differently matches nothing, and an empty list is returned.
        Elements results = document.select("#content > div.subtitles.byFilm > div.content.clearfix > table:nth-child(3) > tbody > tr > td.a1 > a");
        List<SubtitleDto> subtitleDtos = new ArrayList<>();
        for (Element result : results) {
            Elements elements = result.select("span");
            // Each anchor must hold exactly two spans, language first and release name second. Any
            // other shape is logged and skipped, so the rest of the list is still returned.
            if (elements.size() != 2) {
                FirebaseUtility.logError(new IllegalStateException("Invalid span size for subtitle results"), "", "SubSceneDownloader");
                continue;
            }
            // The spans' inner HTML is used as is, both as the release name and as the key for the
            // language lookup.
            subtitleDtos.add(new SubtitleDto("", videoDto, elements.get(1).html(), result.attr("href"), parseLanguage(elements.get(0).html())));
        }
        return subtitleDtos;
    }

    /**
     * Subscene provides a different naming convention for languages
     * @param language The subscene language
     * @return the actual enum
     */
    private SubtitleLanguage parseLanguage(String language) {
        // Three site spellings are mapped by hand. Any other name is upper-cased and matched to an
        // enum constant, e.g. "English" becomes ENGLISH. A name that still matches no constant,
        // such as one containing a space, yields UNKNOWN.
        switch (language) {
            case "Brazillian Portuguese":
                return SubtitleLanguage.PORTUGUESE_BRAZILIAN;
            case "Farsi/Persian":
                return SubtitleLanguage.PERSIAN;
            case "Chinese BG code":
                return SubtitleLanguage.CHINESE_TRADITIONAL;
            default:
                try {
                    // Locale.ROOT keeps upper-casing independent of the device locale, for example
                    // a Turkish locale where "i" would become a dotted capital.
                    return SubtitleLanguage.valueOf(language.toUpperCase(Locale.ROOT));
                }catch (IllegalArgumentException e){
                    return SubtitleLanguage.UNKNOWN;
                }
        }
    }

    /**
     * Searching by moviehash is not supported by SubScene
     *
     * @param hash the hash
     * @return always an empty list
     */
    public List<SubtitleDto> getSubtitlesByHash(String hash, String language) {
        return Collections.emptyList();
    }

    @Override
    public synchronized List<DownloadResult> downloadSubtitle(SubtitleDto subtitleDto) throws IOException {
        // Two requests: first the subtitle page, then the file its download button points to.
        Document document = urlUtil.getConnection(SUBSCENE_URL + subtitleDto.getUrl(), true, Collections.emptyMap(), TIME_OUT).get();
        String href = document.select("#downloadButton").attr("href");
        // The download goes to subscene.com without www, unlike the page requests built from
        // SUBSCENE_URL.
        byte[] zip = urlUtil.downloadSub("https://subscene.com/" + href, "");
        return zipUtility.unzip(zip);
    }

    @Override
    public Map<String, String> getSupportedProviders() {
        return provider;
    }

    @Override
    public Map<String, String> getSupportedLanguages() {
        // A new map is built on each call, keyed by display language with the enum name as value.
        // If two constants share a display string, the later one in values() order wins.
        Map<String, String> languages = new HashMap<>();
        for (SubtitleLanguage language : SubtitleLanguage.values()) {
            languages.put(language.getLanguage(), language.name());
        }
        return languages;
    }

    @Override
    public Provider getType() {
        return Provider.SUBSCENE;
    }

}
