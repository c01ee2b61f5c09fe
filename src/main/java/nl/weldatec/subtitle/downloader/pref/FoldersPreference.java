/*
 * Opens a "Favorite folders" dialog on click, filled from a location and folder set that each
 * subclass supplies. onClick builds the body through onCreateDialogView. That method first stores
 * the PrefUtils singleton in the shared field and only then calls getFolders, because subclasses
 * read that field there. An empty set gives a placeholder view; otherwise the folders appear in a
 * drag-sortable list.
 */
package nl.weldatec.subtitle.downloader.pref;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.preference.Preference;

import java.util.ArrayList;
import java.util.Set;

import nl.weldatec.apps.dragsortlistview.lib.DragSortListView;
import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.adapter.FoldersAdapter;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.DialogOptions;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public abstract class FoldersPreference extends Preference {

    /**
     * Null until onCreateDialogView runs; subclasses read it inside getFolders.
     */
    protected PrefUtils prefUtils;

    public FoldersPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoldersPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // The view is rebuilt on every click, so the dialog always reflects the current stored
        // folders; the listener only dismisses the dialog.
        DialogCreator.buildConfirmDialog(getContext(), new DialogOptions("Favorite folders", null, onCreateDialogView(), "", "Close"), (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss()).show();
    }

    protected View onCreateDialogView() {
        // Must come before getFolders, since subclass implementations dereference prefUtils.
        prefUtils = PrefUtils.getInstance();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Set<String> folders = getFolders();
        // no favorites: show a placeholder view instead of the list
        if (folders.isEmpty()) {
            return inflater.inflate(R.layout.no_favorite_folders, null);
        }
        FoldersAdapter adapter = new FoldersAdapter(getContext());
        // Tells the adapter which storage location the listed paths belong to.
        adapter.setDownloadLocation(getDownloadLocation());
        DragSortListView view = (DragSortListView) inflater.inflate(R.layout.drag_sort_listview_folders, null);
        // The set is copied into a list for the adapter; the displayed order is the set's
        // iteration order.
        adapter.addItems(new ArrayList<>(folders));
        view.setAdapter(adapter);
        return view;
    }

    protected abstract DownloadLocation getDownloadLocation();

    protected abstract Set<String> getFolders();
}
