package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.fragment.MediaDetailsFragment;
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType;

/**
 * Jobs J3 (home), J4 (metadata search) and J5 (details) from MainActivity, with TMDB, its images
 * and OMDb answered by {@link MetadataStandIn} on the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataScreensTest {

    private final MetadataStandIn standIn = new MetadataStandIn()
            .add(new MetadataStandIn.Title(603, "tt0133093", "The Matrix", true, "1999-03-31",
                    "A hacker learns what the world really is.", "/matrix.jpg", "/matrix-wide.jpg"))
            .add(new MetadataStandIn.Title(1396, "tt0903747", "Breaking Bad", false, "2008-01-20",
                    "A chemistry teacher turns to crime.", "/bb.jpg", "/bb-wide.jpg")
                    .season(0, 3).season(1, 7).season(2, 13));

    @Before
    public void resetAppState() {
        AppState.reset();
    }

    /** Lets IO-dispatcher work finish while the main looper (and its clock) moves on. */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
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
        Field field = FileExplorerActivity.class.getDeclaredField("currentMetadataProviderType");
        field.setAccessible(true);
        return field.get(activity);
    }

    private static MediaDetailsFragment details(MainActivity activity) {
        Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentOverlayContainer);
        return overlay instanceof MediaDetailsFragment ? (MediaDetailsFragment) overlay : null;
    }

    @Test
    public void homeShowsTrendingAndAPosterOpensDetails() throws Exception {
        try (LocalServer server = new LocalServer(standIn)) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView movies = activity.findViewById(R.id.trendingMoviesRecycler);
            RecyclerView shows = activity.findViewById(R.id.trendingShowsRecycler);
            ViewPager2 banner = activity.findViewById(R.id.heroBannerPager);

            waitFor("trending rows", () -> text(row(movies, 0), R.id.posterTitle).equals("The Matrix")
                    && text(row(shows, 0), R.id.posterTitle).equals("Breaking Bad"));
            assertEquals(1, movies.getAdapter().getItemCount());
            assertEquals(2, banner.getAdapter().getItemCount());
            waitFor("posters from image.tmdb.org", () -> standIn.requested("image.tmdb.org", "/t/p/w342/matrix.jpg")
                    && standIn.requested("image.tmdb.org", "/t/p/w342/bb.jpg"));

            row(movies, 0).performClick();
            waitFor("details", () -> details(activity) != null && details(activity).getView() != null);
            View screen = details(activity).getView();
            assertEquals("The Matrix", text(screen, R.id.detailsTitle));
            assertEquals("1999", text(screen, R.id.detailsYear));
            assertEquals("Movie", text(screen, R.id.detailsType));
            assertEquals("A hacker learns what the world really is.", text(screen, R.id.detailsActors));
            waitFor("backdrop and poster shown", () -> ((ImageView) screen.findViewById(R.id.detailsHeroImage)).getDrawable() != null
                    && ((ImageView) screen.findViewById(R.id.detailsPosterImage)).getDrawable() != null);
            assertTrue(standIn.requested("image.tmdb.org", "/t/p/w780/matrix-wide.jpg"));
        }
    }

    @Test
    public void typingAQueryShowsResultsAndAPickedResultOpensDetails() throws Exception {
        try (LocalServer server = new LocalServer(standIn)) {
            standIn.holdSearches = new CountDownLatch(1);
            MainActivity activity = start();
            type(activity, "The.Matrix.1999.1080p");
            waitFor("the overlay", () -> results(activity) != null);
            assertEquals(View.VISIBLE, results(activity).findViewById(R.id.searchResultsProgress).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tmdbSearchResultsContainer).getVisibility());

            standIn.holdSearches.countDown();
            waitFor("a result", () -> resultTitle(activity, 0).equals("The Matrix"));
            assertEquals(View.GONE, results(activity).findViewById(R.id.searchResultsProgress).getVisibility());
            assertEquals("1999", text(row(resultList(activity), 0), R.id.tmdbResultYear));
            assertEquals(1, resultList(activity).getAdapter().getItemCount());
            // the file-like text is searched as the title its name gives
            assertTrue(standIn.requested("api.themoviedb.org", "query=The Matrix"));

            row(resultList(activity), 0).performClick();
            waitFor("details", () -> detailsView(activity) != null);
            assertEquals("The Matrix", text(detailsView(activity), R.id.detailsTitle));

            activity.getOnBackPressedDispatcher().onBackPressed();
            waitFor("details closed", () -> details(activity) == null);
            assertEquals(View.GONE, activity.findViewById(R.id.fragmentOverlayContainer).getVisibility());
            assertEquals("The Matrix", resultTitle(activity, 0));
        }
    }

    @Test
    public void aBlankQueryShowsNothingAndAMissSaysNoResults() throws Exception {
        try (LocalServer server = new LocalServer(standIn)) {
            MainActivity activity = start();
            type(activity, "   ");
            idle(1000);
            assertNull(results(activity));
            assertFalse(standIn.requested("api.themoviedb.org", "/3/search/multi"));

            type(activity, "zzz");
            waitFor("the empty state", () -> results(activity) != null
                    && results(activity).findViewById(R.id.searchResultsEmpty).getVisibility() == View.VISIBLE);
            assertEquals("No results found", text(results(activity), R.id.searchResultsEmpty));
            assertEquals(View.GONE, resultList(activity).getVisibility());

            activity.findViewById(R.id.clearSearchBtn).performClick();
            idle(1000);
            assertNull(results(activity));
            assertEquals(View.GONE, activity.findViewById(R.id.tmdbSearchResultsContainer).getVisibility());
        }
    }

    @Test
    public void aSeriesOffersItsSeasonsAndEpisodes() throws Exception {
        try (LocalServer server = new LocalServer(standIn)) {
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
            assertEquals(0, seasons.getSelectedTabPosition());
            assertTrue(((Chip) episodes.getChildAt(0)).isChecked());

            seasons.getTabAt(1).select();
            waitFor("season 1's episodes", () -> episodes.getChildCount() == 8);
            Chip third = (Chip) episodes.getChildAt(3);
            assertEquals("E03", third.getText().toString());
            third.performClick();
            assertTrue(third.isChecked());
            assertFalse(((Chip) episodes.getChildAt(0)).isChecked());
            assertTrue(standIn.requested("api.themoviedb.org", "/3/tv/1396/season/1?"));

            screen.findViewById(R.id.detailsBackBtn).performClick();
            waitFor("details closed", () -> details(activity) == null);
            assertEquals("Breaking Bad", resultTitle(activity, 0));
        }
    }

    @Test
    public void withTmdbDownOmdbAnswersSearchAndDetails() throws Exception {
        standIn.down.add("api.themoviedb.org");
        try (LocalServer server = new LocalServer(standIn)) {
            MainActivity activity = start();
            waitFor("OMDb chosen", () -> {
                try {
                    return activeProvider(activity) == MetadataProviderType.OMDB;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            type(activity, "breaking");
            waitFor("a result", () -> resultTitle(activity, 0).equals("Breaking Bad"));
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
}
