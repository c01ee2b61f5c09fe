/*
 * Builds the app's alert dialogs in its own style and adjusts their buttons afterwards. Button
 * styling depends on order: AlertDialog buttons exist only after create(), so styleButtons and
 * setButtonSizes call create() before looking them up. Each getButton result is null-checked,
 * because a dialog may lack that button. The language picker reads and writes the preferred
 * languages through PrefUtils.
 */
package nl.weldatec.subtitle.downloader.util;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.model.Language;

import org.apache.commons.lang.StringUtils;

public class DialogCreator {

    /**
     * Every builder in this class starts here, so all dialogs share R.style.AlertDialogStyle.
     */
    public static AlertDialog.Builder buildAlertDialog(Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialogStyle);
    }

    public static AlertDialog.Builder buildSimpleDialog(Context context, String title, String message) {
        return buildAlertDialog(context).setTitle(title).setMessage(message);
    }

    /**
     * A blank positive text leaves out the positive button, and with it the listener. The negative
     * button only closes the dialog.
     */
    public static AlertDialog buildConfirmDialog(Context context, DialogOptions options, DialogInterface.OnClickListener onPositive) {
        AlertDialog.Builder builder = buildAlertDialog(context)
                .setTitle(options.getTitle())
                .setMessage(options.getMessage())
                .setView(options.getView())
                .setNegativeButton(options.getNegativeText(), null);
        if (StringUtils.isNotBlank(options.getPositiveText())) {
            builder.setPositiveButton(options.getPositiveText(), onPositive);
        }
        // The dialog is created and tinted but not shown; the caller shows it.
        return styleButtons(builder.create(), context);
    }

    /**
     * Creates the dialog when needed, so its buttons exist, and tints them. Returns the same dialog.
     */
    public static AlertDialog styleButtons(AlertDialog dialog, Context context) {
        // Calling create() on an already created dialog has no further effect, so this may run on
        // a dialog built elsewhere.
        dialog.create();
        tintDialogButtons(dialog, context);
        return dialog;
    }

    public static void tintDialogButtons(AlertDialog dialog, Context context) {
        int color = ContextCompat.getColor(context, R.color.white_color);
        // Positive, negative and neutral are the only buttons an AlertDialog has; absent ones
        // return null from getButton.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }

    public static void setButtonSizes(AlertDialog dialog) {
        dialog.create();
        // getDimension returns pixels, hence COMPLEX_UNIT_PX below; using SP would scale the size
        // a second time.
        float size = dialog.getContext().getResources().getDimension(R.dimen.text_size_small);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    /**
     * Lists every language, the preferred ones first and checked. OK stores the checked ones as the
     * preferred languages, in list order, and then runs onSaved.
     */
    public static void showLanguagePickerDialog(Context context, Runnable onSaved) {
        PrefUtils prefUtils = PrefUtils.getInstance();
        List<Language> languages = prefUtils.getOrderedLanguages();
        String[] names = new String[languages.size()];
        // checked is shared with both listeners: the multi-choice listener updates it on each tap
        // and OK reads it, so it mirrors the current selection.
        boolean[] checked = new boolean[languages.size()];
        for (int i = 0; i < languages.size(); i++) {
            names[i] = languages.get(i).getText();
            checked[i] = languages.get(i).isPreferred();
        }
        AlertDialog dialog = buildAlertDialog(context)
                .setTitle(R.string.settings_option_preferred_languages_title)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Set<Language> preferred = new LinkedHashSet<>();
                    for (int i = 0; i < languages.size(); i++) {
                        if (checked[i]) {
                            // Each new Language gets preferred.size() as its first argument, so
                            // the kept ones are numbered 0, 1, 2 in list order, e.g. checking
                            // items 1 and 4 gives 0 and 1.
                            preferred.add(new Language(preferred.size(), languages.get(i).getKey(), languages.get(i).getText()));
                        }
                    }
                    prefUtils.setPreferredLanguages(preferred);
                    // onSaved runs only after OK and after the preferences are written; Cancel
                    // skips both.
                    onSaved.run();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        styleButtons(dialog, context).show();
    }
}
