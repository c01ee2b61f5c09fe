/*
 * Extends FileNameParser and also holds an Android Context, plus an optional root fragment, next
 * to the inherited parsing; static factories replace public constructors.
 */
package nl.weldatec.subtitle.downloader.parser;

import android.content.Context;

public final class FileNameParser_
        extends FileNameParser {
    private Context context_;
    private Object rootFragment_;

    private FileNameParser_(Context context) {
        context_ = context;
        init_();
    }

    private FileNameParser_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance; nothing is cached.
     */
    public static FileNameParser_ getInstance_(Context context) {
        return new FileNameParser_(context);
    }

    public static FileNameParser_ getInstance_(Context context, Object rootFragment) {
        return new FileNameParser_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
