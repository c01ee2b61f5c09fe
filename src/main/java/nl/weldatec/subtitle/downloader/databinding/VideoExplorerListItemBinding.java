/*
 * Binds the video_explorer_list_item layout, a LinearLayout root with an ImageView, a ProgressBar
 * and a TextView for one list entry. inflate creates the item and forwards it to bind. bind
 * resolves the three children in a fixed order and throws on the first missing one. A binding thus
 * always carries all three views, so per-item code can set the image, progress and text through
 * the fields directly.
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

import nl.weldatec.subtitle.downloader.R;

public final class VideoExplorerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewVideoExplorerItem;

  @NonNull
  public final ProgressBar progressBarVideoExplorerItem;

  @NonNull
  public final TextView textViewVideoExplorerItem;

  private VideoExplorerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewVideoExplorerItem,
      @NonNull ProgressBar progressBarVideoExplorerItem,
      @NonNull TextView textViewVideoExplorerItem) {
    this.rootView = rootView;
    this.imageViewVideoExplorerItem = imageViewVideoExplorerItem;
    this.progressBarVideoExplorerItem = progressBarVideoExplorerItem;
    this.textViewVideoExplorerItem = textViewVideoExplorerItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoExplorerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * List adapters usually call this overload with the list as parent and attachToParent false: the
   * parent then only supplies layout params, and the list adds the view itself.
   */
  @NonNull
  public static VideoExplorerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps attaching in one place below, where attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.video_explorer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoExplorerListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break reports the right view. For example,
    // if the image and progress bar are found but the text is not, id is
    // R.id.textViewVideoExplorerItem and the first two results are simply discarded.
    missingId: {
      id = R.id.imageViewVideoExplorerItem;
      ImageView imageViewVideoExplorerItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVideoExplorerItem == null) {
        break missingId;
      }

      id = R.id.progressBarVideoExplorerItem;
      ProgressBar progressBarVideoExplorerItem = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideoExplorerItem == null) {
        break missingId;
      }

      id = R.id.textViewVideoExplorerItem;
      TextView textViewVideoExplorerItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewVideoExplorerItem == null) {
        break missingId;
      }

      // The root cast comes only after all three children are found, so a missing child is
      // reported ahead of a wrong root type.
      return new VideoExplorerListItemBinding((LinearLayout) rootView, imageViewVideoExplorerItem,
          progressBarVideoExplorerItem, textViewVideoExplorerItem);
    }
    // The failing int id is turned into its "package:id/name" resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
