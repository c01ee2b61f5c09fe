package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_changelog: summary, empty text and the container the versions are added
 * to. The root is a NestedScrollView.
 */
public final class FragmentChangelogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView changelogEmpty;

  @NonNull
  public final TextView changelogSummary;

  @NonNull
  public final LinearLayout changelogVersionsContainer;

  private FragmentChangelogBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView changelogEmpty, @NonNull TextView changelogSummary,
      @NonNull LinearLayout changelogVersionsContainer) {
    this.rootView = rootView;
    this.changelogEmpty = changelogEmpty;
    this.changelogSummary = changelogSummary;
    this.changelogVersionsContainer = changelogVersionsContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangelogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangelogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_changelog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangelogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.changelogEmpty;
      TextView changelogEmpty = ViewBindings.findChildViewById(rootView, id);
      if (changelogEmpty == null) {
        break missingId;
      }

      id = R.id.changelogSummary;
      TextView changelogSummary = ViewBindings.findChildViewById(rootView, id);
      if (changelogSummary == null) {
        break missingId;
      }

      id = R.id.changelogVersionsContainer;
      LinearLayout changelogVersionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (changelogVersionsContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentChangelogBinding((NestedScrollView) rootView, changelogEmpty,
          changelogSummary, changelogVersionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
