/*
 * Binds the select_external_sd_card_root layout: a ScrollView root holding an explanation TextView
 * and a WebView, offered as final fields. inflate produces the view tree and passes it to bind.
 * bind checks both children in order and throws on the first missing one. The result either has
 * all views present or is never created.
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

public final class SelectExternalSdCardRootBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView explanationSdCardAccess;

  @NonNull
  public final WebView webViewPager;

  private SelectExternalSdCardRootBinding(@NonNull ScrollView rootView,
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
  public static SelectExternalSdCardRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectExternalSdCardRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params, but attaching waits for the next step.
    // attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.select_external_sd_card_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectExternalSdCardRootBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, break skips the constructor while id keeps the id being sought. If the
    // TextView exists but the WebView does not, the exception reports R.id.webViewPager.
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

      // The ScrollView cast happens only after both children are found, so a missing child is
      // reported ahead of a wrong root type.
      return new SelectExternalSdCardRootBinding((ScrollView) rootView, explanationSdCardAccess,
          webViewPager);
    }
    // Resolving the id to its resource name makes the message readable instead of showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
