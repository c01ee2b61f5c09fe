/*
 * Carries the title, message, optional view and button labels that
 * DialogCreator.buildConfirmDialog reads; all values are fixed at construction.
 */
package nl.weldatec.subtitle.downloader.util;

import android.view.View;

public class DialogOptions {
    private final String title;
    private final String message;
    private final View view;
    /**
     * A blank value makes buildConfirmDialog leave out the positive button.
     */
    private final String positiveText;
    private final String negativeText;

    /**
     * No value is checked here; nulls pass straight through to the dialog builder.
     */
    public DialogOptions(String title, String message, View view, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.view = view;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public View getView() {
        return view;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }
}
