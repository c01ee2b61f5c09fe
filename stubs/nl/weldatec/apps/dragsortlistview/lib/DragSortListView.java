// Stand-in for the DragSortListView library (nl.weldatec.apps.dragsortlistview, not on Maven Central): a plain ListView.
package nl.weldatec.apps.dragsortlistview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {
    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
