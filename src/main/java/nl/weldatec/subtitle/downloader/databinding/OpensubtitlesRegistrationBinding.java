/*
 * Binds the opensubtitles_registration layout: a ScrollView root that holds an explanation
 * TextView and a WebView, both exposed as final fields. inflate builds the view tree and forwards
 * it to bind. bind looks each child up by id in a fixed order and throws on the first one absent.
 * A finished binding therefore always holds all three views, and callers can use the fields
 * without null checks.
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

public final class OpensubtitlesRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView explanationOSRegistration;

  @NonNull
  public final WebView webViewPager;

  private OpensubtitlesRegistrationBinding(@NonNull ScrollView rootView,
      @NonNull TextView explanationOSRegistration, @NonNull WebView webViewPager) {
    this.rootView = rootView;
    this.explanationOSRegistration = explanationOSRegistration;
    this.webViewPager = webViewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpensubtitlesRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpensubtitlesRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater without attaching the view. Adding happens
    // below only if attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.opensubtitles_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpensubtitlesRegistrationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the id it was searching for.
    // For example, if the TextView is found but no webViewPager exists, id ends as
    // R.id.webViewPager and the message names that view.
    missingId: {
      id = R.id.explanationOSRegistration;
      TextView explanationOSRegistration = ViewBindings.findChildViewById(rootView, id);
      if (explanationOSRegistration == null) {
        break missingId;
      }

      id = R.id.webViewPager;
      WebView webViewPager = ViewBindings.findChildViewById(rootView, id);
      if (webViewPager == null) {
        break missingId;
      }

      return new OpensubtitlesRegistrationBinding((ScrollView) rootView, explanationOSRegistration,
          webViewPager);
    }
    // getResourceName turns the int id into its readable "package:id/name" form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
