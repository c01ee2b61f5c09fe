/*
 * Wraps the drag_sort_listview layout, whose root is itself the DragSortListView. bind casts the
 * root once and stores it both as the root and as listViewQueue, so no child lookup happens and
 * both fields refer to one object.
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

public final class DragSortListviewBinding implements ViewBinding {
  @NonNull
  private final DragSortListView rootView;

  @NonNull
  public final DragSortListView listViewQueue;

  private DragSortListviewBinding(@NonNull DragSortListView rootView,
      @NonNull DragSortListView listViewQueue) {
    this.rootView = rootView;
    this.listViewQueue = listViewQueue;
  }

  @Override
  @NonNull
  public DragSortListView getRoot() {
    return rootView;
  }

  @NonNull
  public static DragSortListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragSortListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drag_sort_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragSortListviewBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java. Without this check, a null root would pass the casts and
    // yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    DragSortListView listViewQueue = (DragSortListView) rootView;

    return new DragSortListviewBinding((DragSortListView) rootView, listViewQueue);
  }
}
