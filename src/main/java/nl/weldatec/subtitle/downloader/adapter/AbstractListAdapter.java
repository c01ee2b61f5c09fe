/*
 * Holds the item list behind a BaseAdapter: counts and lookups read it directly, each row's id is
 * its position, and setData keeps the caller's list itself, not a copy, then refreshes attached
 * views.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items; subclasses draw the rows.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {
    private List<T> data = new ArrayList<>();

    public abstract String getItemText(T item);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
