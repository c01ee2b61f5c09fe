/*
 * Wraps the list_item_2_line layout, whose root is a single TextView with no child views to look
 * up. inflate creates it, attaches it if asked, and delegates to bind. bind rejects null and casts
 * the root to TextView.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.weldatec.subtitle.downloader.R;

public final class ListItem2LineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ListItem2LineBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItem2LineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItem2LineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the TextView itself rather than the parent, because attaching is handled separately.
    View root = inflater.inflate(R.layout.list_item_2_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItem2LineBinding bind(@NonNull View rootView) {
    // The annotation does not stop nulls at run time, so this explicit check throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItem2LineBinding((TextView) rootView);
  }
}
