/*
 * Runs the download dialog end to end under Robolectric. Each test writes seeded random video
 * files into a temporary folder, registers subtitle offers on the outside servers, submits the
 * dialog, then polls until a file, snackbar, dialog or results-screen start appears. setUp resets
 * the app's static singletons before any preference is read, then builds MainActivity. Only after
 * that start does it narrow the providers to Podnapisi and OpenSubtitles and subscribe to the
 * queue's statuses. Offers must be added before search(), because the search starts as soon as the
 * positive button is clicked. The await helpers idle the main looper between sleeps, so results
 * posted from background work reach the UI and the checks see them.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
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
import nl.weldatec.subtitle.downloader.util.OpenSubtitlesHasher;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import standin.OutsideServers;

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
 * API server, OpenSubtitles.com the next provider and the hash search; {@link OutsideServers} answers both.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandPipelineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Title ids shared by the servers' catalogue and offer(). An offer names one of them, so a
     * search that resolves to that film gets its subtitles.
     */
    private static final int INCEPTION = 1, ALIEN = 2, ALIEN_RESURRECTION = 3, HEAT = 4;
    /**
     * Every status the subtitles queue reports, in arrival order. It is copy-on-write so the test
     * thread can iterate it while the listener is still adding entries.
     */
    private final List<Command> statuses = new CopyOnWriteArrayList<>();
    private OutsideServers outside;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must come first: otherwise getInstance_ below could return the PrefUtils built on a
        // previous test's Application.
        AppState.reset();
        PrefUtils prefs = PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
        prefs.setPreferredLanguages(new HashSet<>(Arrays.asList(new Language(0, "en", "English"))));
        // The catalogue that name lookups search. The release dates supply the years shown in
        // video choices, such as "Alien Resurrection (1997)" picked later.
        outside = new OutsideServers(new OutsideServers.Data().add(new OutsideServers.Title(INCEPTION, "tt1", "Inception", "2010-07-16"),
                new OutsideServers.Title(ALIEN, "tt2", "Alien", "1979-05-25"),
                new OutsideServers.Title(ALIEN_RESURRECTION, "tt3", "Alien Resurrection", "1997-11-26"),
                new OutsideServers.Title(HEAT, "tt4", "Heat", "1995-12-15")));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during the activity's start finish, so that nothing it applies
        // overwrites the provider setting made next.
        ShadowLooper.idleMainLooper();
        // after the start, which applies the remote config's disabled providers
        prefs.setDisabledProviders(new HashSet<>(Arrays.asList("Addic7ed", "Subscene", "SubDl", "IndexSubtitle", "SubSource")));
        // Registered last, so statuses holds only the statuses of this test's own search, and
        // get(0) is its first.
        queue().addListener(statuses::add);
    }

    @After
    public void tearDown() throws Exception {
        outside.close();
    }

    @Test
    public void autoFilterSavesTheFirstResultNextToTheVideoAndTellsWhere() throws Exception {
        File video = video("Inception.2010.mkv");
        offer(INCEPTION, "Podnapisi", "Inception.2010.720p");
        // The OpenSubtitles offer carries the video's own hash. The test expects this hash match
        // to be saved rather than Podnapisi's name match, even though Podnapisi is the provider
        // chosen in the dialog.
        offer(INCEPTION, "OpenSubtitles", "Inception.2010.1080p.synced").hash(OpenSubtitlesHasher.computeHash(video));
        search(true, video);

        // The subtitle takes the video's base name with .srt and sits in the same folder.
        File subtitle = new File(folder.getRoot(), "Inception.2010.srt");
        // Both checks are polled together, because the file alone would not show that the user was
        // told where it went.
        await(() -> subtitle.exists() && snackbarTexts().stream().anyMatch(t -> t.startsWith("Downloaded subtitle to:")));
        assertTrue(read(subtitle).contains("Inception.2010.1080p.synced"));
    }

    @Test
    public void twoMatchesAskForTheVideoThenTheResultsScreenSavesThePick() throws Exception {
        File video = video("Alien.Resurrection.1997.mkv");
        offer(ALIEN, "Podnapisi", "Alien.1979");
        offer(ALIEN_RESURRECTION, "Podnapisi", "Alien.Resurrection.1997.Directors.Cut");
        offer(ALIEN_RESURRECTION, "OpenSubtitles", "Alien.Resurrection.1997.synced").hash(OpenSubtitlesHasher.computeHash(video));
        search(false, video);
        // "Alien" and "Alien Resurrection" both match the name, so the app asks which film it is.
        // Picking the later one limits the search to that title's offers.
        pick(chooseVideoDialog(), "Alien Resurrection (1997)");

        // With auto filter off, a results screen is started for a result. Robolectric does not
        // launch it, so the test builds it from the captured intent.
        ShadowActivity.IntentForResult started = await(this::startedResultsScreen);
        ActivityController<SubtitleResultsActivity_> results = Robolectric.buildActivity(SubtitleResultsActivity_.class, started.intent).setup();
        ListView list = results.get().findViewById(R.id.subtitleResults);
        // by hash (synced) and by name
        assertEquals(2, list.getAdapter().getCount());
        pick(list, "Alien.Resurrection.1997.Directors.Cut");

        File subtitle = new File(folder.getRoot(), "Alien.Resurrection.1997.srt");
        await(() -> subtitle.exists() && results.get().isFinishing());
        assertTrue(read(subtitle).contains("Alien.Resurrection.1997.Directors.Cut"));
        // The results screen finishes with the hash code of the video's absolute path as its
        // result code. That ties the result back to the file.
        assertEquals(video.getAbsolutePath().hashCode(), Shadows.shadowOf(results.get()).getResultCode());
    }

    @Test
    public void noSubtitlesOnOneProviderSearchesTheNext() throws Exception {
        File video = video("Heat.1995.mkv");
        // Only OpenSubtitles offers anything, so Podnapisi, chosen in the dialog, reports no
        // subtitles and the search moves on.
        offer(HEAT, "OpenSubtitles", "Heat.1995.BluRay");
        search(true, video);

        File subtitle = new File(folder.getRoot(), "Heat.1995.srt");
        await(subtitle::exists);
        assertTrue(read(subtitle).contains("Heat.1995.BluRay"));
        assertTrue(statuses.stream().anyMatch(c -> c.getStatus() == Command.Status.NO_SUBTITLES_FOUND));
        // The first recorded status is the retried search command, which names both the provider
        // it left and the one it moved to.
        SearchVideosCommand command = (SearchVideosCommand) statuses.get(0);
        assertEquals("Podnapisi", command.getPreviousProvider());
        assertEquals("OpenSubtitles", command.getProvider());
    }

    @Test
    public void playHandsAVideoWithASubtitleToAPlayerApp() throws Exception {
        File video = video("Heat.1995.mkv");
        // Puts a subtitle next to the video before the dialog opens, so the neutral button has a
        // video with a subtitle to play.
        Files.write(new File(folder.getRoot(), "Heat.1995.srt").toPath(), "1".getBytes(StandardCharsets.UTF_8));
        DownloadSubtitleDialog dialog = new DownloadSubtitleDialog(activity, List.of(new CustomLocalFile(video)), "test");
        dialog.show();
        // Forgets activities started while the dialog was shown, so the next started activity is
        // the player.
        Shadows.shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // a file: URI is refused by Android 7 and later; the player reads the video through the app
        assertEquals("content", player.getData().getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(player.getData())) {
            // Reading through the content URI must return every byte video() wrote, which is
            // 200,000.
            assertEquals(video.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void cancellingTheVideoChoiceClearsTheFilesStatus() throws Exception {
        File video = video("Alien.Resurrection.1997.mkv");
        // No offers are needed here: the dialog with the choices opens before any subtitle search.
        search(false, video);
        AlertDialog dialog = chooseVideoDialog();
        assertEquals(Command.Status.FOUND_MULTIPLE_VIDEOS, queue().getStatusForSub(video.getAbsolutePath()).getStatus());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling removes the file's entry, so the explorer shows no pending status for it.
        assertNull(queue().getStatusForSub(video.getAbsolutePath()));
    }

    @Test
    public void resultsScreensOfSeveralFilesOpenOneAfterTheOther() throws Exception {
        File heat = video("Heat.1995.mkv");
        File inception = video("Inception.2010.mkv");
        offer(HEAT, "Podnapisi", "Heat.1995");
        offer(INCEPTION, "Podnapisi", "Inception.2010");
        // Both files are searched without auto filter, so each one ends with its own results to
        // show.
        search(false, heat, inception);
        ShadowActivity.IntentForResult first = await(this::startedResultsScreen);
        await(() -> queue().getStatusForSub(heat.getAbsolutePath()) instanceof SubtitlesFoundEvent
                && queue().getStatusForSub(inception.getAbsolutePath()) instanceof SubtitlesFoundEvent);
        // Both files are done, yet only one results screen has been started. The second waits for
        // the first to close.
        assertNull(startedResultsScreen());

        SubtitleResultsActivity_ results = Robolectric.buildActivity(SubtitleResultsActivity_.class, first.intent).setup().get();
        results.findViewById(R.id.closeResultsScreen).performClick();
        // Handing the closed screen's result back to MainActivity is what starts the next screen.
        Shadows.shadowOf(activity).receiveResult(first.intent, Shadows.shadowOf(results).getResultCode(), null);
        String next = startedResultsScreen().intent.getStringExtra(SubtitleResultsActivity_.ABSOLUTE_PATH_EXTRA);
        // The order of the two files is not fixed, so the expected path is whichever file the
        // first screen did not show.
        assertEquals(first.intent.getStringExtra(SubtitleResultsActivity_.ABSOLUTE_PATH_EXTRA).equals(heat.getAbsolutePath())
                ? inception.getAbsolutePath() : heat.getAbsolutePath(), next);
    }

    private OutsideServers.Subtitle offer(int title, String site, String release) {
        // Ids start at 1 and follow the count already added, so each offer gets a distinct id. The
        // caller may chain .hash() on the returned subtitle.
        OutsideServers.Subtitle subtitle = new OutsideServers.Subtitle(outside.data.subtitles.size() + 1, title, 0, 0, "en", release).on(site);
        outside.data.add(subtitle);
        return subtitle;
    }

    private File video(String name) throws Exception {
        byte[] bytes = new byte[200_000];
        // Seeding with the name's hash makes a given name always produce the same bytes, and so
        // the same file hash, on every run.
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
        // Runs what the click posted, such as closing the dialog and queueing the first commands.
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog chooseVideoDialog() throws Exception {
        return await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs also keeps dialogs that were closed earlier, so only a showing
                // dialog that holds the video list counts.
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
            // Video choices are plain strings. Result rows are SubtitleDto and are matched on
            // their version.
            if (name.equals(item instanceof String ? item : ((nl.weldatec.subtitles.core.domain.SubtitleDto) item).getVersion())) {
                // A null view is enough here: the list's item-click listener still gets position
                // i.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private ShadowActivity.IntentForResult startedResultsScreen() {
        // Drains the started-for-result intents until one targets the results screen. Any others
        // read on the way are consumed, so a later call only sees starts made after this one.
        // Returns null when none is pending.
        for (ShadowActivity.IntentForResult next; (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(SubtitleResultsActivity_.class.getName())) {
                return next;
            }
        }
        return null;
    }

    private SubtitlesQueueHandler queue() {
        // The queue is held by the application object, not by an activity, so it survives the
        // activities the tests build.
        return ((MyApplication) ApplicationProvider.getApplicationContext()).getSubtitlesQueueHandler().get();
    }

    private List<String> snackbarTexts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first walk of the view tree. It gathers the text of every snackbar view, so that
     * several snackbars are all seen.
     */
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
        // Maps true to a non-null value, so the generic poll below serves both kinds of wait.
        await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    private static <T> T await(java.util.function.Supplier<T> value) throws Exception {
        // 400 rounds of 50 ms sleep, roughly 20 seconds. Each round first idles the main looper,
        // so results posted from other threads are handled before the check.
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
