/*
 * Trims each query and hands it to the listener after 300 ms without further typing, or at once
 * when the box is cleared. Every change cancels the query still waiting, so only the latest one is
 * delivered. saveState and restoreState carry both queries across recreation, and destroy removes
 * any waiting query so none fires after the owner is gone.
 */
package nl.weldatec.subtitle.downloader.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;

/**
 * Debounces what is typed in the global search box and remembers the query whose live results
 * the user dismissed, so they are not shown again until the query changes.
 */
public class LiveSearchController {
    private static final long DEBOUNCE_DELAY_MS = 300;
    private static final String KEY_DEBOUNCED_QUERY = "liveSearchDebouncedQuery";
    private static final String KEY_DISMISSED_QUERY = "liveSearchDismissedQuery";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ResultListener<String> onDebouncedQuery;
    private String debouncedQuery = "";
    private String dismissedQuery;
    /**
     * The runnable posted but not yet run, kept so cancelPending can remove it.
     */
    private Runnable pendingQuery;

    public LiveSearchController(ResultListener<String> onDebouncedQuery) {
        this.onDebouncedQuery = onDebouncedQuery;
    }

    public void onQueryChanged(String query) {
        String trimmedQuery = query != null ? query.trim() : "";
        cancelPending();
        pendingQuery = () -> {
            pendingQuery = null;
            debouncedQuery = trimmedQuery;
            // E.g. after dismissing "cat", a debounced "cats" clears the dismissal so results show
            // again, while a debounced "cat" keeps it.
            if (!trimmedQuery.equals(dismissedQuery)) {
                dismissedQuery = null;
            }
            onDebouncedQuery.onResult(trimmedQuery);
        };
        // Clearing the box hides the results at once; typing waits for a pause.
        if (trimmedQuery.isEmpty()) {
            pendingQuery.run();
        } else {
            handler.postDelayed(pendingQuery, DEBOUNCE_DELAY_MS);
        }
    }

    public String getDebouncedQuery() {
        return debouncedQuery;
    }

    public boolean shouldShowResults(String query) {
        // Trims before comparing, so "cat " counts as the dismissed "cat".
        return query != null && !query.trim().isEmpty() && !query.trim().equals(dismissedQuery);
    }

    public void dismissOverlay() {
        cancelPending();
        // Cancelling first keeps a still-waiting query from reaching the listener; the dismissal
        // applies to the last delivered query.
        dismissedQuery = debouncedQuery;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_DEBOUNCED_QUERY, debouncedQuery);
        outState.putString(KEY_DISMISSED_QUERY, dismissedQuery);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Missing keys give an empty query and no dismissal, as in a new controller.
        debouncedQuery = savedInstanceState.getString(KEY_DEBOUNCED_QUERY, "");
        dismissedQuery = savedInstanceState.getString(KEY_DISMISSED_QUERY);
    }

    public void destroy() {
        cancelPending();
    }

    private void cancelPending() {
        if (pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
    }
}
