/*
 * Ties the five child views of layout fragment_tmdb_search_results to typed fields. Both inflate
 * overloads lead to bind, which finds the views one by one, breaks out at the first missing id to
 * throw with its resource name, and otherwise builds the binding with the root cast to
 * LinearLayout. The instance only holds final references into one inflated tree.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_tmdb_search_results: the result list with its progress bar, empty text and
 * native ad slot. The root is a LinearLayout.
 */
public final class FragmentTmdbSearchResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchResultsEmpty;

  @NonNull
  public final FrameLayout searchResultsNativeAdContainer;

  /**
   * Declared as plain View, so the layout may use any widget for this id; bind only checks that it
   * exists.
   */
  @NonNull
  public final View searchResultsNativeAdDivider;

  @NonNull
  public final ProgressBar searchResultsProgress;

  @NonNull
  public final RecyclerView searchResultsRecycler;

  /**
   * Private; bind alone calls it, after every view has been found.
   */
  private FragmentTmdbSearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchResultsEmpty, @NonNull FrameLayout searchResultsNativeAdContainer,
      @NonNull View searchResultsNativeAdDivider, @NonNull ProgressBar searchResultsProgress,
      @NonNull RecyclerView searchResultsRecycler) {
    this.rootView = rootView;
    this.searchResultsEmpty = searchResultsEmpty;
    this.searchResultsNativeAdContainer = searchResultsNativeAdContainer;
    this.searchResultsNativeAdDivider = searchResultsNativeAdDivider;
    this.searchResultsProgress = searchResultsProgress;
    this.searchResultsRecycler = searchResultsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTmdbSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Root layout_ attributes are lost without a parent, so the container that later adds this
    // view decides its LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTmdbSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tmdb_search_results, parent, false);
    // parent already shaped the LayoutParams during inflate, so this addView keeps the layout's
    // sizes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTmdbSearchResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and reaches the throw with id holding the
    // missing id; for example, if searchResultsProgress is absent, the three lookups before it
    // succeed and searchResultsRecycler is never looked up.
    missingId: {
      id = R.id.searchResultsEmpty;
      TextView searchResultsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsEmpty == null) {
        break missingId;
      }

      id = R.id.searchResultsNativeAdContainer;
      FrameLayout searchResultsNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.searchResultsNativeAdDivider;
      View searchResultsNativeAdDivider = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsNativeAdDivider == null) {
        break missingId;
      }

      id = R.id.searchResultsProgress;
      ProgressBar searchResultsProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsProgress == null) {
        break missingId;
      }

      id = R.id.searchResultsRecycler;
      RecyclerView searchResultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the top view of the layout is not a LinearLayout.
      return new FragmentTmdbSearchResultsBinding((LinearLayout) rootView, searchResultsEmpty,
          searchResultsNativeAdContainer, searchResultsNativeAdDivider, searchResultsProgress,
          searchResultsRecycler);
    }
    // Produces a name like nl.weldatec.subtitle.downloader:id/searchResultsRecycler for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
