/*
 * Binds the slider_preference_dialog layout, a LinearLayout root with a message TextView and a
 * SeekBar, and exposes the root a second time as sliderPreferenceLayout. inflate builds the tree
 * and forwards it to bind. bind looks up the message and then the seekbar, and throws on the first
 * one missing. Every field of a built binding is therefore non-null.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class SliderPreferenceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * This field refers to the same object as rootView, as bind shows below.
   */
  @NonNull
  public final LinearLayout sliderPreferenceLayout;

  @NonNull
  public final SeekBar sliderPreferenceSeekbar;

  private SliderPreferenceDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull LinearLayout sliderPreferenceLayout, @NonNull SeekBar sliderPreferenceSeekbar) {
    this.rootView = rootView;
    this.message = message;
    this.sliderPreferenceLayout = sliderPreferenceLayout;
    this.sliderPreferenceSeekbar = sliderPreferenceSeekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderPreferenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for the root's layout params only. Adding follows when attachToParent is
    // true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.slider_preference_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderPreferenceDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run message first, seekbar second; a break leaves id at whichever one failed, and
    // the code below uses it to name that view.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The layout is the root itself, cast rather than searched for, so it cannot go missing and
      // getRoot() returns the same view. A root that is not a LinearLayout throws
      // ClassCastException here, after message was found.
      LinearLayout sliderPreferenceLayout = (LinearLayout) rootView;

      id = R.id.slider_preference_seekbar;
      SeekBar sliderPreferenceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sliderPreferenceSeekbar == null) {
        break missingId;
      }

      return new SliderPreferenceDialogBinding((LinearLayout) rootView, message,
          sliderPreferenceLayout, sliderPreferenceSeekbar);
    }
    // getResourceName maps the failed id to "package:id/name" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
