/*
 * Array adapter whose filter never narrows anything: each filtering pass reports the whole items
 * list and its size, then tells attached views to refresh.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitle.downloader.R;

public class CustomArrayAdapter<T> extends ArrayAdapter<T> {

    private Filter filter = new NoFilter();

    /**
     * With the one-argument constructor this list stays empty and separate from the adapter's own
     * data, so the filter reports a count of zero.
     */
    public List<T> items = new ArrayList<T>();

    public CustomArrayAdapter(Context context) {
        super(context, R.layout.dropdown_item);
    }

    public CustomArrayAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public Filter getFilter(){
        return filter;
    }

    private class NoFilter extends Filter{

        protected FilterResults performFiltering(CharSequence text){
            FilterResults results = new FilterResults();
            results.values = items;
            results.count = items.size();
            return results;
        }

        protected void publishResults(CharSequence text, FilterResults results){
            // The results are ignored; only a refresh is triggered, since filtering never replaces
            // the adapter's data.
            notifyDataSetChanged();
        }
    }
}
