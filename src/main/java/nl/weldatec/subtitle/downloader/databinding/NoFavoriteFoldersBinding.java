/*
 * Gives typed access to the LinearLayout at the root of the no_favorite_folders layout, which has
 * no child views bound. Both inflate overloads feed the new view into bind, which rejects null and
 * casts. A binding therefore exists only for a root that really is a LinearLayout.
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

public final class NoFavoriteFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NoFavoriteFoldersBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoFavoriteFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. It is added to afterwards, and
   * only when attachToParent is true, so a null parent works only with attachToParent false.
   */
  @NonNull
  public static NoFavoriteFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_favorite_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoFavoriteFoldersBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root is the only check that the view matches the layout; a wrong type fails with
    // ClassCastException.
    return new NoFavoriteFoldersBinding((LinearLayout) rootView);
  }
}
