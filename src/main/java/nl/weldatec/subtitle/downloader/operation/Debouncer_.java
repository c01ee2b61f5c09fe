/*
 * Wraps Debouncer with factories that each return a new instance holding the context and an
 * optional root fragment. There is nothing to inject, so construction and rebind do no more than
 * store the context.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

public final class Debouncer_
    extends Debouncer
{

    private Context context_;
    /**
     * Stays null unless the two-argument factory is used.
     */
    private Object rootFragment_;

    private Debouncer_(Context context) {
        context_ = context;
        init_();
    }

    private Debouncer_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static Debouncer_ getInstance_(Context context) {
        return new Debouncer_(context);
    }

    public static Debouncer_ getInstance_(Context context, Object rootFragment) {
        return new Debouncer_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Empty: no fields are set here, so calling it from the constructors and from rebind has no
     * effect.
     */
    private void init_() {
    }

}
