/*
 * Wraps the root LinearLayout of the new_features_dialog layout so a caller gets it already typed.
 * The layout exposes no child views here, so the binding holds only the root. Both inflate
 * overloads end in bind, so every path goes through the same null check and cast.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.weldatec.subtitle.downloader.R;

public final class NewFeaturesDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewFeaturesDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFeaturesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this one with no parent and attachToParent false, which gives
   * a detached view.
   */
  @NonNull
  public static NewFeaturesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the inflater the parent with attach false lets it build the root's layout params
    // from that parent, while adding the view stays with the step below. With attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.new_features_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFeaturesDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here rather than producing a
    // binding.
    return new NewFeaturesDialogBinding((LinearLayout) rootView);
  }
}
