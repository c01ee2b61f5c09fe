/*
 * Binds the select_external_sd_card_folder layout, which has a ScrollView root with an explanation
 * TextView and a WebView inside it. inflate creates the tree and hands it to bind. bind resolves
 * the TextView first and the WebView second, stopping at the first id it cannot find. A returned
 * binding thus has every field set, and a bad layout fails at bind time rather than on later use.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class SelectExternalSdCardFolderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView explanationSdCardAccess;

  @NonNull
  public final WebView webViewPager;

  private SelectExternalSdCardFolderBinding(@NonNull ScrollView rootView,
      @NonNull TextView explanationSdCardAccess, @NonNull WebView webViewPager) {
    this.rootView = rootView;
    this.explanationSdCardAccess = explanationSdCardAccess;
    this.webViewPager = webViewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectExternalSdCardFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectExternalSdCardFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params at this point. It gains the view below when
    // attachToParent is true, which requires that it is not null.
    View root = inflater.inflate(R.layout.select_external_sd_card_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectExternalSdCardFolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so a break carries exactly which view was
    // missing. For example, with no explanationSdCardAccess present, id stays
    // R.id.explanationSdCardAccess and the WebView is never searched for.
    missingId: {
      id = R.id.explanationSdCardAccess;
      TextView explanationSdCardAccess = ViewBindings.findChildViewById(rootView, id);
      if (explanationSdCardAccess == null) {
        break missingId;
      }

      id = R.id.webViewPager;
      WebView webViewPager = ViewBindings.findChildViewById(rootView, id);
      if (webViewPager == null) {
        break missingId;
      }

      return new SelectExternalSdCardFolderBinding((ScrollView) rootView, explanationSdCardAccess,
          webViewPager);
    }
    // The int id becomes its "package:id/name" resource name so that the NullPointerException text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
