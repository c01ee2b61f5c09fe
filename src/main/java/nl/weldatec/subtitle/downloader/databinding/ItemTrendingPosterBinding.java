/*
 * Provides typed fields for the item_trending_poster layout: a poster image, a rating text and a
 * title text inside a MaterialCardView root. inflate builds the card, attaches it only on request,
 * and delegates to bind. bind looks up the three children and returns a binding only when all are
 * found. Otherwise it throws, naming the first missing id.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import nl.weldatec.subtitle.downloader.R;

public final class ItemTrendingPosterBinding implements ViewBinding {
  /**
   * Card root returned by getRoot. It is set from a cast in bind, so the layout's root must be a
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final TextView posterRating;

  @NonNull
  public final TextView posterTitle;

  private ItemTrendingPosterBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView posterImage, @NonNull TextView posterRating,
      @NonNull TextView posterTitle) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.posterRating = posterRating;
    this.posterTitle = posterTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendingPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the poster card, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.item_trending_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingPosterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Example: if posterRating is absent, the break leaves id as R.id.posterRating and posterTitle
    // is never looked up.
    missingId: {
      id = R.id.posterImage;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.posterRating;
      TextView posterRating = ViewBindings.findChildViewById(rootView, id);
      if (posterRating == null) {
        break missingId;
      }

      id = R.id.posterTitle;
      TextView posterTitle = ViewBindings.findChildViewById(rootView, id);
      if (posterTitle == null) {
        break missingId;
      }

      return new ItemTrendingPosterBinding((MaterialCardView) rootView, posterImage, posterRating,
          posterTitle);
    }
    // Resolves the failed id to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
