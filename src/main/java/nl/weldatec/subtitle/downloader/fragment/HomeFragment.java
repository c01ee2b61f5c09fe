/*
 * Home screen of the subtitle search: the user types a title, may pick a season and episode,
 * chooses languages and a provider, and sets a download folder, and a search is then posted as a
 * SearchVideosCommand on the default EventBus. Typing three or more characters fetches title
 * suggestions through podnapisiDownloader behind the debouncer, and picking a suggestion typed as
 * a TV series shows the season/episode row. The download location is kept in PrefUtils as a string
 * plus a DownloadLocation type, and executeSearch turns that pair into a CustomFile target or an
 * SMB search. init must run after the view fields are bound, and a shared-preference listener
 * keeps the language and provider pickers in step with settings until onDestroy.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.hilt.android.AndroidEntryPoint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity_;
import nl.weldatec.subtitle.downloader.activities.MyApplication;
import nl.weldatec.subtitle.downloader.adapter.CustomArrayAdapter;
import nl.weldatec.subtitle.downloader.adapter.ImdbSearchResultsAdapter;
import nl.weldatec.subtitle.downloader.dialog.MultiSelectSpinner;
import nl.weldatec.subtitle.downloader.downloader.PodnapisiDownloader;
import nl.weldatec.subtitle.downloader.event.SearchVideosCommand;
import nl.weldatec.subtitle.downloader.model.CustomDocumentFile;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.CustomMediaStoreFile;
import nl.weldatec.subtitle.downloader.model.CustomSmbFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.DummySftpFile;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.model.ImdbItem;
import nl.weldatec.subtitle.downloader.model.ImdbResult;
import nl.weldatec.subtitle.downloader.operation.Debouncer;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.FolderUtility;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitle.downloader.view.TextWatcherExtended;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint(androidx.fragment.app.Fragment.class)
public class HomeFragment extends Hilt_HomeFragment implements Notifyable {
    /**
     * Placeholder shown in the download field when no location is stored; executeSearch also
     * refuses a stored location equal to this text.
     */
    private static final String DOWNLOAD_LOCATION_NOT_SET = "Not set! Click to set the download folder.";

    /**
     * View references are assigned when the view is bound and set back to null when it is
     * destroyed, so callbacks that can outlive the view check them for null first.
     */
    MultiSelectSpinner languages;

    AutoCompleteTextView providers;

    AutoCompleteTextView searchQuery;

    TextInputEditText downloadLocation;

    LinearLayout seasonEpisodeView;

    AutoCompleteTextView seasonEditText;

    AutoCompleteTextView episodeEditText;

    @Inject
    PodnapisiDownloader podnapisiDownloader;

    @Inject
    Debouncer debouncer;

    @Inject
    PrefUtils prefUtils;

    SharedPrefs_ sharedPrefs;

    /**
     * Suggestion list for searchQuery; it is created before the view exists and is filled by
     * setAdapter.
     */
    ImdbSearchResultsAdapter adapter;

    /**
     * Stays registered from init until onDestroy, so it can fire while no view exists, and each
     * branch null-checks what it touches. A language change only refreshes the spinner, a
     * preferred-provider change reselects from the current visible set, and a change to the
     * provider list or disabled providers rebuilds the dropdown, which also reselects.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            switch (key) {
                case "preferredLanguages":
                    if (languages != null) {
                        languages.refreshItems();
                    }
                    break;
                case "preferredProvider":
                    if (prefUtils != null && providers != null) {
                        setSelectedProvider(prefUtils.getVisibleSupportedProviders());
                    }
                    break;

                case "providers":
                case "disabledProviders":
                    if (prefUtils != null && providers != null) {
                        setProviders(prefUtils.getVisibleSupportedProviders());
                    }
                    break;

            }
        }
    };

    /**
     * Wires up the bound views: suggestions (only when autocomplete is on in preferences),
     * Enter-to-search on the three text fields, the first download-location text, keyboard hiding
     * for the pickers, the provider list and the preference listener. It reads every view field,
     * so it must run after they are bound.
     */
    public void init() {
        if (prefUtils.getAutoComplete()) {
            searchQuery.setAdapter(adapter);
            searchQuery.setOnItemClickListener((parent, view, pos, id) -> {
                // Any exception while applying a suggestion is reported to Firebase and the click
                // is otherwise ignored.
                try {
                    ImdbItem item = adapter.getItem(pos);
                    if (item != null) {
                        String text = item.getCleanDescription();
                        searchQuery.setText(text);
                        // Puts the cursor at the end of the inserted title.
                        searchQuery.setSelection(text.length());
                        // if show, show season and episode field
                        if (StringUtils.equalsIgnoreCase(item.getType(), "TV series")) {
                            seasonEpisodeView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    FirebaseUtility.logError(ex, "");
                }
            });
            searchQuery.addTextChangedListener(new TextWatcherExtended() {
                @Override
                public void afterTextChanged(Editable text, boolean fromUser) {
                    // The watcher can still fire after the view is torn down, when these fields
                    // are null.
                    if (seasonEpisodeView == null || episodeEditText == null || seasonEditText == null
                            || searchQuery == null) {
                        return;
                    }
                    // Any edit makes an earlier season/episode choice stale, so the row is hidden
                    // and emptied on every change, including text set from a suggestion.
                    seasonEpisodeView.setVisibility(View.GONE);
                    episodeEditText.setText("");
                    seasonEditText.setText("");
                    // Suggestions are fetched only from three characters on: "Lo" clears the list,
                    // "Los" starts a lookup.
                    if (searchQuery.getText() != null && searchQuery.getText().length() > 2) {
                        fillAutoComplete(searchQuery.getText().toString());
                    } else {
                        adapter.clear();
                    }
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }
            });
        }
        // Reacting only on ACTION_UP runs one search per Enter press rather than one for the down
        // and one for the up event; returning true marks the release as handled.
        View.OnKeyListener enterPressed = (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                executeSearch();
                return true;
            }
            return false;
        };
        seasonEditText.setOnKeyListener(enterPressed);
        episodeEditText.setOnKeyListener(enterPressed);
        searchQuery.setOnKeyListener(enterPressed);
        // The field is filled only when empty, so text already shown is kept. A document-tree
        // location is stored as a URI string and is turned into a path for display, while other
        // types are shown as stored.
        if (StringUtils.isBlank(downloadLocation.getText().toString())) {
            String location = prefUtils.getDownloadLocation();
            if (StringUtils.isBlank(location)) {
                setDownloadLocationText(DOWNLOAD_LOCATION_NOT_SET);
            } else {
                if (prefUtils.getDownloadLocationType() == DownloadLocation.LOCAL_DOCUMENT) {
                    location = FileUtility.getPath(Uri.parse(location), getActivity());
                }
                setDownloadLocationText(location);
            }
        }
        // Returning false lets the spinner still handle the touch after the keyboard is hidden.
        languages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });
        providers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        setProviders(prefUtils.getVisibleSupportedProviders());
        // Registered on each init call and removed only in onDestroy.
        prefUtils.getDefaultSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Needs an attached activity to get the input service; a null view is ignored.
     */
    private void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Runs the lookup as a task given to the debouncer under the fixed key imdbSearch with a 300
     * ms delay, rather than on each keystroke. A null result leaves the list unchanged, and a
     * failure is only logged, so the suggestions simply stay as they were.
     */
    protected void fillAutoComplete(String input) {
        debouncer.debounce("imdbSearch", new Runnable() {
            @Override
            public void run() {
                try {
                    ImdbResult result = podnapisiDownloader.search(input);
                    if (result != null) {
                        // HomeFragment_ posts setAdapter to the UI thread, so it can be called
                        // from this task.
                        setAdapter(result);
                    }
                } catch (Exception ex) {
                    Log.e("HomeFragment", "Could not get IMDB result");
                }
            }
        }, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Rebuilds the suggestion list: it is cleared first, stays empty when the filtered result has
     * no items, and otherwise starts with the typed text as its own entry unless the result
     * already holds an equal item. Example: typing "matrix" with two filtered results gives three
     * rows, with "matrix" first.
     */
    protected void setAdapter(ImdbResult imdbResult) {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        if (searchQuery != null && searchQuery.getText() != null) {
            String originalText = searchQuery.getText().toString();
            List<ImdbItem> itemsToAdd = imdbResult.getFilteredItems();
            if (itemsToAdd.isEmpty()) {
                return;
            }
            ImdbItem initialValue = new ImdbItem(originalText);
            if (!itemsToAdd.contains(initialValue)) {
                adapter.add(initialValue);
            }
            adapter.addAll(itemsToAdd);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pads a single digit to two: "5" becomes "05" and "12" stays "12"; other lengths come back
     * unchanged.
     */
    private String prependZero(String number) {
        if (number.length() == 1) return "0" + number;
        return number;
    }

    /**
     * Builds the query and checks the preconditions in order: query text, then a stored download
     * location, then at least one language. It then maps the stored location type to a target and
     * posts the search. An empty query only focuses the field and forces the keyboard open.
     */
    void executeSearch() {
        String currentDownloadLocation = prefUtils.getDownloadLocation();
        String searchQueryText = searchQuery.getText().toString();
        // Season and episode are added only while the row is visible, and the episode only when a
        // season is given: "Lost", "1", "4" gives "Lost S01E04", while "Lost", "", "4" stays
        // "Lost".
        if (seasonEpisodeView.getVisibility() == View.VISIBLE) {
            String season = seasonEditText.getText().toString();
            if (StringUtils.isNotBlank(season)) {
                searchQueryText = String.format("%s S%s", searchQueryText, prependZero(season));
                String episode = episodeEditText.getText().toString();
                if (StringUtils.isNotBlank(episode)) {
                    searchQueryText = String.format("%sE%s", searchQueryText, prependZero(episode));
                }
            }
        }
        String provider = providers.getText().toString();
        List<String> selectedLanguages = languages.getSelectedItems();

        if (StringUtils.isNotBlank(searchQueryText)) {
            // The check reads the stored preference, not the field text, so the placeholder shown
            // in the field never counts as a location.
            if (StringUtils.isBlank(currentDownloadLocation) || StringUtils.equals(currentDownloadLocation, DOWNLOAD_LOCATION_NOT_SET)) {
                showSnackbar("Please select the download location", Snackbar.LENGTH_SHORT);
                return;
            }
            // With no language chosen, the picker is opened so the user can choose at once, and
            // the keyboard is hidden.
            if (selectedLanguages.isEmpty()) {
                Toast.makeText(getActivity(), "Please select at least one language", Toast.LENGTH_SHORT).show();
                languages.performClick();
                InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null) {
                    keyboard.hideSoftInputFromWindow(languages.getWindowToken(), 0);
                }
                return;
            }
            // Each target is the chosen folder with the query as a child name; location /Movies
            // and query "Lost S01E04" give /Movies/Lost S01E04. file stays null for SMB and
            // UNKNOWN, so nothing is posted below for those.
            CustomFile file = null;
            switch (prefUtils.getDownloadLocationType()) {
                case LOCAL:
                case LOCAL_EXTERNAL:
                    file = new CustomLocalFile(new File(currentDownloadLocation, searchQueryText));
                    break;
                case LOCAL_DOCUMENT:
                    Uri location = Uri.parse(prefUtils.getDownloadLocation());
                    file = new CustomDocumentFile(DocumentFile.fromTreeUri(MyApplication.Companion.getAppContext(), location),
                            searchQueryText,
                            FileUtility.getPath(location, MyApplication.Companion.getAppContext()) + "/" + searchQueryText);
                    break;
                case LOCAL_MEDIA_STORE:
                    file = new CustomMediaStoreFile(searchQueryText, currentDownloadLocation + "/" + searchQueryText);
                    break;
                // SMB builds its target in createSmbSearch, which posts the search itself.
                case SMB:
                    createSmbSearch(currentDownloadLocation, searchQueryText, provider, selectedLanguages);
                    break;
                case SFTP:
                    file = new DummySftpFile(currentDownloadLocation + "/" + searchQueryText);
                    break;
                // Falls back to the media store location with type LOCAL so the next attempt has a
                // valid type, reports the state and posts nothing.
                case UNKNOWN:
                    Toast.makeText(getActivity(), "Please try to select the download location again, an error occurred", Toast.LENGTH_LONG).show();
                    prefUtils.setDownloadLocationType(DownloadLocation.LOCAL);
                    prefUtils.setDownloadLocation(FolderUtility.getMediaStoreLocation());
                    FirebaseUtility.logError(new IllegalStateException("Download location type is unknown! This should not happen!"), "");
                    break;
            }
            if (file != null) {
                postSearchCommand(searchQueryText, provider, selectedLanguages, file);
            }
        } else {
            searchQuery.requestFocus();
            if (getContext() != null) {
                InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null) {
                    keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
    }

    /**
     * Builds the SMB target with the stored authentication and posts the search; HomeFragment_
     * runs this on a background executor. A malformed location is logged and no search is posted.
     */
    void createSmbSearch(String currentDownloadLocation, String searchQueryText, String provider, List<String> selectedLanguages) {
        try {
            postSearchCommand(
                    searchQueryText,
                    provider,
                    selectedLanguages,
                    new CustomSmbFile(currentDownloadLocation + "/" + searchQueryText, prefUtils.getAuthentication()));
        } catch (MalformedURLException e) {
            FirebaseCrashlytics.getInstance().log("Could not create SMB file for searching for subtitle");
            FirebaseUtility.logError(e, "");
        }
    }

    void postSmbSearch(String searchQueryText, String provider, List<String> selectedLanguages, CustomFile smbFile) {
        postSearchCommand(searchQueryText, provider, selectedLanguages, smbFile);
    }

    /**
     * Hands the search off as a SearchVideosCommand on the default EventBus, carrying the
     * activity, query, target, provider and languages; the fragment does nothing more with it.
     */
    private void postSearchCommand(String searchQueryText, String provider, List<String> selectedLanguages, CustomFile dir) {
        EventBus.getDefault().post(new SearchVideosCommand(getActivity(), searchQueryText, dir, provider, selectedLanguages, 0.0,
                false, "HomeScreen", false, true));
    }

    /**
     * Replaces the dropdown adapter with the visible providers in the set's iteration order and
     * reselects one. Does nothing without a context or a bound view.
     */
    void setProviders(Set<String> visibleProviders) {
        if (getContext() != null && providers != null) {
            ArrayAdapter<String> providerAdapter = new CustomArrayAdapter<>(getContext(),
                    R.layout.dropdown_item,
                    new ArrayList<>(visibleProviders));
            providers.setAdapter(providerAdapter);
            setSelectedProvider(visibleProviders);
        }
    }

    /**
     * On API 30 and above, a configured network location brings up a phone/network choice, and
     * otherwise the FolderUtility picker is used directly; lower versions open the file explorer
     * with networkOnly false.
     */
    void changeDownloadLocation() {
        FirebaseUtility.logMessage("Going to change download location");
        hideKeyboard(getActivity().getCurrentFocus());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (prefUtils.hasNetworkConfigured()) {
                createSelectLocationDialog();
            } else {
                FolderUtility.setDownloadLocation(getActivity());
            }
        } else {
            bootFileExplorerSetDownloadLocation(false);
        }
    }

    /**
     * onActivityResult matches request code 1200; the chosen location comes back in the extras
     * downloadLocation and downloadLocationType.
     */
    private void bootFileExplorerSetDownloadLocation(boolean getNetworkSync) {
        FileExplorerActivity_.intent(this).extra("requestCode", 1200)
                .extra("networkOnly", getNetworkSync)
                .extra("readOnlyMode", true)
                .startForResult(1200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in init, skipped when no activity is attached.
        if (getActivity() != null) {
            PrefUtils.getInstance_(getActivity()).getDefaultSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * Anchors on the activity's R.id.main_content view; HomeFragment_ posts it to the UI thread,
     * so background code may call it.
     */
    protected void showSnackbar(String msg, int length) {
        if (getActivity() != null) {
            Snackbar.make(getActivity().findViewById(R.id.main_content), msg, length).show();
        }
    }

    /**
     * BACK closes the hosting activity; DOWNLOAD_LOCATION_SET expects the new location as a String
     * in arguments[0] and only updates the shown text.
     */
    @Override
    public void notify(Event event, Object... arguments) {
        if (event == Event.BACK) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (event == Event.DOWNLOAD_LOCATION_SET) {
            setDownloadLocationText((String) arguments[0]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK or has no data is logged and reported, whatever its request
        // code, so a cancelled picker also shows the message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1200) {
                String downloadLocation = data.getStringExtra("downloadLocation");
                DownloadLocation type = (DownloadLocation) data.getSerializableExtra("downloadLocationType");
                // Location and type are saved only together; if either is missing, neither is
                // stored.
                if (StringUtils.isNotBlank(downloadLocation) && type != null) {
                    prefUtils.setDownloadLocation(downloadLocation);
                    prefUtils.setDownloadLocationType(type);
                    setDownloadLocationText(downloadLocation);
                } else {
                    FirebaseUtility.logError(new IllegalStateException("Invalid download location, please try again, " + downloadLocation + type), "");
                    showSnackbar("Invalid download location, please try again", Snackbar.LENGTH_LONG);
                }
            }
        } else {
            FirebaseUtility.logError(new IllegalStateException("No data returned or not result ok from setting download location: " + resultCode), "");
            showSnackbar("Invalid download location, please try again. Contact the developer if you are having issues.", Snackbar.LENGTH_LONG);
        }
    }

    private void setDownloadLocationText(String downloadLocation) {
        // The placeholder text goes through the same display conversion as a real location.
        this.downloadLocation.setText(FolderUtility.humanReadablePath(getActivity(), downloadLocation));
    }

    /**
     * Prefers the stored provider while it is still visible, else the first in the set's iteration
     * order; an empty set leaves the text unchanged. Passing false sets the text without filtering
     * the dropdown.
     */
    private void setSelectedProvider(Set<String> visibleProviders) {
        String preferredProvider = prefUtils.getPreferredProvider();
        if (StringUtils.isNotBlank(preferredProvider) && visibleProviders.contains(preferredProvider)) {
            providers.setText(preferredProvider, false);
        } else if (!visibleProviders.isEmpty()) {
            providers.setText(visibleProviders.iterator().next(), false);
        }
    }

    /**
     * Returns early when the activity is missing or finishing, where a dialog cannot be shown.
     * Index 0 (Phone) goes to FolderUtility and index 1 (Network) opens the file explorer with
     * networkOnly true.
     */
    private void createSelectLocationDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        builderSingle.setTitle("Phone or network location");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Phone");
        arrayAdapter.add("Network");

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setItems(new String[]{"Phone", "Network"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    FolderUtility.setDownloadLocation(activity);
                } else {
                    bootFileExplorerSetDownloadLocation(true);
                }
            }
        });
        AlertDialog alertDialog = builderSingle.create();
        DialogCreator.styleButtons(alertDialog, activity);
        alertDialog.show();
    }
}
