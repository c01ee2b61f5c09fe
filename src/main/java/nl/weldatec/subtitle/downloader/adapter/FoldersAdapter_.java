/*
 * Builds FoldersAdapter instances and fills their layout inflater and preference helper from a
 * context, optionally handing a root fragment to the preference helper.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import nl.weldatec.subtitle.downloader.util.PrefUtils_;

public final class FoldersAdapter_
		extends FoldersAdapter {

	private Context context_;

	private Object rootFragment_;

	private FoldersAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	private FoldersAdapter_(Context context, Object rootFragment) {
		super(context);
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static FoldersAdapter_ getInstance_(Context context) {
		return new FoldersAdapter_(context);
	}

	public static FoldersAdapter_ getInstance_(Context context, Object rootFragment) {
		return new FoldersAdapter_(context, rootFragment);
	}

	/**
	 * Runs at construction and again on each rebind, so both fields follow the latest context
	 * while rootFragment_ is kept unchanged.
	 */
	private void init_() {
		layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
	}

	/**
	 * Gives the adapter a new inflater and preference helper.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
