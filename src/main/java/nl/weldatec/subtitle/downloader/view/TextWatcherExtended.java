/*
 * Keeps the text length from before each change and, after the change, tells subclasses through an
 * extra callback whether the text got shorter.
 */
package nl.weldatec.subtitle.downloader.view;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextWatcherExtended implements TextWatcher {
    private int lastLength;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastLength = s.length();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a net loss of characters counts as a delete: "abc" to "ab" gives true, while a
        // same-length replacement gives false.
        afterTextChanged(editable, lastLength > editable.length());
    }

    abstract public void afterTextChanged(Editable s, boolean isDeleteOperation);
}
