/*
 * Creates a fresh downloader on every getInstance_ call. The constructor wires its preferences,
 * REST error handler and REST client, then finishes with the inherited init(). rebind swaps the
 * context and repeats the same wiring.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.rest.DefaultErrorHandler_;
import nl.weldatec.subtitle.downloader.rest.RestClient_;

public final class RestClientDownloader_
    extends RestClientDownloader
{

    private Context context_;
    private Object rootFragment_;

    private RestClientDownloader_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private RestClientDownloader_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RestClientDownloader_ getInstance_(Context context) {
        return new RestClientDownloader_(context);
    }

    public static RestClientDownloader_ getInstance_(Context context, Object rootFragment) {
        return new RestClientDownloader_(context, rootFragment);
    }

    private void init_() {
        prefs = new SharedPrefs_(context_);
        restErrorHandler = DefaultErrorHandler_.getInstance_(context_, rootFragment_);
        restClient = new RestClient_(context_);
        // init() is called only after prefs, restErrorHandler and restClient are set.
        init();
    }

    /**
     * Builds new preferences, a new error handler and a new client against the given context;
     * rootFragment_ keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
