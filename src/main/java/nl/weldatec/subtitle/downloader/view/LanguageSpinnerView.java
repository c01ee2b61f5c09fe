/*
 * Shows the user's preferred languages, read from the PrefUtils singleton, as the options of a
 * multi-select spinner. refreshItems rebuilds those options, and the listener and the dialog's
 * neutral button send the user to SettingsActivity when the languages need to be changed. Opening
 * the dialog with an empty option list opens settings instead of just offering nothing to pick.
 */
package nl.weldatec.subtitle.downloader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitle.downloader.activities.SettingsActivity;
import nl.weldatec.subtitle.downloader.dialog.MultiSelectItem;
import nl.weldatec.subtitle.downloader.dialog.MultiSelectSpinner;
import nl.weldatec.subtitle.downloader.model.Language;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public class LanguageSpinnerView extends MultiSelectSpinner {
    public LanguageSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LanguageSpinnerView(Context context) {
        super(context);
    }

    @Override
    protected void initListener() {
        // The open hook returns false only when there are no options, after starting the settings
        // screen; with at least one option it returns true.
        setListener(new MultiSpinnerListener() {
            @Override
            public boolean onDialogOpened(List<MultiSelectItem> options) {
                if (options.isEmpty()) {
                    setPreferredLanguages();
                    return false;
                }
                return true;
            }

            @Override
            public void onItemsSelected(List<MultiSelectItem> items) {

            }
        });
    }

    /**
     * Configure dialog neutral button to launch settings.
     */
    @Override
    protected void configureDialog(AlertDialog.Builder builder) {
        // The neutral button opens the settings screen through the same helper the empty-list case
        // uses.
        builder.setNeutralButton("Change languages", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPreferredLanguages();
            }
        });
    }

    @Override
    public void refreshItems() {
        // Builds one option per preferred language in the order PrefUtils returns them, with the
        // language text as label, its key as value and true as the third constructor argument; an
        // empty preference list gives an empty option list.
        List<Language> preferredLangs = getPrefUtils().getPreferredLanguages();
        List<MultiSelectItem> options = new ArrayList<>();
        for (Language preferredLang : preferredLangs) {
            options.add(new MultiSelectItem(preferredLang.getText(), preferredLang.getKey(), true));
        }
        setItems(options);
    }

    private void setPreferredLanguages() {
        // The settings intent is started from the view's own context with the flag true.
        this.getContext().startActivity(SettingsActivity.newIntent(this.getContext(), true));
    }

    private PrefUtils getPrefUtils() {
        return PrefUtils.getInstance();
    }
}
