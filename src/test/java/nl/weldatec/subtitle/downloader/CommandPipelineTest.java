package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.activities.MyApplication;
import nl.weldatec.subtitle.downloader.activities.SubtitleResultsActivity_;
import nl.weldatec.subtitle.downloader.dialog.DownloadSubtitleDialog;
import nl.weldatec.subtitle.downloader.event.Command;
import nl.weldatec.subtitle.downloader.event.SearchVideosCommand;
import nl.weldatec.subtitle.downloader.event.SubtitlesFoundEvent;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.Language;
import nl.weldatec.subtitle.downloader.operation.SubtitlesQueueHandler;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.OpenSubtitlesHasher;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The EventBus pipeline from the download dialog to a saved subtitle. Podnapisi is the app's own
 * API server, OpenSubtitles.com the next provider and the hash search.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandPipelineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** own API server: video title -> its releases; OpenSubtitles.com: file hash or name -> releases */
    private final Map<String, List<String>> podnapisi = new LinkedHashMap<>();
    private final Map<String, List<String>> openSubtitles = new LinkedHashMap<>();
    private final List<String> openSubtitlesFiles = new CopyOnWriteArrayList<>();
    private final List<Command> statuses = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private MockWebServer apiServer;
    private LocalServer outside;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        PrefUtils prefs = PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
        prefs.setPreferredLanguages(new HashSet<>(Arrays.asList(new Language(0, "en", "English"))));
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        };
        apiServer = new MockWebServer();
        apiServer.setDispatcher(dispatcher);
        apiServer.start(InetAddress.getByName("127.0.0.1"), 0);
        outside = new LocalServer(dispatcher);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // after the start, which picks an API server and applies the remote config's disabled providers
        SharedPrefs_.getInstance(activity).edit().apiServer().put("http://127.0.0.1:" + apiServer.getPort()).apply();
        prefs.setDisabledProviders(new HashSet<>(Arrays.asList("Addic7ed", "Subscene", "SubDl", "IndexSubtitle", "SubSource")));
        queue().addListener(statuses::add);
    }

    @After
    public void tearDown() throws Exception {
        apiServer.shutdown();
        outside.close();
    }

    @Test
    public void autoFilterSavesTheFirstResultNextToTheVideoAndTellsWhere() throws Exception {
        File video = video("Inception.2010.mkv");
        podnapisi.put("Inception (2010)", Arrays.asList("Inception.2010.720p"));
        openSubtitles.put(OpenSubtitlesHasher.computeHash(video), Arrays.asList("Inception.2010.1080p.synced"));
        search(true, video);

        File subtitle = new File(folder.getRoot(), "Inception.2010.srt");
        await(() -> subtitle.exists() && snackbarTexts().stream().anyMatch(t -> t.startsWith("Downloaded subtitle to:")));
        assertTrue(read(subtitle).contains("Inception.2010.1080p.synced"));
    }

    @Test
    public void twoMatchesAskForTheVideoThenTheResultsScreenSavesThePick() throws Exception {
        File video = video("Alien.1979.mkv");
        podnapisi.put("Alien (1979)", Arrays.asList("Alien.1979.Directors.Cut"));
        podnapisi.put("Aliens (1986)", Arrays.asList("Aliens.1986"));
        openSubtitles.put(OpenSubtitlesHasher.computeHash(video), Arrays.asList("Alien.1979.synced"));
        search(false, video);
        pick(chooseVideoDialog(), "Alien (1979)");

        ShadowActivity.IntentForResult started = await(this::startedResultsScreen);
        ActivityController<SubtitleResultsActivity_> results = Robolectric.buildActivity(SubtitleResultsActivity_.class, started.intent).setup();
        ListView list = results.get().findViewById(R.id.subtitleResults);
        // by hash (synced) and by name
        assertEquals(2, list.getAdapter().getCount());
        pick(list, "Alien.1979.Directors.Cut");

        File subtitle = new File(folder.getRoot(), "Alien.1979.srt");
        await(() -> subtitle.exists() && results.get().isFinishing());
        assertTrue(read(subtitle).contains("Alien.1979.Directors.Cut"));
        assertEquals(video.getAbsolutePath().hashCode(), Shadows.shadowOf(results.get()).getResultCode());
    }

    @Test
    public void noSubtitlesOnOneProviderSearchesTheNext() throws Exception {
        File video = video("Heat.1995.mkv");
        podnapisi.put("Heat (1995)", new ArrayList<>());
        openSubtitles.put("heat", Arrays.asList("Heat.1995.BluRay"));
        search(true, video);

        File subtitle = new File(folder.getRoot(), "Heat.1995.srt");
        await(subtitle::exists);
        assertTrue(read(subtitle).contains("Heat.1995.BluRay"));
        assertTrue(statuses.stream().anyMatch(c -> c.getStatus() == Command.Status.NO_SUBTITLES_FOUND));
        SearchVideosCommand command = (SearchVideosCommand) statuses.get(0);
        assertEquals("Podnapisi", command.getPreviousProvider());
        assertEquals("OpenSubtitles", command.getProvider());
    }

    @Test
    public void cancellingTheVideoChoiceClearsTheFilesStatus() throws Exception {
        File video = video("Alien.1979.mkv");
        podnapisi.put("Alien (1979)", Arrays.asList("Alien.1979"));
        podnapisi.put("Aliens (1986)", Arrays.asList("Aliens.1986"));
        search(false, video);
        AlertDialog dialog = chooseVideoDialog();
        assertEquals(Command.Status.FOUND_MULTIPLE_VIDEOS, queue().getStatusForSub(video.getAbsolutePath()).getStatus());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(queue().getStatusForSub(video.getAbsolutePath()));
    }

    @Test
    public void resultsScreensOfSeveralFilesOpenOneAfterTheOther() throws Exception {
        File heat = video("Heat.1995.mkv");
        File inception = video("Inception.2010.mkv");
        podnapisi.put("Heat (1995)", Arrays.asList("Heat.1995"));
        podnapisi.put("Inception (2010)", Arrays.asList("Inception.2010"));
        search(false, heat, inception);
        ShadowActivity.IntentForResult first = await(this::startedResultsScreen);
        await(() -> queue().getStatusForSub(heat.getAbsolutePath()) instanceof SubtitlesFoundEvent
                && queue().getStatusForSub(inception.getAbsolutePath()) instanceof SubtitlesFoundEvent);
        assertNull(startedResultsScreen());

        SubtitleResultsActivity_ results = Robolectric.buildActivity(SubtitleResultsActivity_.class, first.intent).setup().get();
        results.findViewById(R.id.closeResultsScreen).performClick();
        Shadows.shadowOf(activity).receiveResult(first.intent, Shadows.shadowOf(results).getResultCode(), null);
        String next = startedResultsScreen().intent.getStringExtra(SubtitleResultsActivity_.ABSOLUTE_PATH_EXTRA);
        assertEquals(first.intent.getStringExtra(SubtitleResultsActivity_.ABSOLUTE_PATH_EXTRA).equals(heat.getAbsolutePath())
                ? inception.getAbsolutePath() : heat.getAbsolutePath(), next);
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String host = request.getHeader("Host");
        String path = url.encodedPath();
        String body = request.getBody().readUtf8();
        JsonArray found = new JsonArray();
        String apiHost = "127.0.0.1:" + apiServer.getPort();
        if (apiHost.equals(host) && path.startsWith("/search/subtitles")) {
            JsonObject video = gson.fromJson(body, JsonObject.class);
            for (String release : podnapisi.getOrDefault(video.get("name").getAsString(), new ArrayList<>())) {
                JsonObject subtitle = new JsonObject();
                subtitle.addProperty("id", release);
                subtitle.add("video", video);
                subtitle.addProperty("version", release);
                subtitle.addProperty("url", release);
                subtitle.addProperty("language", "ENGLISH");
                found.add(subtitle);
            }
            return json(found);
        }
        if (apiHost.equals(host) && path.startsWith("/search/")) {
            String word = url.pathSegments().get(1).split("[ .]")[0].toLowerCase();
            for (String title : podnapisi.keySet()) {
                if (title.toLowerCase().startsWith(word)) {
                    JsonObject video = new JsonObject();
                    video.addProperty("name", title);
                    video.addProperty("url", title);
                    video.addProperty("provider", "PODNAPISI");
                    // "Alien (1979)": a movie named Alien from 1979
                    JsonObject localVideo = new JsonObject();
                    localVideo.addProperty("type", "MOVIE");
                    localVideo.addProperty("name", title.replaceAll(" \\(.*", ""));
                    localVideo.addProperty("year", title.replaceAll("\\D", ""));
                    localVideo.addProperty("searchQuery", url.pathSegments().get(1));
                    video.add("localVideo", localVideo);
                    found.add(video);
                }
            }
            return json(found);
        }
        if (apiHost.equals(host) && path.equals("/download")) {
            return new MockResponse().setBody(srt(gson.fromJson(body, JsonObject.class).get("version").getAsString()));
        }
        if ("api.opensubtitles.com".equals(host) && path.equals("/api/v1/subtitles")) {
            String key = url.queryParameter("moviehash") != null ? url.queryParameter("moviehash") : String.valueOf(url.queryParameter("query")).toLowerCase();
            for (String release : openSubtitles.getOrDefault(key, new ArrayList<>())) {
                openSubtitlesFiles.add(release);
                found.add(gson.fromJson("{\"id\":\"" + release + "\",\"attributes\":{\"release\":\"" + release
                        + "\",\"language\":\"en\",\"files\":[{\"file_id\":" + (openSubtitlesFiles.size() - 1) + "}]}}", JsonObject.class));
            }
            JsonObject page = new JsonObject();
            page.addProperty("total_pages", 1);
            page.addProperty("page", 1);
            page.add("data", found);
            return json(page);
        }
        if ("api.opensubtitles.com".equals(host) && path.equals("/api/v1/download")) {
            int file = gson.fromJson(body, JsonObject.class).get("file_id").getAsInt();
            return json(gson.fromJson("{\"link\":\"https://www.opensubtitles.com/download/" + file + "\"}", JsonObject.class));
        }
        if ("www.opensubtitles.com".equals(host) && path.startsWith("/download/")) {
            return new MockResponse().setBody(srt(openSubtitlesFiles.get(Integer.parseInt(url.pathSegments().get(1)))));
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse json(Object value) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(value.toString());
    }

    private static String srt(String release) {
        return "1\n00:00:01,000 --> 00:00:02,000\n" + release + "\n";
    }

    private File video(String name) throws Exception {
        byte[] bytes = new byte[200_000];
        new Random(name.hashCode()).nextBytes(bytes);
        File video = new File(folder.getRoot(), name);
        Files.write(video.toPath(), bytes);
        return video;
    }

    private void search(boolean autoFilter, File... videos) {
        List<CustomFile> files = new ArrayList<>();
        for (File video : videos) {
            files.add(new CustomLocalFile(video));
        }
        DownloadSubtitleDialog dialog = new DownloadSubtitleDialog(activity, files, "test");
        dialog.show();
        ((AutoCompleteTextView) dialog.findViewById(R.id.providers)).setText("Podnapisi", false);
        ((SwitchCompat) dialog.findViewById(R.id.autofilter)).setChecked(autoFilter);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog chooseVideoDialog() throws Exception {
        return await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.listview_choose_video) != null) {
                    return (AlertDialog) dialog;
                }
            }
            return null;
        });
    }

    private static void pick(Dialog dialog, String name) {
        pick((ListView) dialog.findViewById(R.id.listview_choose_video), name);
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (name.equals(item instanceof String ? item : ((nl.weldatec.subtitles.core.domain.SubtitleDto) item).getVersion())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private ShadowActivity.IntentForResult startedResultsScreen() {
        for (ShadowActivity.IntentForResult next; (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(SubtitleResultsActivity_.class.getName())) {
                return next;
            }
        }
        return null;
    }

    private SubtitlesQueueHandler queue() {
        return ((MyApplication) ApplicationProvider.getApplicationContext()).getSubtitlesQueueHandler().get();
    }

    private List<String> snackbarTexts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void await(BooleanSupplier condition) throws Exception {
        await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    private static <T> T await(java.util.function.Supplier<T> value) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
