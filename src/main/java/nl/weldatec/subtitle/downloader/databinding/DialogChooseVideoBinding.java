/*
 * Binds the dialog_choose_video layout. inflate creates it and calls bind, which finds the
 * listview_choose_video ListView and wraps it with the LinearLayout root, throwing if the list is
 * absent.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class DialogChooseVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the ListView found under the listview_choose_video id in bind.
   */
  @NonNull
  public final ListView listviewChooseVideo;

  private DialogChooseVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listviewChooseVideo) {
    this.rootView = rootView;
    this.listviewChooseVideo = listviewChooseVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflation, so parent must be non-null when
    // it is true.
    View root = inflater.inflate(R.layout.dialog_choose_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseVideoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.listview_choose_video;
      ListView listviewChooseVideo = ViewBindings.findChildViewById(rootView, id);
      if (listviewChooseVideo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogChooseVideoBinding((LinearLayout) rootView, listviewChooseVideo);
    }
    // There is only one lookup, so this message always names listview_choose_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
