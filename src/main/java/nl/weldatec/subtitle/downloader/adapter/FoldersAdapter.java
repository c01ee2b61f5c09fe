/*
 * Feeds folder paths to a drag-sort list as text rows and writes each removal through PrefUtils
 * for the current DownloadLocation; the list only grows through addItems.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.weldatec.apps.dragsortlistview.lib.DragSortListView;
import nl.weldatec.subtitle.downloader.databinding.ListItemHandleRightBinding;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

/**
 * Favourite folders of one location in a drag-sort list. A folder removed from the list is removed
 * from the stored favourites too.
 */
public class FoldersAdapter extends BaseAdapter implements DragSortListView.RemoveListener {
    protected LayoutInflater layoutInflater;
    protected PrefUtils prefUtils;
    private final List<String> items = new ArrayList<>();
    /**
     * Must be set before any removal, since remove passes it to PrefUtils.
     */
    private DownloadLocation downloadLocation;

    public FoldersAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        prefUtils = PrefUtils.getInstance();
    }

    public void setDownloadLocation(DownloadLocation downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    /**
     * Appends without checking for duplicates; adding the same list twice shows every folder
     * twice.
     */
    public void addItems(List<String> folders) {
        items.addAll(folders);
        notifyDataSetChanged();
    }

    @Override
    public void remove(int which) {
        // items.remove returns the removed path, so the screen and the stored favourites drop the
        // same folder; an index outside the list throws before PrefUtils is called.
        prefUtils.removeFolder(downloadLocation, items.remove(which));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again instead of inflated anew.
        ListItemHandleRightBinding binding = convertView == null
                ? ListItemHandleRightBinding.inflate(layoutInflater, parent, false)
                : ListItemHandleRightBinding.bind(convertView);
        binding.text.setText(items.get(position));
        return binding.getRoot();
    }
}
