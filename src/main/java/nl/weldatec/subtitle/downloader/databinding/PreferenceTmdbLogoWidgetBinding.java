/*
 * Binds the preference_tmdb_logo_widget layout, a FrameLayout root with one ImageView exposed as
 * tmdbLogoView. inflate builds the tree and passes it to bind. bind fetches the image by id and
 * either returns a complete binding or throws naming the missing id.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class PreferenceTmdbLogoWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tmdbLogoView;

  private PreferenceTmdbLogoWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tmdbLogoView) {
    this.rootView = rootView;
    this.tmdbLogoView = tmdbLogoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceTmdbLogoWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceTmdbLogoWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to size the root; attaching is done separately so
    // that both overloads share one path.
    View root = inflater.inflate(R.layout.preference_tmdb_logo_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceTmdbLogoWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is a single lookup, so when the block is left early, id can only be R.id.tmdbLogoView.
    missingId: {
      id = R.id.tmdbLogoView;
      ImageView tmdbLogoView = ViewBindings.findChildViewById(rootView, id);
      if (tmdbLogoView == null) {
        break missingId;
      }

      // The root is cast without a check of its own, so a root that is not a FrameLayout throws
      // ClassCastException after the child was found.
      return new PreferenceTmdbLogoWidgetBinding((FrameLayout) rootView, tmdbLogoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
