// Stand-in for the DragSortListView library (nl.weldatec.apps.dragsortlistview, not on Maven Central): a plain ListView.
package nl.weldatec.apps.dragsortlistview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private RemoveListener removeListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An adapter that is a RemoveListener hears the removals, as with the library.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        removeListener = adapter instanceof RemoveListener ? (RemoveListener) adapter : null;
    }

    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    public interface RemoveListener {
        void remove(int which);
    }
}
