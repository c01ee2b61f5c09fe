/*
 * Factory for SubtitleResultsListAdapter that stores the context and an optional root fragment.
 * Every getInstance_ call returns a new adapter. rebind swaps the stored context; init_ has no
 * body, so construction and rebind only store fields.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.content.Context;

public final class SubtitleResultsListAdapter_ extends SubtitleResultsListAdapter {
    private Context context_;
    private Object rootFragment_;

    private SubtitleResultsListAdapter_(Context context) {
        this.context_ = context;
        init_();
    }

    private SubtitleResultsListAdapter_(Context context, Object rootFragment) {
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static SubtitleResultsListAdapter_ getInstance_(Context context) {
        return new SubtitleResultsListAdapter_(context);
    }

    /**
     * rootFragment may be null, as the results activity passes.
     */
    public static SubtitleResultsListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new SubtitleResultsListAdapter_(context, rootFragment);
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

    private void init_() {
    }
}
