package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.fragment.MediaDetailsFragment;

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
}
