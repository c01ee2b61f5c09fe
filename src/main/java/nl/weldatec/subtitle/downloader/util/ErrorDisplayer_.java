/*
 * Wraps ErrorDisplayer so that showError runs on the UI thread. It uses the same context-keeping
 * getInstance_ factories and rebind pattern as the other wrappers.
 */
package nl.weldatec.subtitle.downloader.util;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;

public final class ErrorDisplayer_
    extends ErrorDisplayer {

    private Context context_;
    private Object rootFragment_;

    private ErrorDisplayer_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private ErrorDisplayer_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ErrorDisplayer_ getInstance_(Context context) {
        return new ErrorDisplayer_(context);
    }

    public static ErrorDisplayer_ getInstance_(Context context, Object rootFragment) {
        return new ErrorDisplayer_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showError(final Error error) {
        // The superclass call is queued on the UI thread with zero delay and an empty id, so the
        // display code runs there no matter which thread calls showError. The error parameter is
        // final so that the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ErrorDisplayer_.super.showError(error);
            }
        }, 0L);
    }

    private void init_() {
    }

}
