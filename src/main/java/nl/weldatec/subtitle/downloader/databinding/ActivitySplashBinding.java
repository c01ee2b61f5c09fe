/*
 * Binds the activity_splash layout. inflate builds the views and calls bind, which requires a
 * child with id llStartPanel and a LinearLayout root, and throws otherwise.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStartPanel;

  private ActivitySplashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStartPanel) {
    this.rootView = rootView;
    this.llStartPanel = llStartPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView and not by the inflater, so parent must be non-null
    // when it is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.llStartPanel;
      LinearLayout llStartPanel = ViewBindings.findChildViewById(rootView, id);
      if (llStartPanel == null) {
        break missingId;
      }

      // Both fields are LinearLayouts, and the root cast fails with ClassCastException if the
      // layout's root type is anything else.
      return new ActivitySplashBinding((LinearLayout) rootView, llStartPanel);
    }
    // This is reached only when llStartPanel was not found, and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
