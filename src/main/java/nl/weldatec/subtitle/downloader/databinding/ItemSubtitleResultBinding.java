/*
 * Gives typed access to the eight views of the item_subtitle_result layout, among them two chips,
 * a progress bar and three images. inflate creates the view tree, optionally adds it to a parent,
 * and then hands it to bind. bind checks the eight ids one after another and constructs the holder
 * only when all are present. The first absent id ends the process with a NullPointerException that
 * carries that id's resource name. Every field of a returned binding is therefore non-null and
 * refers to a view inside rootView.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import nl.weldatec.subtitle.downloader.R;

public final class ItemSubtitleResultBinding implements ViewBinding {
  /**
   * Top-level view of the row. getRoot returns it, and bind requires the inflated root to be a
   * LinearLayout because of the cast before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView subtitleActionIcon;

  @NonNull
  public final TextView subtitleActionText;

  @NonNull
  public final ProgressBar subtitleDownloadProgress;

  @NonNull
  public final ImageView subtitleDownloadedIcon;

  @NonNull
  public final Chip subtitleLanguage;

  @NonNull
  public final Chip subtitleProvider;

  @NonNull
  public final ImageView subtitleSyncIcon;

  @NonNull
  public final TextView subtitleTitle;

  private ItemSubtitleResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView subtitleActionIcon, @NonNull TextView subtitleActionText,
      @NonNull ProgressBar subtitleDownloadProgress, @NonNull ImageView subtitleDownloadedIcon,
      @NonNull Chip subtitleLanguage, @NonNull Chip subtitleProvider,
      @NonNull ImageView subtitleSyncIcon, @NonNull TextView subtitleTitle) {
    this.rootView = rootView;
    this.subtitleActionIcon = subtitleActionIcon;
    this.subtitleActionText = subtitleActionText;
    this.subtitleDownloadProgress = subtitleDownloadProgress;
    this.subtitleDownloadedIcon = subtitleDownloadedIcon;
    this.subtitleLanguage = subtitleLanguage;
    this.subtitleProvider = subtitleProvider;
    this.subtitleSyncIcon = subtitleSyncIcon;
    this.subtitleTitle = subtitleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtitleResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means no layout parameters come from a container; an adapter that
    // needs them should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtitleResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the call returns the new root. When attachToParent
    // is true, the root is then added to the parent with addView.
    View root = inflater.inflate(R.layout.item_subtitle_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtitleResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each step stores the id before looking it up, so a break leaves id pointing at the view that
    // was not found. Example: when the subtitleLanguage chip is missing, id holds
    // R.id.subtitleLanguage, and the provider, sync icon and title lookups are skipped.
    missingId: {
      id = R.id.subtitleActionIcon;
      ImageView subtitleActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleActionIcon == null) {
        break missingId;
      }

      id = R.id.subtitleActionText;
      TextView subtitleActionText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleActionText == null) {
        break missingId;
      }

      id = R.id.subtitleDownloadProgress;
      ProgressBar subtitleDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDownloadProgress == null) {
        break missingId;
      }

      id = R.id.subtitleDownloadedIcon;
      ImageView subtitleDownloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDownloadedIcon == null) {
        break missingId;
      }

      id = R.id.subtitleLanguage;
      Chip subtitleLanguage = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLanguage == null) {
        break missingId;
      }

      id = R.id.subtitleProvider;
      Chip subtitleProvider = ViewBindings.findChildViewById(rootView, id);
      if (subtitleProvider == null) {
        break missingId;
      }

      id = R.id.subtitleSyncIcon;
      ImageView subtitleSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSyncIcon == null) {
        break missingId;
      }

      id = R.id.subtitleTitle;
      TextView subtitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded. The order of arguments must match the
      // constructor's parameter order, since several of them share a type.
      return new ItemSubtitleResultBinding((LinearLayout) rootView, subtitleActionIcon,
          subtitleActionText, subtitleDownloadProgress, subtitleDownloadedIcon, subtitleLanguage,
          subtitleProvider, subtitleSyncIcon, subtitleTitle);
    }
    // Builds the error text from the resource name of the id that failed, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
