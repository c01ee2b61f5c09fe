/*
 * Holds one row of a RecyclerView list of CustomFile entries. The constructor finds the row's
 * text, image and progress views once. getItemDetails turns the holder's current adapter position
 * into a MyItemDetail for the selection library, and bind shows selection on the row.
 */
package nl.weldatec.subtitle.downloader.adapter.selection;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.model.CustomFile;

public class ViewHolder extends RecyclerView.ViewHolder{
    public final TextView mTextView;
    public final ImageView mImageView;
    public final ProgressBar mProgressBar;
    private List<CustomFile> data;

    public ViewHolder(LinearLayout v, List<CustomFile> data) {
        super(v);
        this.data = data;
        mTextView = v.findViewById(R.id.textViewVideoExplorerItem);
        mImageView = v.findViewById(R.id.imageViewVideoExplorerItem);
        mProgressBar = v.findViewById(R.id.progressBarVideoExplorerItem);
    }

    public ItemDetailsLookup.ItemDetails getItemDetails() {
        int position = getBindingAdapterPosition();
        // NO_POSITION means the holder is not tied to an adapter slot. The size check stops
        // data.get from throwing when, for example, position is 5 and the list holds 5 items. In
        // either case the method returns null.
        if(position != RecyclerView.NO_POSITION && position < data.size()) {
            return new MyItemDetail(position, data.get(position));
        }
        return null;
    }

    public final void bind(CustomFile customFile, boolean selected){
        // Only the activated state changes here, and customFile is not read.
        itemView.setActivated(selected);
    }
}
