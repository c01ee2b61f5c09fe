/*
 * Wraps the material_nav_header layout, whose LinearLayout root has no child views exposed as
 * fields. inflate builds the header, optionally attaches it, and passes it to bind. bind checks
 * the root for null and casts it.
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

public final class MaterialNavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MaterialNavHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the header is inflated detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the header root, not the parent, is cast in bind.
    View root = inflater.inflate(R.layout.material_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialNavHeaderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so null is rejected explicitly before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MaterialNavHeaderBinding((LinearLayout) rootView);
  }
}
