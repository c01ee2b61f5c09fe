/*
 * Keeps one AddictedDownloader per process, created on the first request with the application
 * context and given a file name parser.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import nl.weldatec.subtitle.downloader.parser.FileNameParser_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddictedDownloader_
		extends AddictedDownloader {

	private Context context_;

	private Object rootFragment_;

	private static AddictedDownloader_ instance_;

	private AddictedDownloader_(Context context) {
		context_ = context;
	}

	/**
	 * The only factory uses the one-argument constructor, so rootFragment_ stays null and the
	 * parser is requested with null.
	 */
	private AddictedDownloader_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	public static AddictedDownloader_ getInstance_(Context context) {
		if (instance_ == null) {
			// Clears the current view-change notifier while the instance is built, then puts the
			// previous one back.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance_ = new AddictedDownloader_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		fileNameParser = FileNameParser_.getInstance_(context_, rootFragment_);
	}

}
