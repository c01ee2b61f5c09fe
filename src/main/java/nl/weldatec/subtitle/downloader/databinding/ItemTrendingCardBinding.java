/*
 * Exposes the item_trending_card layout's title, year, type chip and search button as typed
 * fields, with a MaterialCardView as root. inflate builds the card and optionally adds it to a
 * parent before delegating to bind. bind finds the four children by id in order. It returns a
 * holder only if every one exists; otherwise it throws an exception naming the first missing id.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import nl.weldatec.subtitle.downloader.R;

public final class ItemTrendingCardBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot. bind casts the given view to MaterialCardView, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton trendingItemSearchBtn;

  @NonNull
  public final TextView trendingItemTitle;

  @NonNull
  public final Chip trendingItemTypeBadge;

  @NonNull
  public final TextView trendingItemYear;

  private ItemTrendingCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton trendingItemSearchBtn, @NonNull TextView trendingItemTitle,
      @NonNull Chip trendingItemTypeBadge, @NonNull TextView trendingItemYear) {
    this.rootView = rootView;
    this.trendingItemSearchBtn = trendingItemSearchBtn;
    this.trendingItemTitle = trendingItemTitle;
    this.trendingItemTypeBadge = trendingItemTypeBadge;
    this.trendingItemYear = trendingItemYear;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated card rather than the parent, because attachToRoot is false. An optional
    // attach follows through addView.
    View root = inflater.inflate(R.layout.item_trending_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Every failed lookup breaks here with id set to the view being sought. Example: if
    // trendingItemTypeBadge is missing, id is R.id.trendingItemTypeBadge, and trendingItemYear is
    // not searched.
    missingId: {
      id = R.id.trendingItemSearchBtn;
      MaterialButton trendingItemSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (trendingItemSearchBtn == null) {
        break missingId;
      }

      id = R.id.trendingItemTitle;
      TextView trendingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (trendingItemTitle == null) {
        break missingId;
      }

      id = R.id.trendingItemTypeBadge;
      Chip trendingItemTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (trendingItemTypeBadge == null) {
        break missingId;
      }

      id = R.id.trendingItemYear;
      TextView trendingItemYear = ViewBindings.findChildViewById(rootView, id);
      if (trendingItemYear == null) {
        break missingId;
      }

      return new ItemTrendingCardBinding((MaterialCardView) rootView, trendingItemSearchBtn,
          trendingItemTitle, trendingItemTypeBadge, trendingItemYear);
    }
    // Names the missing view by resource name in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
