/*
 * Runs each subtitle provider end to end under Robolectric, through the SubtitleService that the
 * app's Hilt component builds, against an OutsideServers instance that serves siteData and is
 * closed by try-with-resources at the end of each test. The helpers share one path: singleton
 * pulls a binding out of the generated component, search asks that service for videos and then for
 * the first video's subtitles, and versions and download turn the results into strings the tests
 * compare. resetAppState runs before each test, so preferences and AppState set by one test do not
 * reach the next. The later tests cover file name parsing, ordering by preferred language, the
 * SubSource daily cap and the skipping of a failing provider.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader;
import nl.weldatec.subtitle.downloader.exception.ProviderUnreachableException;
import nl.weldatec.subtitle.downloader.metadata.MetadataItem;
import nl.weldatec.subtitle.downloader.metadata.MetadataMediaType;
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType;
import nl.weldatec.subtitle.downloader.model.Language;
import nl.weldatec.subtitle.downloader.service.SubtitleService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.SubtitleLanguage;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.core.domain.enums.VideoType;
import nl.weldatec.subtitles.core.parser.FileNameParser;

import standin.OutsideServers;

/**
 * Each provider through the SubtitleService and downloader map that Hilt builds from
 * DownloadersModule, against their sites' stand-in ({@link OutsideServers}); then the rules of the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleProvidersTest {
    // as the details screen's coordinator builds them from a TMDB item
    private static final LocalVideo MATRIX = new LocalVideo(VideoType.MOVIE, "The Matrix", "", null, null, "1999", "The Matrix (1999)", 603, "tt0133093");
    /**
     * Season "1", episode "2" and TMDB id 1396 tie this video to the Breaking Bad title and its
     * S01E02 subtitles in siteData.
     */
    private static final LocalVideo EPISODE = new LocalVideo(VideoType.TV, "Breaking Bad", "", "1", "2", "2008", "Breaking Bad S01E02", 1396, "tt0903747");
    /**
     * The English and Dutch versions of title 603 (subtitles 11 and 12), in that order; the French
     * one (13) must be left out because search asks for "en,nl" only.
     */
    private static final List<String> MATRIX_EN_NL = List.of("The.Matrix.1999.1080p.BluRay.x264", "The.Matrix.1999.720p.BRRip");
    /**
     * Subtitles 32 and 33; subtitle 31 belongs to S01E03 and must be dropped by providers that
     * match the episode.
     */
    private static final List<String> EPISODE_EN_NL = List.of("Breaking.Bad.S01E02.720p.HDTV.x264", "Breaking.Bad.S01E02.HDTV.XviD");

    /** Two movies and an episode, on every site; OpenSubtitles.com knows alice. */
    static OutsideServers.Data siteData() {
        // The Matrix Reloaded is there so that providers which search by name have to pick the
        // closest title rather than the first hit.
        OutsideServers.Data data = new OutsideServers.Data().add(new OutsideServers.Title(603, "tt0133093", "The Matrix", "1999-03-31"),
                new OutsideServers.Title(604, "tt0234215", "The Matrix Reloaded", "2003-05-15"),
                new OutsideServers.Title(1396, "tt0903747", "Breaking Bad", "2008-01-20").season(1, 7));
        // Movie subtitles carry 0, 0 and episode subtitles carry their season and episode,
        // matching their release names; only subtitle 11 has a hash, so the hash lookup further
        // down should find that one alone.
        data.add(new OutsideServers.Subtitle(11, 603, 0, 0, "en", "The.Matrix.1999.1080p.BluRay.x264").hash("8e245d9679d31e12"),
                new OutsideServers.Subtitle(12, 603, 0, 0, "nl", "The.Matrix.1999.720p.BRRip"),
                new OutsideServers.Subtitle(13, 603, 0, 0, "fr", "The.Matrix.1999.DVDRip.FRENCH"),
                new OutsideServers.Subtitle(21, 604, 0, 0, "en", "The.Matrix.Reloaded.2003.1080p.BluRay"),
                new OutsideServers.Subtitle(31, 1396, 1, 3, "en", "Breaking.Bad.S01E03.720p.HDTV.x264"),
                new OutsideServers.Subtitle(32, 1396, 1, 2, "en", "Breaking.Bad.S01E02.720p.HDTV.x264"),
                new OutsideServers.Subtitle(33, 1396, 1, 2, "nl", "Breaking.Bad.S01E02.HDTV.XviD"));
        // The same user name and password that openSubtitlesComLogsInAndSearchesByIdsNameAndHash
        // stores in preferences, so that login succeeds and yields "token-alice".
        data.accounts.put("alice", "secret");
        return data;
    }

    @Before
    public void resetAppState() {
        // Runs before every test, so each one starts from the same English and Dutch preference
        // regardless of the order the tests run in.
        AppState.reset();
        // preferredLanguageFirstThenTheClosestName swaps the ids, giving Dutch id 1, and then
        // expects Dutch results first.
        prefUtils().setPreferredLanguages(Set.of(new Language(1, "en", "English"), new Language(2, "nl", "Dutch")));
    }

    private static PrefUtils prefUtils() {
        return PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    /** A singleton of the app's Hilt component, built by Dagger as for the app's screens. */
    @SuppressWarnings("unchecked")
    private static <T> T singleton(String binding) throws ReflectiveOperationException {
        // The application context is Hilt's generated application, and generatedComponent returns
        // its singleton component.
        Object component = ((GeneratedComponentManagerHolder) ApplicationProvider.getApplicationContext()).generatedComponent();
        // Reads the private field Dagger generates for the binding, e.g. "subtitleService" becomes
        // "subtitleServiceProvider"; a binding that is renamed or not scoped that way fails here
        // with NoSuchFieldException.
        Field provider = component.getClass().getDeclaredField(binding + "Provider");
        provider.setAccessible(true);
        // The cast is unchecked, so asking for the wrong type fails only at the caller's
        // assignment, as a ClassCastException.
        return ((javax.inject.Provider<T>) provider.get(component)).get();
    }

    /** As the details screen searches a provider: its first video, then that video's subtitles. */
    private static List<SubtitleDto> search(Provider provider, LocalVideo video) throws Exception {
        SubtitleService service = singleton("subtitleService");
        // get(0) throws on an empty list, so a provider that finds no video fails the test here.
        List<VideoDto> videos = service.getVideos(video, provider);
        // The languages are fixed to "en,nl" whatever the preferences hold.
        return service.getSubtitles(videos.get(0), "en,nl");
    }

    private static List<String> versions(List<SubtitleDto> subtitles) {
        // Trimming lets the expected lists compare versions without any surrounding whitespace.
        return subtitles.stream().map(s -> s.getVersion().trim()).collect(Collectors.toList());
    }

    private static String download(SubtitleDto subtitle) throws Exception {
        List<DownloadResult> files = ((SubtitleService) singleton("subtitleService")).downloadSubtitle(subtitle);
        // Exactly one file is expected, including from the providers that serve zips.
        assertEquals(1, files.size());
        // Decoded with the default charset, which is enough for the ASCII release names the tests
        // look for.
        return new String(files.get(0).getBytes());
    }

    private static RecordedRequest last(OutsideServers sites, String path) {
        // The list is locked while it is streamed, because requests are recorded while the server
        // is running.
        synchronized (sites.requests) {
            // encodedPath keeps escapes such as %20; reduce keeps the last matching request, and
            // orElseThrow fails the test when no request reached the path.
            return sites.requests.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).reduce((a, b) -> b).orElseThrow();
        }
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 2400 rounds of 50 ms, about two minutes; idling the main looper each round lets
        // UI work posted by background searches run.
        for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails the test if the time ran out before the condition held.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theDetailsScreenSearchesEveryProviderAndListsWhatAnswered() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            // Requests to Subscene fail, so its chip should read "failed" while the other six
            // still answer.
            sites.down.add("www.subscene.com");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.showMediaDetails(new MetadataItem(603, "tt0133093", MetadataProviderType.TMDB, "The Matrix", MetadataMediaType.MOVIE,
                    "1999", null, 0.0, null, null), "The Matrix (1999)", MetadataProviderType.TMDB);
            // The summary view may not exist yet right after showMediaDetails, hence the null
            // check before reading its text.
            waitUntil(() -> activity.findViewById(R.id.subtitlesProviderSummary) != null
                    && ((TextView) activity.findViewById(R.id.subtitlesProviderSummary)).getText().toString().startsWith("Done 7 of 7"));

            TextView summary = activity.findViewById(R.id.subtitlesProviderSummary);
            // Ten results come from five providers with two each; Addic7ed finds episodes only and
            // Subscene is down.
            assertEquals("Done 7 of 7 providers, 10 results", summary.getText().toString());
            ViewGroup chips = activity.findViewById(R.id.subtitlesProviderStatusGroup);
            List<String> chipTexts = new ArrayList<>();
            for (int i = 0; i < chips.getChildCount(); i++) {
                chipTexts.add(((TextView) chips.getChildAt(i)).getText().toString());
            }
            assertEquals(List.of("Addic7ed · 0", "Podnapisi · 2", "Subscene · failed", "SubDl · 2", "OpenSubtitles · 2", "IndexSubtitle · 2", "SubSource · 2"), chipTexts);
            RecyclerView results = activity.findViewById(R.id.subtitleResultsRecycler);
            assertEquals(10, results.getAdapter().getItemCount());
            // An exact 1080 by 1920 measure and layout makes the RecyclerView create its rows;
            // without it getChildAt(0) would be null.
            results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            results.layout(0, 0, 1080, 1920);
            TextView first = results.getChildAt(0).findViewById(R.id.subtitleTitle);
            // Either of the two versions may come first; this test does not fix their order.
            assertTrue(MATRIX_EN_NL.contains(first.getText().toString()));
        }
    }

    @Test
    public void openSubtitlesComLogsInAndSearchesByIdsNameAndHash() throws Exception {
        // commit writes the credentials before singleton first builds the downloader, which reads
        // them and logs in.
        prefUtils().getDefaultSharedPreferences().edit().putString("openSubtitlesUserName", "alice").putString("openSubtitlesPassword", "secret").commit();
        try (OutsideServers sites = new OutsideServers(siteData())) {
            OpenSubtitlesComDownloader openSubtitles = singleton("openSubsComDownloader");
            // Login runs in the background, so the searches wait for it; otherwise they could go
            // out without the bearer token checked below.
            waitUntil(openSubtitles::isLoggedIn);

            assertEquals(EPISODE_EN_NL, versions(search(Provider.OPENSUBTITLESCOM, EPISODE)));
            RecordedRequest byIds = last(sites, "/api/v1/subtitles");
            assertEquals("tt0903747", byIds.getRequestUrl().queryParameter("imdb_id"));
            assertEquals("2", byIds.getRequestUrl().queryParameter("episode_number"));
            assertEquals("Bearer token-alice", byIds.getHeader("Authorization"));

            // The seven-argument constructor leaves out the TMDB and IMDb ids, so the search falls
            // back to a query by name, checked at the next request.
            LocalVideo withoutIds = new LocalVideo(VideoType.MOVIE, "The Matrix", "", null, null, "1999", "The Matrix (1999)");
            assertEquals(MATRIX_EN_NL, versions(search(Provider.OPENSUBTITLESCOM, withoutIds)));
            assertEquals("The Matrix", last(sites, "/api/v1/subtitles").getRequestUrl().queryParameter("query"));

            // The hash lookup skips the video step and asks for English only, so it should return
            // subtitle 11 alone.
            List<SubtitleDto> byHash = ((SubtitleService) singleton("subtitleService")).getOpenSubtitlesByHash("8e245d9679d31e12", "en");
            assertEquals(List.of("The.Matrix.1999.1080p.BluRay.x264"), versions(byHash));
            assertTrue(byHash.get(0).isSync());
            assertTrue(download(byHash.get(0)).contains("The.Matrix.1999.1080p.BluRay.x264"));
        }
    }

    @Test
    public void podnapisiThroughTheOwnApiServer() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            List<SubtitleDto> subtitles = search(Provider.PODNAPISI, MATRIX);
            assertEquals(MATRIX_EN_NL, versions(subtitles));
            // Index 1 is the Dutch BRRip, given the English-then-Dutch order asserted just above.
            assertTrue(download(subtitles.get(1)).contains("The.Matrix.1999.720p.BRRip"));
        }
    }

    @Test
    public void openSubtitlesApiThroughTheOwnApiServer() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            List<SubtitleDto> subtitles = search(Provider.OPENSUBTITLESAPI, EPISODE);
            assertEquals(EPISODE_EN_NL, versions(subtitles));
            assertEquals(Provider.OPENSUBTITLESAPI, subtitles.get(0).getVideo().getProvider());
            // The search path is the video's display name "Breaking Bad S01E02", URL-encoded.
            assertEquals("OPENSUBTITLESAPI", last(sites, "/search/Breaking%20Bad%20S01E02").getRequestUrl().queryParameter("providers"));
        }
    }

    @Test
    public void addic7edFindsEpisodesOnly() throws Exception {
        // Saved so the finally block can restore it for the tests that follow.
        Locale locale = Locale.getDefault();
        // on a Turkish phone too, where "English".toUpperCase() would give "ENGLİSH"
        Locale.setDefault(new Locale("tr", "TR"));
        try (OutsideServers sites = new OutsideServers(siteData())) {
            List<SubtitleDto> subtitles = search(Provider.ADDICTED, EPISODE);
            // Addic7ed versions are built as series name, season x episode, "Episode" and then the
            // release name.
            assertEquals(List.of("Breaking Bad - 01x02 - Episode Breaking.Bad.S01E02.720p.HDTV.x264",
                    "Breaking Bad - 01x02 - Episode Breaking.Bad.S01E02.HDTV.XviD"), versions(subtitles));
            // The language is still recognised as ENGLISH under the Turkish locale.
            assertEquals(SubtitleLanguage.ENGLISH, subtitles.get(0).getLanguage());
            assertTrue(download(subtitles.get(0)).contains("Breaking.Bad.S01E02.720p.HDTV.x264"));
            // A movie gives no video at all from Addic7ed.
            assertTrue(((SubtitleService) singleton("subtitleService")).getVideos(MATRIX, Provider.ADDICTED).isEmpty());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void subSceneUnpacksItsZip() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            List<SubtitleDto> subtitles = search(Provider.SUBSCENE, MATRIX);
            assertEquals(MATRIX_EN_NL, versions(subtitles));
            // Subscene serves a zip; download's single-file check shows that the zip was unpacked
            // to one subtitle.
            assertTrue(download(subtitles.get(0)).contains("The.Matrix.1999.1080p.BluRay.x264"));
        }
    }

    @Test
    public void subDlFindsTheFilmByNameThenItsSubtitles() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            LocalVideo withoutIds = new LocalVideo(VideoType.MOVIE, "The Matrix", "", null, null, "1999", "The Matrix (1999)");
            List<SubtitleDto> subtitles = search(Provider.SUBDL, withoutIds);
            assertEquals(MATRIX_EN_NL, versions(subtitles));
            // The subtitle request carries tt0133093, which SubDL learned from the film search,
            // since withoutIds has no IMDb id.
            assertEquals("tt0133093", last(sites, "/api/v1/subtitles").getRequestUrl().queryParameter("imdb_id"));
            assertTrue(download(subtitles.get(1)).contains("The.Matrix.1999.720p.BRRip"));
        }
    }

    @Test
    public void subSourceKeepsTheEpisodeOfTheSeason() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            // SubSource lists the season, and only the S01E02 subtitles should remain.
            List<SubtitleDto> subtitles = search(Provider.SUBSOURCE, EPISODE);
            assertEquals(EPISODE_EN_NL, versions(subtitles));
            assertTrue(download(subtitles.get(0)).contains("Breaking.Bad.S01E02.720p.HDTV.x264"));
        }
    }

    @Test
    public void indexSubtitlePicksTheClosestTitle() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            // The site knows both The Matrix and The Matrix Reloaded; the 1999 film must be
            // chosen.
            List<SubtitleDto> subtitles = search(Provider.INDEXSUBTITLE, MATRIX);
            assertEquals(MATRIX_EN_NL, versions(subtitles));
            // the zip's own indexsubtitle note is left out
            assertTrue(download(subtitles.get(0)).contains("The.Matrix.1999.1080p.BluRay.x264"));
        }
    }

    @Test
    public void fileNamesOfMoviesAndEpisodes() {
        FileNameParser parser = FileNameParser.getInstance();
        // A dotted release name gives a movie with dots turned into spaces and the year taken out.
        LocalVideo movie = parser.parseVideo("The.Matrix.1999.1080p.BluRay.x264.mkv");
        assertEquals(List.of(VideoType.MOVIE, "The Matrix", "1999"), List.of(movie.getType(), movie.getName(), movie.getYear()));
        LocalVideo episode = parser.parseVideo("Breaking.Bad.S01E02.720p.HDTV.x264.mkv");
        assertEquals(List.of(VideoType.TV, "Breaking Bad", "1", "2"), List.of(episode.getType(), episode.getName(), episode.getSeasonNumber(), episode.getEpisodeNumber()));
        // A year before SxxEyy is kept as the year rather than left in the name; numbers lose
        // their leading zeros, "03" giving "3".
        LocalVideo withYear = parser.parseVideo("Doctor.Who.2005.S03E07.mkv");
        assertEquals(List.of("Doctor Who", "2005", "3", "7"), List.of(withYear.getName(), withYear.getYear(), withYear.getSeasonNumber(), withYear.getEpisodeNumber()));
        // The 3x07 form is also read as season 3, episode 7.
        LocalVideo crossed = parser.parseVideo("Doctor Who 3x07.avi");
        assertEquals(List.of(VideoType.TV, "Doctor Who", "3", "7"), List.of(crossed.getType(), crossed.getName(), crossed.getSeasonNumber(), crossed.getEpisodeNumber()));
        // A name with no year or episode pattern gives UNKNOWN.
        assertEquals(VideoType.UNKNOWN, parser.parseVideo("holiday.mp4").getType());
    }

    @Test
    public void preferredLanguageFirstThenTheClosestName() throws Exception {
        // Dutch now has id 1 and English id 2, the reverse of resetAppState, and the expected
        // order puts Dutch first.
        prefUtils().setPreferredLanguages(Set.of(new Language(1, "nl", "Dutch"), new Language(2, "en", "English")));
        try (OutsideServers sites = new OutsideServers(siteData())) {
            // SubScene lists every episode of the series, the other episode first
            assertEquals(List.of("Breaking.Bad.S01E02.HDTV.XviD", "Breaking.Bad.S01E02.720p.HDTV.x264", "Breaking.Bad.S01E03.720p.HDTV.x264"),
                    versions(search(Provider.SUBSCENE, EPISODE)));
        }
    }

    @Test
    public void subSourceStopsAtItsDailyCap() throws Exception {
        // With 29 searches already counted, one more search still goes out and the next is
        // refused.
        for (int i = 0; i < 29; i++) {
            prefUtils().increaseSearches(Provider.SUBSOURCE);
        }
        try (OutsideServers sites = new OutsideServers(siteData())) {
            SubtitleService service = singleton("subtitleService");
            // This call still reaches the site; the call after it must return empty without
            // sending a request.
            assertEquals(1, service.getVideos(MATRIX, Provider.SUBSOURCE).size());
            long requests = sites.count("api.subsource.net");
            assertTrue(service.getVideos(MATRIX, Provider.SUBSOURCE).isEmpty());
            assertEquals(requests, sites.count("api.subsource.net"));
        }
    }

    @Test
    public void aFailingProviderIsSkippedUntilTheNetworkReturns() throws Exception {
        try (OutsideServers sites = new OutsideServers(siteData())) {
            SubtitleService service = singleton("subtitleService");
            // Requests to Addic7ed fail from here on, so getVideos throws IOException.
            sites.down.add("www.addic7ed.com");
            // Addic7ed counts as down after two failures in a row
            for (int i = 0; i < 2; i++) {
                assertThrows(java.io.IOException.class, () -> service.getVideos(EPISODE, Provider.ADDICTED));
            }
            long requests = sites.count("www.addic7ed.com");
            // After two failures in a row the provider is refused with
            // ProviderUnreachableException, and the unchanged count shows no request was sent.
            assertThrows(ProviderUnreachableException.class, () -> service.getVideos(EPISODE, Provider.ADDICTED));
            assertEquals(requests, sites.count("www.addic7ed.com"));

            sites.down.clear();
            // Builds the network monitor so that its callbacks are registered before the network
            // is reported lost and then available again.
            singleton("networkMonitor");
            ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.Network network = connectivity.getActiveNetwork();
            // With no active network info the device reads as offline while onLost is delivered.
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
            Shadows.shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onLost(network));
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(network));
            ShadowLooper.idleMainLooper();
            // Once the network returns, Addic7ed is asked again and finds the episode.
            assertEquals(1, service.getVideos(EPISODE, Provider.ADDICTED).size());

            // a success in between starts the count of failures in a row again
            sites.down.add("www.addic7ed.com");
            assertThrows(java.io.IOException.class, () -> service.getVideos(EPISODE, Provider.ADDICTED));
            sites.down.clear();
            // This success restarts the count, so the single failure before it no longer counts.
            assertEquals(1, service.getVideos(EPISODE, Provider.ADDICTED).size());
            sites.down.add("www.addic7ed.com");
            assertThrows(java.io.IOException.class, () -> service.getVideos(EPISODE, Provider.ADDICTED));
            requests = sites.count("www.addic7ed.com");
            // Only one failure has followed the success, so this call still reaches the site
            // instead of being refused.
            assertThrows(java.io.IOException.class, () -> service.getVideos(EPISODE, Provider.ADDICTED));
            assertTrue("the site is still asked", sites.count("www.addic7ed.com") > requests);
        }
    }
}
