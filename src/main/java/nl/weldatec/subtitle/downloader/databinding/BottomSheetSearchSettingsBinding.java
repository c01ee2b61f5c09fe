/*
 * Binds the bottom_sheet_search_settings layout: three LinearLayout/TextView pairs named for
 * download location, language and providers, plus an open-all-settings button. inflate builds the
 * view tree and passes it to bind. bind checks seven child ids in a fixed order and throws on the
 * first one missing, so a returned binding has every field set. The root must be a LinearLayout.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import nl.weldatec.subtitle.downloader.R;

public final class BottomSheetSearchSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bsDownloadLocationRow;

  @NonNull
  public final TextView bsDownloadLocationText;

  @NonNull
  public final LinearLayout bsLanguageRow;

  @NonNull
  public final TextView bsLanguageText;

  @NonNull
  public final MaterialButton bsOpenAllSettings;

  @NonNull
  public final LinearLayout bsProvidersRow;

  @NonNull
  public final TextView bsProvidersText;

  private BottomSheetSearchSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bsDownloadLocationRow, @NonNull TextView bsDownloadLocationText,
      @NonNull LinearLayout bsLanguageRow, @NonNull TextView bsLanguageText,
      @NonNull MaterialButton bsOpenAllSettings, @NonNull LinearLayout bsProvidersRow,
      @NonNull TextView bsProvidersText) {
    this.rootView = rootView;
    this.bsDownloadLocationRow = bsDownloadLocationRow;
    this.bsDownloadLocationText = bsDownloadLocationText;
    this.bsLanguageRow = bsLanguageRow;
    this.bsLanguageText = bsLanguageText;
    this.bsOpenAllSettings = bsOpenAllSettings;
    this.bsProvidersRow = bsProvidersRow;
    this.bsProvidersText = bsProvidersText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSearchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSearchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. When attachToParent is true, the root is added to parent
    // afterwards, so a null parent then throws.
    View root = inflater.inflate(R.layout.bottom_sheet_search_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSearchSettingsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in declaration order: download-location row and text, language row and text, the
    // button, then providers row and text. If, say, bsLanguageText and bsProvidersText are both
    // absent, only bsLanguageText is reported, because the block exits at the first gap.
    missingId: {
      id = R.id.bsDownloadLocationRow;
      LinearLayout bsDownloadLocationRow = ViewBindings.findChildViewById(rootView, id);
      if (bsDownloadLocationRow == null) {
        break missingId;
      }

      id = R.id.bsDownloadLocationText;
      TextView bsDownloadLocationText = ViewBindings.findChildViewById(rootView, id);
      if (bsDownloadLocationText == null) {
        break missingId;
      }

      id = R.id.bsLanguageRow;
      LinearLayout bsLanguageRow = ViewBindings.findChildViewById(rootView, id);
      if (bsLanguageRow == null) {
        break missingId;
      }

      id = R.id.bsLanguageText;
      TextView bsLanguageText = ViewBindings.findChildViewById(rootView, id);
      if (bsLanguageText == null) {
        break missingId;
      }

      id = R.id.bsOpenAllSettings;
      MaterialButton bsOpenAllSettings = ViewBindings.findChildViewById(rootView, id);
      if (bsOpenAllSettings == null) {
        break missingId;
      }

      id = R.id.bsProvidersRow;
      LinearLayout bsProvidersRow = ViewBindings.findChildViewById(rootView, id);
      if (bsProvidersRow == null) {
        break missingId;
      }

      id = R.id.bsProvidersText;
      TextView bsProvidersText = ViewBindings.findChildViewById(rootView, id);
      if (bsProvidersText == null) {
        break missingId;
      }

      // The constructor arguments follow the same order as the lookups. Swapping two TextView or
      // two LinearLayout arguments would still compile but would bind the wrong views.
      return new BottomSheetSearchSettingsBinding((LinearLayout) rootView, bsDownloadLocationRow,
          bsDownloadLocationText, bsLanguageRow, bsLanguageText, bsOpenAllSettings, bsProvidersRow,
          bsProvidersText);
    }
    // id still holds the failed lookup, so getResourceName yields that view's name in the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
