/*
 * Holds typed references to the views of the item_settings_option layout, so callers reach them as
 * fields instead of repeating lookups. Both inflate overloads build the view tree and pass its
 * root to bind. Code that already has an inflated view can call bind directly. bind looks up the
 * six child views by id and builds the holder only when every one is found; otherwise it throws an
 * exception naming the first missing id. A binding that is returned therefore never has a null
 * field.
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

import com.google.android.material.checkbox.MaterialCheckBox;

import nl.weldatec.subtitle.downloader.R;

public final class ItemSettingsOptionBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the incoming view to LinearLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionChevron;

  @NonNull
  public final View optionDivider;

  @NonNull
  public final TextView optionSummary;

  @NonNull
  public final MaterialCheckBox optionSwitch;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final TextView optionValue;

  private ItemSettingsOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView optionChevron, @NonNull View optionDivider,
      @NonNull TextView optionSummary, @NonNull MaterialCheckBox optionSwitch,
      @NonNull TextView optionTitle, @NonNull TextView optionValue) {
    this.rootView = rootView;
    this.optionChevron = optionChevron;
    this.optionDivider = optionDivider;
    this.optionSummary = optionSummary;
    this.optionSwitch = optionSwitch;
    this.optionTitle = optionTitle;
    this.optionValue = optionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against any container
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout parameters can be generated from it. Attaching is done
    // separately below because inflate with attachToRoot true returns the parent, not the inflated
    // root.
    View root = inflater.inflate(R.layout.item_settings_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block exits on the first null lookup with id still holding the failed id.
    // Example: if optionSummary is absent, id equals R.id.optionSummary when control leaves, and
    // optionSwitch, optionTitle and optionValue are never looked up.
    missingId: {
      id = R.id.optionChevron;
      ImageView optionChevron = ViewBindings.findChildViewById(rootView, id);
      if (optionChevron == null) {
        break missingId;
      }

      id = R.id.optionDivider;
      View optionDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionDivider == null) {
        break missingId;
      }

      id = R.id.optionSummary;
      TextView optionSummary = ViewBindings.findChildViewById(rootView, id);
      if (optionSummary == null) {
        break missingId;
      }

      id = R.id.optionSwitch;
      MaterialCheckBox optionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optionSwitch == null) {
        break missingId;
      }

      id = R.id.optionTitle;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.optionValue;
      TextView optionValue = ViewBindings.findChildViewById(rootView, id);
      if (optionValue == null) {
        break missingId;
      }

      return new ItemSettingsOptionBinding((LinearLayout) rootView, optionChevron, optionDivider,
          optionSummary, optionSwitch, optionTitle, optionValue);
    }
    // Converts the numeric id into its package:type/entry resource name, so the message reads by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
