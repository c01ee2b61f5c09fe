/*
 * Handles taps on entries in the video explorer list and drives a bulk-action bar for
 * multi-selection. onClick routes a tap one of three ways: while a selection exists it refreshes
 * the bar; if the bar still shows with nothing selected it only hides the bar; otherwise it
 * forwards the file to the item listener. showBulkActions reads the current selection, shows or
 * hides each action view and binds its click handler. Each action then runs against the list
 * captured at that moment and ends in stopSelectionMode, which hides the bar, clears the selection
 * and redraws the adapter.
 */
package nl.weldatec.subtitle.downloader.listener;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.recyclerview.selection.Selection;
import androidx.recyclerview.selection.SelectionTracker;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.adapter.VideoExplorerListAdapter;
import nl.weldatec.subtitle.downloader.fragment.Notifyable;
import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.operation.FileDeleter;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.DialogOptions;
import nl.weldatec.subtitle.downloader.util.FileUtility;

public class FileClickedHandler implements VideoExplorerListAdapter.OnClickListener {

    private final FileExplorerActivity activity;
    private final FileDeleter fileDeleter;
    private final SelectionModeUiListener selectionModeUiListener;
    private final ResultListener<CustomFile> onItemClickListener;
    private final ResultListener<List<CustomFile>> onCustomSearchClickListener;
    private final OnFolderItemClickListener onFolderActionMenuClicked;
    private final VideoExplorerListAdapter adapter;
    /**
     * The bar views are looked up once from the activity in the constructor. Any of them may be
     * null, and every use below checks for that.
     */
    private final View bulkActionsBar;
    private final View bulkActionsClose;
    private final TextView bulkActionsTitle;
    private final View bulkActionCustomSearch;
    private final View bulkActionDelete;
    private final View bulkActionFavorite;
    private final View bulkActionHome;

    /**
     * Receives R.id.add_folder or R.id.set_basedir from the bar's favorite and home buttons,
     * together with the single selected directory.
     */
    public interface OnFolderItemClickListener {
        void onClick(@IdRes int menuItemId, CustomFile file);
    }

    /**
     * Told true when the bar is filled in and false whenever it is hidden; a null listener is
     * allowed.
     */
    public interface SelectionModeUiListener {
        void onSelectionModeChanged(boolean active);
    }

    public FileClickedHandler(FileExplorerActivity activity,
                              ResultListener<CustomFile> onItemClickListener,
                              ResultListener<List<CustomFile>> onCustomSearchClickListener,
                              OnFolderItemClickListener onFolderActionMenuClicked,
                              VideoExplorerListAdapter adapter,
                              FileDeleter fileDeleter,
                              SelectionModeUiListener selectionModeUiListener) {
        this.activity = activity;
        this.fileDeleter = fileDeleter;
        this.selectionModeUiListener = selectionModeUiListener;
        this.onItemClickListener = onItemClickListener;
        this.onCustomSearchClickListener = onCustomSearchClickListener;
        this.onFolderActionMenuClicked = onFolderActionMenuClicked;
        this.adapter = adapter;

        this.bulkActionsBar = activity.getBulkActionsBarView();
        this.bulkActionsClose = activity.getBulkActionsCloseView();
        this.bulkActionsTitle = activity.getBulkActionsTitleView();
        this.bulkActionCustomSearch = activity.getBulkActionCustomSearchView();
        this.bulkActionDelete = activity.getBulkActionDeleteView();
        this.bulkActionFavorite = activity.getBulkActionFavoriteView();
        this.bulkActionHome = activity.getBulkActionHomeView();
    }

    /**
     * Always returns true, and longPress is not read. A null tracker is accepted and falls through
     * to the plain-tap branch.
     */
    @Override
    public boolean onClick(CustomFile clickedFile, boolean longPress, SelectionTracker selectionTracker) {
        // need to check if we are in selection mode -> always update the selectionState
        if (selectionTracker != null && selectionTracker.hasSelection()) {
            this.onSelectionChanged(selectionTracker);
        } else if (isSelectionUiVisible()) {
            hideSelectionUi();
        } else {
            // A plain tap opens the file through the item listener, then stopSelectionMode hides
            // the bar and redraws the list.
            this.onItemClickListener.onResult(clickedFile);
            if (selectionTracker != null) {
                stopSelectionMode(selectionTracker);
            }
        }
        return true;
    }

    /**
     * A null tracker or an empty selection hides the bar. Otherwise the listener is told selection
     * mode is on before the bar is filled in.
     */
    public void onSelectionChanged(SelectionTracker selectionTracker) {
        if (selectionTracker == null) {
            hideSelectionUi();
            return;
        }

        if (!selectionTracker.hasSelection()) {
            hideSelectionUi();
            return;
        }

        setSelectionModeUiActive(true);
        showBulkActions(selectionTracker);

    }

    /**
     * Rebuilt in full on each call, so every listener captures the selection as it stands now.
     * Example: with two plain files selected, the title count is 2, custom search and delete show,
     * and favorite and home are hidden because they need exactly one directory.
     */
    private void showBulkActions(SelectionTracker selectionTracker) {
        // With no bar nothing is shown, although onSelectionChanged has already reported selection
        // mode as active.
        if (this.bulkActionsBar == null) {
            return;
        }
        List<CustomFile> selectedFiles = getSelectedFiles(selectionTracker);
        int size = selectedFiles.size();
        CustomFile singleSelectedFile = size == 1 ? selectedFiles.get(0) : null;
        boolean allSelectedFiles = allSelectedItemsAreFiles(selectedFiles);
        boolean singleSelectedDirectory = singleSelectedFile != null && singleSelectedFile.isDirectory();

        this.bulkActionsBar.setVisibility(View.VISIBLE);
        // bringToFront raises the bar above its sibling views so it is drawn over the list.
        this.bulkActionsBar.bringToFront();

        if (this.bulkActionsTitle != null) {
            this.bulkActionsTitle.setText(activity.getString(R.string.bulk_actions_selected_count, selectedFiles.size()));
        }

        if (this.bulkActionsClose != null) {
            this.bulkActionsClose.setOnClickListener(view -> stopSelectionMode(selectionTracker));
        }

        if (this.bulkActionCustomSearch != null) {
            // Custom search needs a non-empty selection with no directories; otherwise the view is
            // hidden and its listener removed.
            this.bulkActionCustomSearch.setVisibility(allSelectedFiles ? View.VISIBLE : View.GONE);
            this.bulkActionCustomSearch.setOnClickListener(allSelectedFiles ? view -> runCustomSearch(selectedFiles, selectionTracker) : null);
        }

        if (this.bulkActionDelete != null) {
            // Delete shows for any non-empty selection, including folders. The list can be empty
            // here only when the tracker held nothing but null keys.
            this.bulkActionDelete.setVisibility(selectedFiles.isEmpty() ? View.GONE : View.VISIBLE);
            this.bulkActionDelete.setOnClickListener(view -> runDelete(selectedFiles, selectionTracker));
        }

        if (this.bulkActionFavorite != null) {
            this.bulkActionFavorite.setVisibility(singleSelectedDirectory ? View.VISIBLE : View.GONE);
            this.bulkActionFavorite.setOnClickListener(singleSelectedDirectory
                    ? view -> runFolderAction(R.id.add_folder, selectedFiles, selectionTracker)
                    : null);
        }

        if (this.bulkActionHome != null) {
            this.bulkActionHome.setVisibility(singleSelectedDirectory ? View.VISIBLE : View.GONE);
            this.bulkActionHome.setOnClickListener(singleSelectedDirectory
                    ? view -> runFolderAction(R.id.set_basedir, selectedFiles, selectionTracker)
                    : null);
        }
    }

    /**
     * Converts each selected entry with FileUtility.createCustomFile. If any conversion returns
     * null, the whole search is dropped with a toast, so a partial list is never sent.
     */
    private void runCustomSearch(List<CustomFile> selectedFiles, SelectionTracker selectionTracker) {
        if (!selectedFiles.isEmpty()) {
            List<CustomFile> customFiles = new ArrayList<>();
            for (CustomFile selectedFile : selectedFiles) {
                CustomFile customFile = FileUtility.createCustomFile(selectedFile, activity);
                if (customFile == null) {
                    Toast.makeText(activity, "Please set the download location first", Toast.LENGTH_LONG).show();
                    stopSelectionMode(selectionTracker);
                    return;
                }
                customFiles.add(customFile);
            }

            if (!customFiles.isEmpty()) {
                onCustomSearchClickListener.onResult(customFiles);
            }
        }

        // Selection mode ends on every path, including an empty selection.
        stopSelectionMode(selectionTracker);
    }

    /**
     * Selection mode ends as soon as the dialog is shown, before the user answers. The pending
     * delete is unaffected because selectedFiles is a separate ArrayList built by
     * getSelectedFiles, not the tracker's selection.
     */
    private void runDelete(List<CustomFile> selectedFiles, SelectionTracker selectionTracker) {
        deleteFiles(selectedFiles);
        stopSelectionMode(selectionTracker);
    }

    /**
     * Acts only when the list holds exactly one entry; for any other size nothing is invoked, but
     * selection mode still ends.
     */
    private void runFolderAction(@IdRes int itemId, List<CustomFile> selectedFiles, SelectionTracker selectionTracker) {
        if (selectedFiles.size() == 1) {
            onFolderActionMenuClicked.onClick(itemId, selectedFiles.get(0));
        }
        stopSelectionMode(selectionTracker);
    }

    private void deleteFiles(List<CustomFile> selectedFiles) {
        // No dialog is built for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // The title counts every selected entry, folders included, for example "Delete 3 files".
        DialogOptions options = new DialogOptions("Delete " + selectedFiles.size() + " files", "Are you sure?", null,
                "Yes", "No");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fileDeleter.deleteFiles(selectedFiles, new ResultListener<List<CustomFile>>() {
                    @Override
                    public void onResult(List<CustomFile> result) {
                        View mainContentView = activity.getMainContentView();
                        // The snackbar appears only when the result list has as many entries as
                        // were selected. For example, if 3 are selected and 2 come back, no
                        // snackbar is shown, but the activity is still notified with those 2.
                        if (mainContentView != null && result.size() == selectedFiles.size()) {
                            Snackbar.make(mainContentView, "Deleted " + result.size() + " files", Snackbar.LENGTH_SHORT)
                                    .show();
                        }
                        // FILES_DELETED is sent only if the activity implements Notifyable.
                        if (activity instanceof Notifyable) {
                            activity.notify(Event.FILES_DELETED, result);
                        }
                    }
                });
            }
        };
        DialogCreator.buildConfirmDialog(activity, options, listener).show();
    }

    /**
     * Copies the tracker's keys into a new list and drops null keys. The cast assumes the
     * tracker's key type is CustomFile.
     */
    private List<CustomFile> getSelectedFiles(SelectionTracker selectionTracker) {
        List<CustomFile> selectedFiles = new ArrayList<>();
        for (CustomFile selectedFile : (Selection<CustomFile>) selectionTracker.getSelection()) {
            if (selectedFile != null) {
                selectedFiles.add(selectedFile);
            }
        }
        return selectedFiles;
    }

    /**
     * Returns false for an empty list, which keeps custom search hidden when nothing usable is
     * selected.
     */
    private boolean allSelectedItemsAreFiles(List<CustomFile> selectedFiles) {
        if (selectedFiles.isEmpty()) {
            return false;
        }

        for (CustomFile selectedFile : selectedFiles) {
            if (selectedFile == null || selectedFile.isDirectory()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Public so that callers can end selection mode. The full adapter refresh rebinds every row,
     * including rows that were bound while selected.
     */
    public void stopSelectionMode(SelectionTracker selectionTracker) {
        hideSelectionUi();
        if (selectionTracker != null && selectionTracker.hasSelection()) {
            selectionTracker.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Also detaches every bar listener, so a lambda holding an old selection list and tracker
     * cannot run after the bar is hidden. The tracker's selection itself is left untouched here.
     */
    private void hideSelectionUi() {
        setSelectionModeUiActive(false);
        if (this.bulkActionsBar != null) {
            this.bulkActionsBar.setVisibility(View.GONE);
        }
        if (this.bulkActionsClose != null) {
            this.bulkActionsClose.setOnClickListener(null);
        }
        if (this.bulkActionCustomSearch != null) {
            this.bulkActionCustomSearch.setOnClickListener(null);
        }
        if (this.bulkActionDelete != null) {
            this.bulkActionDelete.setOnClickListener(null);
        }
        if (this.bulkActionFavorite != null) {
            this.bulkActionFavorite.setOnClickListener(null);
        }
        if (this.bulkActionHome != null) {
            this.bulkActionHome.setOnClickListener(null);
        }
    }

    /**
     * The bar's visibility stands in for the selection-mode state; no separate flag is kept.
     */
    private boolean isSelectionUiVisible() {
        return this.bulkActionsBar != null && this.bulkActionsBar.getVisibility() == View.VISIBLE;
    }

    private void setSelectionModeUiActive(boolean active) {
        if (selectionModeUiListener != null) {
            selectionModeUiListener.onSelectionModeChanged(active);
        }
    }
}
