/*
 * Binds the dialog_choose_video_title layout's two TextViews. inflate builds the views and calls
 * bind, which finds the subtitle and title views by id and throws if either is absent. A returned
 * binding always holds both views, under a LinearLayout root.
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

import nl.weldatec.subtitle.downloader.R;

public final class DialogChooseVideoTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chooseVideoSubTitle;

  @NonNull
  public final TextView chooseVideoTitle;

  private DialogChooseVideoTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chooseVideoSubTitle, @NonNull TextView chooseVideoTitle) {
    this.rootView = rootView;
    this.chooseVideoSubTitle = chooseVideoSubTitle;
    this.chooseVideoTitle = chooseVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseVideoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseVideoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_choose_video_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseVideoTitleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The subtitle is checked before the title, so when both are absent the error names
      // choose_video_sub_title.
      id = R.id.choose_video_sub_title;
      TextView chooseVideoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseVideoSubTitle == null) {
        break missingId;
      }

      id = R.id.choose_video_title;
      TextView chooseVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseVideoTitle == null) {
        break missingId;
      }

      // The subtitle comes before the title in the constructor as well. Both are TextViews, so
      // swapping them would still compile but would bind each field to the other view.
      return new DialogChooseVideoTitleBinding((LinearLayout) rootView, chooseVideoSubTitle,
          chooseVideoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
