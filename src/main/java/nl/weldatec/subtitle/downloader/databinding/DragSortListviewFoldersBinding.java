/*
 * Wraps the drag_sort_listview_folders layout, whose root view is the DragSortListView itself.
 * bind stores that same object as both the root and foldersDragListView, without any lookup by id.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.weldatec.apps.dragsortlistview.lib.DragSortListView;
import nl.weldatec.subtitle.downloader.R;

public final class DragSortListviewFoldersBinding implements ViewBinding {
  @NonNull
  private final DragSortListView rootView;

  @NonNull
  public final DragSortListView foldersDragListView;

  private DragSortListviewFoldersBinding(@NonNull DragSortListView rootView,
      @NonNull DragSortListView foldersDragListView) {
    this.rootView = rootView;
    this.foldersDragListView = foldersDragListView;
  }

  @Override
  @NonNull
  public DragSortListView getRoot() {
    return rootView;
  }

  @NonNull
  public static DragSortListviewFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragSortListviewFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate always passes false to the inflater and then adds the root itself, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.drag_sort_listview_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragSortListviewFoldersBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView", instead of producing a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DragSortListView foldersDragListView = (DragSortListView) rootView;

    return new DragSortListviewFoldersBinding((DragSortListView) rootView, foldersDragListView);
  }
}
