/*
 * Wraps the item_tmdb_search_result layout: a poster image and four text views for actors, title,
 * type and year. inflate creates and optionally attaches the row, then delegates to bind. bind
 * resolves every child id in sequence and stops at the first absent one with an exception naming
 * it. A binding instance is created only when all five views exist and the root is a LinearLayout.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class ItemTmdbSearchResultBinding implements ViewBinding {
  /**
   * Root returned by getRoot. The cast in bind means a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tmdbResultActors;

  @NonNull
  public final ImageView tmdbResultPoster;

  @NonNull
  public final TextView tmdbResultTitle;

  @NonNull
  public final TextView tmdbResultType;

  @NonNull
  public final TextView tmdbResultYear;

  private ItemTmdbSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tmdbResultActors, @NonNull ImageView tmdbResultPoster,
      @NonNull TextView tmdbResultTitle, @NonNull TextView tmdbResultType,
      @NonNull TextView tmdbResultYear) {
    this.rootView = rootView;
    this.tmdbResultActors = tmdbResultActors;
    this.tmdbResultPoster = tmdbResultPoster;
    this.tmdbResultTitle = tmdbResultTitle;
    this.tmdbResultType = tmdbResultType;
    this.tmdbResultYear = tmdbResultYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTmdbSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout parameters are applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTmdbSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so inflate returns the row itself. When requested, attaching is
    // done by addView afterwards.
    View root = inflater.inflate(R.layout.item_tmdb_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTmdbSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break from this block carries the current id to the error path. Example: with
    // tmdbResultType missing, id is R.id.tmdbResultType, and tmdbResultYear is never looked up.
    missingId: {
      id = R.id.tmdbResultActors;
      TextView tmdbResultActors = ViewBindings.findChildViewById(rootView, id);
      if (tmdbResultActors == null) {
        break missingId;
      }

      id = R.id.tmdbResultPoster;
      ImageView tmdbResultPoster = ViewBindings.findChildViewById(rootView, id);
      if (tmdbResultPoster == null) {
        break missingId;
      }

      id = R.id.tmdbResultTitle;
      TextView tmdbResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tmdbResultTitle == null) {
        break missingId;
      }

      id = R.id.tmdbResultType;
      TextView tmdbResultType = ViewBindings.findChildViewById(rootView, id);
      if (tmdbResultType == null) {
        break missingId;
      }

      id = R.id.tmdbResultYear;
      TextView tmdbResultYear = ViewBindings.findChildViewById(rootView, id);
      if (tmdbResultYear == null) {
        break missingId;
      }

      return new ItemTmdbSearchResultBinding((LinearLayout) rootView, tmdbResultActors,
          tmdbResultPoster, tmdbResultTitle, tmdbResultType, tmdbResultYear);
    }
    // Resolves the id to its resource name for a readable message before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
