/*
 * Dialog that collects search options for one or more files: auto-filter, provider and languages.
 * Download posts one SearchVideosCommand per file. If no language is chosen, it instead opens a
 * fresh dialog with the same files, origin and custom name. A Play button appears only for a
 * single local video file; it plays the file or starts a search marked as played. While built, a
 * preference listener refreshes the language list, and onDetachedFromWindow removes it.
 */
package nl.weldatec.subtitle.downloader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.event.SearchVideosCommand;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.greenrobot.eventbus.EventBus;

public class DownloadSubtitleDialog extends AlertDialog {

    /**
     * Files to search; the single-file constructor wraps its file in an immutable singletonList.
     */
    private List<CustomFile> files;
    /**
     * Passed unchanged into every SearchVideosCommand and into any retry dialog.
     */
    private String origin;
    /**
     * Stays null unless setCustomFileName is called before a search is posted.
     */
    private String customFileName;
    /**
     * Created in constructDialog and unregistered in onDetachedFromWindow.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener;
    private Activity context;

    public DownloadSubtitleDialog(Activity context, CustomFile file, String origin) {
        this(context, Collections.singletonList(file), origin);
    }

    public DownloadSubtitleDialog(Activity context, List<CustomFile> files, String origin) {
        super(context);
        this.files = files;
        this.origin = origin;
        this.context = context;
    }

    @Override
    public void show() {
        constructDialog();
        // Any exception from showing is logged with an empty message and reported with a toast
        // instead of propagating.
        try {
            super.show();
        }catch (Exception e){
            FirebaseUtility.logError(e, "");
            Toast.makeText(context, "Could not show download dialog", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when constructDialog never ran, in which case there is nothing to unregister.
        if (listener != null) {
            getPrefUtils().getDefaultSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    public void setCustomFileName(String customFileName) {
        this.customFileName = customFileName;
    }

    private void constructDialog() {
        setTitle("Download subtitle");
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_download_subtitle, null);
        final SwitchCompat autoFilter = view.findViewById(R.id.autofilter);
        // The switch starts from the saved auto-filter preference.
        autoFilter.setChecked(getPrefUtils().getAutoFilter());
        final AppCompatAutoCompleteTextView providerSpinner = view.findViewById(R.id.providers);
        // The provider field offers the visible supported providers and is prefilled with the
        // preferred one.
        setListToSpinner(providerSpinner, getPrefUtils().getVisibleSupportedProviders(), getPrefUtils().getPreferredProvider());
        final MultiSelectSpinner languageSpinner = view.findViewById(R.id.languages);
        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, "Download", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing an AlertDialog button closes the dialog, so an empty language choice
                // reopens a new dialog with the same files, origin and customFileName.
                if(languageSpinner.getSelectedItems().isEmpty()){
                    Toast.makeText(getContext(), "Select at least one language", Toast.LENGTH_SHORT).show();
                    // A new dialog is built, so it starts again from the saved preferences.
                    DownloadSubtitleDialog retryDialog = new DownloadSubtitleDialog(context, files, origin);
                    retryDialog.setCustomFileName(customFileName);
                    retryDialog.show();
                }else {
                    // Searches with the switch's value and played set to false.
                    executeSearch(autoFilter.isChecked(), languageSpinner, providerSpinner, false);
                }
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Play is offered only for exactly one CustomLocalFile whose getFile(), cast to File,
        // passes Constants.videoFilter.
        if(files.size() == 1 && files.get(0) instanceof CustomLocalFile && Constants.videoFilter.accept(((File) files.get(0).getFile()))){
            setButton(DialogInterface.BUTTON_NEUTRAL, "Play", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A file that already has a subtitle is played at once; otherwise a search
                    // runs with auto-filter forced on and played set to true.
                    if(files.get(0).hasSubtitle()) {
                        FileUtility.playFile(context, files.get(0));
                    }
                    else{
                        executeSearch(true, languageSpinner, providerSpinner, true);
                    }
                }
            });
        }
        // Called after all buttons are set.
        DialogCreator.setButtonSizes(this);
        // refresh the language list when the preferred languages change
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only a change to the preferredLanguages key refreshes the language list; other
                // keys are ignored.
                if ("preferredLanguages".equals(key)) {
                    if (languageSpinner != null) {
                        languageSpinner.refreshItems();
                    }
                }
            }
        };
        // Registered on every constructDialog; only the latest listener is kept in the field for
        // removal.
        getPrefUtils().getDefaultSharedPreferences().registerOnSharedPreferenceChangeListener(listener);

    }

    private void executeSearch(boolean autoFilter, MultiSelectSpinner languageSpinner, AppCompatAutoCompleteTextView providerSpinner, boolean played) {
        // Only a null Editable is rejected; otherwise its text, which may be empty, is sent as the
        // provider name.
        Editable item = providerSpinner.getText();
        if (item == null) {
            Toast.makeText(getContext(), "No provider selected", Toast.LENGTH_SHORT).show();
        } else {
            List<String> selectedItems = languageSpinner.getSelectedItems();
            for (CustomFile file : files) {
                // Each file gets its own command, all sharing the same language list, provider,
                // auto-filter, origin and custom name.
                EventBus.getDefault().post(new SearchVideosCommand(context, customFileName, file, item.toString(), selectedItems, 0.0, autoFilter, origin, played, false));
            }
        }

    }

    private PrefUtils getPrefUtils() {
        // Looked up through getInstance_ with the dialog's context on each call.
        return PrefUtils.getInstance_(getContext());
    }

    private void setListToSpinner(AppCompatAutoCompleteTextView providers, Set<String> set, String preferredProvider) {
        // The dropdown order follows the set's iteration order; setText with false fills in the
        // preferred provider without opening filtered suggestions.
        providers.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dropdown_item, new ArrayList<>(set)));
        providers.setText(preferredProvider, false);
    }
}
