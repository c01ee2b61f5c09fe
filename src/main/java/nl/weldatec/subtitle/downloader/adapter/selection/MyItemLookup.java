/*
 * Finds the row under a touch for the selection library and returns the details that row's holder
 * reports.
 */
package nl.weldatec.subtitle.downloader.adapter.selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

import nl.weldatec.subtitle.downloader.model.CustomFile;

public class MyItemLookup extends ItemDetailsLookup<CustomFile> {

    private final RecyclerView recyclerView;

    public MyItemLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ItemDetails<CustomFile> getItemDetails(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view != null) {
            // The cast expects every child holder to be a ViewHolder offering getItemDetails.
            return ((ViewHolder) recyclerView.getChildViewHolder(view)).getItemDetails();
        }
        // No row under the touch.
        return null;
    }
}
