/*
 * Keeps typed references to the four children of one inflated settings home row, so callers can
 * set the icon, title, summary and divider without looking them up again. Both inflate overloads
 * end in bind. bind resolves each child by id and either builds the binding or throws, naming the
 * first id it could not find.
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

/**
 * Binding for item_settings_home_entry, one row of the settings home lists. The root is a
 * LinearLayout.
 */
public final class ItemSettingsHomeEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View homeItemDivider;

  @NonNull
  public final ImageView homeItemIcon;

  @NonNull
  public final TextView homeItemSummary;

  @NonNull
  public final TextView homeItemTitle;

  private ItemSettingsHomeEntryBinding(@NonNull LinearLayout rootView,
      @NonNull View homeItemDivider, @NonNull ImageView homeItemIcon,
      @NonNull TextView homeItemSummary, @NonNull TextView homeItemTitle) {
    this.rootView = rootView;
    this.homeItemDivider = homeItemDivider;
    this.homeItemIcon = homeItemIcon;
    this.homeItemSummary = homeItemSummary;
    this.homeItemTitle = homeItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsHomeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the row's root layout_ attributes are not applied, because the
    // inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsHomeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_settings_home_entry, parent, false);
    // The inflater is called with attach set to false so that it returns the row's own root. With
    // attach set to true it would return parent, and bind's cast to LinearLayout would then fail.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsHomeEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. Breaking out of the labelled block therefore
    // leaves id holding the first missing view, checked in the order divider, icon, summary,
    // title.
    missingId: {
      id = R.id.homeItemDivider;
      View homeItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeItemDivider == null) {
        break missingId;
      }

      id = R.id.homeItemIcon;
      ImageView homeItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeItemIcon == null) {
        break missingId;
      }

      id = R.id.homeItemSummary;
      TextView homeItemSummary = ViewBindings.findChildViewById(rootView, id);
      if (homeItemSummary == null) {
        break missingId;
      }

      id = R.id.homeItemTitle;
      TextView homeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeItemTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Any other view type throws
      // ClassCastException here, even when all four children were found.
      return new ItemSettingsHomeEntryBinding((LinearLayout) rootView, homeItemDivider,
          homeItemIcon, homeItemSummary, homeItemTitle);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its resource
    // name for the message, so a missing child never yields a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
