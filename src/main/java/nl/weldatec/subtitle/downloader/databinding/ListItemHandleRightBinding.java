/*
 * Binds the list_item_handle_right layout: a RelativeLayout root holding a drag-handle image and a
 * CheckedTextView. inflate creates the row, optionally adds it to a parent, and passes it to bind.
 * bind looks up both children by id. It returns a binding only when both are present; otherwise it
 * throws, naming the first missing id.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class ListItemHandleRightBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind requires the layout root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final CheckedTextView text;

  private ListItemHandleRightBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dragHandle, @NonNull CheckedTextView text) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHandleRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout parameters applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHandleRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this row and not the parent. An optional attach
    // follows.
    View root = inflater.inflate(R.layout.list_item_handle_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHandleRightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The ids here use drag_handle and text as written in the layout. Example: if drag_handle is
    // missing, id stays R.id.drag_handle and text is never searched.
    missingId: {
      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.text;
      CheckedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListItemHandleRightBinding((RelativeLayout) rootView, dragHandle, text);
    }
    // Converts the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
