/*
 * Creates OpenSubtitlesAPIDownloader instances, filling their preferences, REST error handler,
 * subtitle downloader and REST client from a context before running the class's own init.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.rest.DefaultErrorHandler_;
import nl.weldatec.subtitle.downloader.rest.RestClient_;

public final class OpenSubtitlesAPIDownloader_
		extends OpenSubtitlesAPIDownloader {

	private Context context_;

	private Object rootFragment_;

	private OpenSubtitlesAPIDownloader_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	private OpenSubtitlesAPIDownloader_(Context context, Object rootFragment) {
		super(context);
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static OpenSubtitlesAPIDownloader_ getInstance_(Context context) {
		return new OpenSubtitlesAPIDownloader_(context);
	}

	public static OpenSubtitlesAPIDownloader_ getInstance_(Context context, Object rootFragment) {
		return new OpenSubtitlesAPIDownloader_(context, rootFragment);
	}

	/**
	 * Each call builds new preference and REST client objects rather than reusing earlier ones.
	 */
	private void init_() {
		prefs = new SharedPrefs_(context_);
		restErrorHandler = DefaultErrorHandler_.getInstance_(context_, rootFragment_);
		// Fetched without the root fragment, unlike the error handler.
		downloader = OpenSubtitlesDownloader_.getInstance_(context_);
		restClient = new RestClient_(context_);
		// Called last so that init() sees all four fields already set.
		init();
	}

	/**
	 * Swaps the context and redoes the whole setup, init() included, replacing all four fields.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
