/*
 * Drives the home, search and details screens of MainActivity while OutsideServers answers the
 * network calls from the catalog in data. Each test opens an OutsideServers in try-with-resources,
 * which closes it even when an assertion fails. It then builds the activity and polls with
 * waitFor, because the answers arrive on background threads and reach the views through the main
 * looper. The helpers locate the two overlays, the search results in tmdbSearchResultsContainer
 * and the details in fragmentOverlayContainer. They return null or "" while an overlay is absent,
 * so polling conditions never throw. The checks cover both what is shown and which URLs
 * standIn.requested reports as fetched.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.fragment.InternalFileExplorerFragment;
import nl.weldatec.subtitle.downloader.fragment.MediaDetailsFragment;
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType;
import nl.weldatec.subtitle.downloader.model.Language;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import standin.OutsideServers;

/**
 * Home, metadata search and details from MainActivity, with TMDB, its images
 * and OMDb answered by their stand-in, {@link OutsideServers}.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataScreensTest {

    /**
     * Two titles, a movie and a series. The release dates give the years 1999 and 2008 shown on
     * screen, and about() supplies the overview, a poster path and a wide image path. The series
     * has seasons 0, 1 and 2 with 3, 7 and 13 episodes. Its episode chip group holds one extra
     * chip ahead of the episodes, so season 2 shows 14 chips and season 1 shows 8, and "E03" sits
     * at index 3.
     */
    private final OutsideServers.Data data = new OutsideServers.Data().add(
            new OutsideServers.Title(603, "tt0133093", "The Matrix", "1999-03-31")
                    .about("A hacker learns what the world really is.", "/matrix.jpg", "/matrix-wide.jpg"),
            new OutsideServers.Title(1396, "tt0903747", "Breaking Bad", "2008-01-20")
                    .about("A chemistry teacher turns to crime.", "/bb.jpg", "/bb-wide.jpg").season(0, 3).season(1, 7).season(2, 13));

    @Before
    public void resetAppState() {
        AppState.reset();
    }

    /** Lets IO-dispatcher work finish while the main looper (and its clock) moves on. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 2400 passes, each sleeping 25 ms for background threads and advancing the main
        // looper's clock by 20 ms, so delayed posts also become due; that comes to about 60 s
        // before the final assert fails with the message naming what was awaited.
        for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // The holder is null while that position is not laid out, and text() turns the resulting
        // null row into "", so a condition inside waitFor keeps polling instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        if (root == null) {
            return "";
        }
        TextView view = root.findViewById(id);
        return view.getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due within
        // that span.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void type(MainActivity activity, String query) {
        ((TextView) activity.findViewById(R.id.globalSearch)).setText(query);
    }

    /** The search results overlay's view, or null while none is shown. */
    private static View results(FragmentActivity activity) {
        // The results overlay is the fragment placed in tmdbSearchResultsContainer; with no
        // fragment there the overlay counts as not shown.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.tmdbSearchResultsContainer);
        return fragment == null ? null : fragment.getView();
    }

    private static RecyclerView resultList(FragmentActivity activity) {
        View results = results(activity);
        return results == null ? null : results.findViewById(R.id.searchResultsRecycler);
    }

    private static String resultTitle(FragmentActivity activity, int position) {
        RecyclerView list = resultList(activity);
        return list == null ? "" : text(row(list, position), R.id.tmdbResultTitle);
    }

    private static View detailsView(MainActivity activity) {
        MediaDetailsFragment details = details(activity);
        return details == null ? null : details.getView();
    }

    private static Object activeProvider(MainActivity activity) throws ReflectiveOperationException {
        // The private field is declared on FileExplorerActivity and read from a MainActivity,
        // which works because getDeclaredField and get act on the class that declares the field.
        Field field = FileExplorerActivity.class.getDeclaredField("currentMetadataProviderType");
        field.setAccessible(true);
        return field.get(activity);
    }

    private static PrefUtils prefUtils() {
        return PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    /** The provider chip whose text starts with the provider's name, or null. */
    private static Chip providerChip(View screen, String provider) {
        ChipGroup group = screen.findViewById(R.id.subtitlesProviderStatusGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip chip = (Chip) group.getChildAt(i);
            // Chip texts have the form "Name · status", as in "SubDl · off"; matching the name
            // together with the separator stops one provider from matching another whose name only
            // starts with it.
            if (chip.getText().toString().startsWith(provider + " · ")) {
                return chip;
            }
        }
        return null;
    }

    private static void longPress(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The events go to the row's centre. DOWN and UP share the same down time, and between
        // them the looper's clock moves on 1000 ms, past the platform's long-press timeout, so the
        // gesture counts as a long press.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static MediaDetailsFragment details(MainActivity activity) {
        // Null when the overlay holds another fragment or none at all.
        Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentOverlayContainer);
        return overlay instanceof MediaDetailsFragment ? (MediaDetailsFragment) overlay : null;
    }

    @Test
    public void homeShowsTrendingAndAPosterOpensDetails() throws Exception {
        try (OutsideServers standIn = new OutsideServers(data)) {
            MainActivity activity = start();
            RecyclerView movies = activity.findViewById(R.id.trendingMoviesRecycler);
            RecyclerView shows = activity.findViewById(R.id.trendingShowsRecycler);
            ViewPager2 banner = activity.findViewById(R.id.heroBannerPager);

            // Both trending lists are filled from the catalog: row 0 of the movies shows the movie
            // and row 0 of the shows shows the series.
            waitFor("trending rows", () -> text(row(movies, 0), R.id.posterTitle).equals("The Matrix")
                    && text(row(shows, 0), R.id.posterTitle).equals("Breaking Bad"));
            assertEquals(1, movies.getAdapter().getItemCount());
            // The movie list holds the single movie, and the banner holds two entries.
            assertEquals(2, banner.getAdapter().getItemCount());
            // Posters are fetched at width w342, using the poster paths given to about().
            waitFor("posters from image.tmdb.org", () -> standIn.requested("image.tmdb.org", "/t/p/w342/matrix.jpg")
                    && standIn.requested("image.tmdb.org", "/t/p/w342/bb.jpg"));

            row(movies, 0).performClick();
            waitFor("details", () -> detailsView(activity) != null);
            View screen = detailsView(activity);
            assertEquals("The Matrix", text(screen, R.id.detailsTitle));
            assertEquals("1999", text(screen, R.id.detailsYear));
            assertEquals("Movie", text(screen, R.id.detailsType));
            // The overview from about() is what detailsActors shows.
            assertEquals("A hacker learns what the world really is.", text(screen, R.id.detailsActors));
            waitFor("backdrop and poster shown", () -> ((ImageView) screen.findViewById(R.id.detailsHeroImage)).getDrawable() != null
                    && ((ImageView) screen.findViewById(R.id.detailsPosterImage)).getDrawable() != null);
            // The wide image is fetched at w780 for the hero image.
            assertTrue(standIn.requested("image.tmdb.org", "/t/p/w780/matrix-wide.jpg"));
        }
    }

    @Test
    public void typingAQueryShowsResultsAndAPickedResultOpensDetails() throws Exception {
        try (OutsideServers standIn = new OutsideServers(data)) {
            // A latch of count 1 holds the search answers back until it is counted down below, so
            // the overlay can first be seen in its loading state.
            standIn.holdSearches = new CountDownLatch(1);
            MainActivity activity = start();
            type(activity, "The.Matrix.1999.1080p");
            waitFor("the overlay", () -> results(activity) != null);
            assertEquals(View.VISIBLE, results(activity).findViewById(R.id.searchResultsProgress).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tmdbSearchResultsContainer).getVisibility());

            standIn.holdSearches.countDown();
            waitFor("a result", () -> resultTitle(activity, 0).equals("The Matrix"));
            // Once the answer arrives, the progress view is hidden and the list holds the one
            // matching title.
            assertEquals(View.GONE, results(activity).findViewById(R.id.searchResultsProgress).getVisibility());
            assertEquals("1999", text(row(resultList(activity), 0), R.id.tmdbResultYear));
            assertEquals(1, resultList(activity).getAdapter().getItemCount());
            // the file-like text is searched as the title its name gives
            assertTrue(standIn.requested("api.themoviedb.org", "query=The Matrix"));

            row(resultList(activity), 0).performClick();
            waitFor("details", () -> detailsView(activity) != null);
            assertEquals("The Matrix", text(detailsView(activity), R.id.detailsTitle));

            // Back closes only the details; the results overlay and its result are still there.
            activity.getOnBackPressedDispatcher().onBackPressed();
            waitFor("details closed", () -> details(activity) == null);
            assertEquals(View.GONE, activity.findViewById(R.id.fragmentOverlayContainer).getVisibility());
            assertEquals("The Matrix", resultTitle(activity, 0));
        }
    }

    @Test
    public void aBlankQueryShowsNothingAndAMissSaysNoResults() throws Exception {
        try (OutsideServers standIn = new OutsideServers(data)) {
            MainActivity activity = start();
            // A query of only spaces opens no overlay and sends no search request, even after a
            // second of looper time.
            type(activity, "   ");
            idle(1000);
            assertNull(results(activity));
            assertFalse(standIn.requested("api.themoviedb.org", "/3/search/multi"));

            // "zzz" matches no title in the catalog, so the overlay shows its empty text in place
            // of the list.
            type(activity, "zzz");
            waitFor("the empty state", () -> results(activity) != null
                    && results(activity).findViewById(R.id.searchResultsEmpty).getVisibility() == View.VISIBLE);
            assertEquals("No results found", text(results(activity), R.id.searchResultsEmpty));
            assertEquals(View.GONE, resultList(activity).getVisibility());

            // The clear button removes the results overlay and hides its container.
            activity.findViewById(R.id.clearSearchBtn).performClick();
            idle(1000);
            assertNull(results(activity));
            assertEquals(View.GONE, activity.findViewById(R.id.tmdbSearchResultsContainer).getVisibility());
        }
    }

    @Test
    public void aSeriesOffersItsSeasonsAndEpisodes() throws Exception {
        try (OutsideServers standIn = new OutsideServers(data)) {
            MainActivity activity = start();
            type(activity, "breaking");
            waitFor("a result", () -> resultTitle(activity, 0).equals("Breaking Bad"));
            row(resultList(activity), 0).performClick();

            waitFor("details", () -> detailsView(activity) != null);
            View screen = detailsView(activity);
            TabLayout seasons = screen.findViewById(R.id.detailsSeasonTabs);
            ChipGroup episodes = screen.findViewById(R.id.detailsEpisodeFilters);
            // season 0 (specials) is left out, the newest season comes first and is chosen
            waitFor("season 2's episodes", () -> seasons.getTabCount() == 2 && episodes.getChildCount() == 14);
            assertEquals("TV Series", text(screen, R.id.detailsType));
            assertEquals("2008", text(screen, R.id.detailsYear));
            assertEquals("S2", seasons.getTabAt(0).getText().toString());
            assertEquals("S1", seasons.getTabAt(1).getText().toString());
            // The newest season is selected first, and chip 0 is the checked one.
            assertEquals(0, seasons.getSelectedTabPosition());
            assertTrue(((Chip) episodes.getChildAt(0)).isChecked());

            // Selecting S1 rebuilds the chips for its 7 episodes, plus the extra chip, giving 8.
            seasons.getTabAt(1).select();
            waitFor("season 1's episodes", () -> episodes.getChildCount() == 8);
            Chip third = (Chip) episodes.getChildAt(3);
            assertEquals("E03", third.getText().toString());
            // Checking an episode chip unchecks chip 0, so only one chip is checked at a time.
            third.performClick();
            assertTrue(third.isChecked());
            assertFalse(((Chip) episodes.getChildAt(0)).isChecked());
            // The season list comes from the series id 1396 in the catalog.
            assertTrue(standIn.requested("api.themoviedb.org", "/3/tv/1396/season/1?"));

            // The screen's own back button also closes the details and leaves the results in
            // place.
            screen.findViewById(R.id.detailsBackBtn).performClick();
            waitFor("details closed", () -> details(activity) == null);
            assertEquals("Breaking Bad", resultTitle(activity, 0));
        }
    }

    @Test
    public void withTmdbDownOmdbAnswersSearchAndDetails() throws Exception {
        try (OutsideServers standIn = new OutsideServers(data)) {
            // With the TMDB API host down, the active provider must become OMDB, which is read
            // through reflection.
            standIn.down.add("api.themoviedb.org");
            MainActivity activity = start();
            waitFor("OMDb chosen", () -> {
                try {
                    return activeProvider(activity) == MetadataProviderType.OMDB;
                } catch (ReflectiveOperationException e) {
                    // BooleanSupplier cannot throw a checked exception, so the reflection failure
                    // is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            });
            type(activity, "breaking");
            waitFor("a result", () -> resultTitle(activity, 0).equals("Breaking Bad"));
            // OMDb is searched with s= and the details are asked for with i= and the series' IMDb
            // id from the catalog.
            assertTrue(standIn.requested("www.omdbapi.com", "s=breaking"));
            row(resultList(activity), 0).performClick();

            waitFor("details", () -> detailsView(activity) != null);
            View screen = detailsView(activity);
            TabLayout seasons = screen.findViewById(R.id.detailsSeasonTabs);
            waitFor("seasons", () -> seasons.getTabCount() == 2);
            assertEquals("A chemistry teacher turns to crime.", text(screen, R.id.detailsActors));
            assertTrue(standIn.requested("www.omdbapi.com", "i=tt0903747"));
        }
    }

    @Test
    public void homeKeepsItsPlaceholdersWhileTmdbFailsAndReloadsFromTheHomeButton() throws Exception {
        try (OutsideServers standIn = new OutsideServers(data)) {
            // Both metadata hosts are down, so the trending load fails.
            standIn.down.addAll(Arrays.asList("api.themoviedb.org", "www.omdbapi.com"));
            MainActivity activity = start();
            RecyclerView movies = activity.findViewById(R.id.trendingMoviesRecycler);
            // The trending shows request marks that the load was attempted; the hidden movie
            // progress view marks that it has ended.
            waitFor("the failed load", () -> standIn.requested("api.themoviedb.org", "/3/trending/tv/week")
                    && activity.findViewById(R.id.moviesProgress).getVisibility() == View.GONE);
            // The placeholder row keeps its "..." title, and tapping it opens no details.
            assertEquals("...", text(row(movies, 0), R.id.posterTitle));
            row(movies, 0).performClick();
            idle(500);
            assertNull(details(activity));

            // Once the hosts answer again, reselecting the home item loads the trending rows once
            // more.
            standIn.down.clear();
            ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_home);
            waitFor("trending rows", () -> text(row(movies, 0), R.id.posterTitle).equals("The Matrix"));
        }
    }

    @Test
    public void providerChipsTurnProvidersOffButNeverTheLastOne() throws Exception {
        // One preferred language and two providers are configured; LinkedHashSet keeps the
        // providers in the given order.
        prefUtils().setPreferredLanguages(Collections.singleton(new Language(1, "en", "English")));
        prefUtils().setEnabledUserProviders(new LinkedHashSet<>(Arrays.asList("SubDl", "Addic7ed")));
        try (OutsideServers standIn = new OutsideServers(data)) {
            MainActivity activity = start();
            RecyclerView movies = activity.findViewById(R.id.trendingMoviesRecycler);
            waitFor("trending rows", () -> text(row(movies, 0), R.id.posterTitle).equals("The Matrix"));
            row(movies, 0).performClick();
            // Waits until both chips exist and neither is still searching, so the clicks below act
            // on settled chips.
            waitFor("the subtitle search on both providers", () -> detailsView(activity) != null
                    && providerChip(detailsView(activity), "SubDl") != null
                    && providerChip(detailsView(activity), "Addic7ed") != null
                    && !providerChip(detailsView(activity), "SubDl").getText().toString().endsWith("searching…")
                    && !providerChip(detailsView(activity), "Addic7ed").getText().toString().endsWith("searching…"));
            View screen = detailsView(activity);

            // The first click turns SubDl off: its text ends in "off" and the chip is unchecked.
            providerChip(screen, "SubDl").performClick();
            assertEquals("SubDl · off", providerChip(screen, "SubDl").getText().toString());
            assertFalse(providerChip(screen, "SubDl").isChecked());

            // Addic7ed is now the only provider on, so the click is refused with a toast, and the
            // chip stays checked and not off.
            providerChip(screen, "Addic7ed").performClick();
            assertEquals("Keep at least one provider enabled", ShadowToast.getTextOfLatestToast());
            assertTrue(providerChip(screen, "Addic7ed").isChecked());
            assertFalse(providerChip(screen, "Addic7ed").getText().toString().endsWith("off"));
        }
    }

    @Test
    public void chosenFilesOpenTheirOnlyResultWithTheFilePicker() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Two episode files in the external storage root, S01E03 and S02E05; createNewFile returns
        // false if a file already exists.
        assertTrue(new File(storage, "Breaking.Bad.S01E03.720p.mkv").createNewFile());
        assertTrue(new File(storage, "Breaking.Bad.S02E05.720p.mkv").createNewFile());
        try (OutsideServers standIn = new OutsideServers(data)) {
            MainActivity activity = start();
            ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_files);
            // Picks the InternalFileExplorerFragment from the attached fragments; if there were
            // several, the last one found would be used.
            InternalFileExplorerFragment explorer = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof InternalFileExplorerFragment) {
                    explorer = (InternalFileExplorerFragment) fragment;
                }
            }
            RecyclerView files = explorer.getView().findViewById(R.id.listview);
            // Waits until row 1 shows the S02E05 file; row 0 is then expected to hold the S01E03
            // file.
            waitFor("the files", () -> text(row(files, 1), R.id.textViewVideoExplorerItem).startsWith("Breaking.Bad.S02E05"));
            // The long press on row 0 starts a selection, the tap on row 1 adds it, and the bulk
            // custom search action then appears.
            longPress(files, row(files, 0));
            row(files, 1).performClick();
            waitFor("the selection", () -> activity.findViewById(R.id.bulkActionCustomSearch).getVisibility() == View.VISIBLE);
            activity.findViewById(R.id.bulkActionCustomSearch).performClick();

            // one result: the details open at once, with both files in the picker
            waitFor("details", () -> detailsView(activity) != null);
            View screen = detailsView(activity);
            assertNull(results(activity));
            // Both file names give the query "Breaking Bad". Its single result opens the details
            // at once, with no results overlay shown.
            assertTrue(standIn.requested("api.themoviedb.org", "query=Breaking Bad"));
            MaterialAutoCompleteTextView picker = screen.findViewById(R.id.detailsFileSelectorDropdown);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.detailsFileSelectorContainer).getVisibility());
            // The picker holds both chosen files and starts on the first one.
            assertEquals("Breaking.Bad.S01E03.720p.mkv", picker.getText().toString());
            assertEquals(2, picker.getAdapter().getCount());
            TabLayout seasons = screen.findViewById(R.id.detailsSeasonTabs);
            ChipGroup episodes = screen.findViewById(R.id.detailsEpisodeFilters);
            // the file name's season and episode are chosen
            waitFor("season 1's episodes", () -> episodes.getChildCount() == 8);
            // The first file's name gives season 1 and episode 3, so the S1 tab is selected and
            // chip 3, "E03", is checked.
            assertEquals("S1", seasons.getTabAt(seasons.getSelectedTabPosition()).getText().toString());
            assertTrue(((Chip) episodes.getChildAt(3)).isChecked());

            // showDropDown opens the list, the idle lets it show, and setListSelection plus
            // performCompletion then choose the second file as a tap would.
            picker.showDropDown();
            idle(100);
            picker.setListSelection(1);
            picker.performCompletion();
            waitFor("season 2's episodes", () -> episodes.getChildCount() == 14);
            assertEquals("Breaking.Bad.S02E05.720p.mkv", picker.getText().toString());
            assertEquals("S2", seasons.getTabAt(seasons.getSelectedTabPosition()).getText().toString());
            // The second file gives season 2, episode 5: 14 chips, and chip 5 is checked.
            assertTrue(((Chip) episodes.getChildAt(5)).isChecked());
        }
    }
}
