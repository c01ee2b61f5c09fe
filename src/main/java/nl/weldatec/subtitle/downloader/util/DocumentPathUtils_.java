/*
 * Wraps DocumentPathUtils with static getInstance_ factories. Each one passes the context to the
 * superclass constructor, keeps its own copy of the context, and can also keep an optional root
 * fragment.
 */
package nl.weldatec.subtitle.downloader.util;

import android.content.Context;

public final class DocumentPathUtils_
    extends DocumentPathUtils {

    private Context context_;
    private Object rootFragment_;

    private DocumentPathUtils_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private DocumentPathUtils_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static DocumentPathUtils_ getInstance_(Context context) {
        return new DocumentPathUtils_(context);
    }

    public static DocumentPathUtils_ getInstance_(Context context, Object rootFragment) {
        return new DocumentPathUtils_(context, rootFragment);
    }

    /**
     * Only this class's copy of the context is replaced here. The new context is not passed to the
     * superclass.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
