/*
 * Binds the view_toolbar_support_action layout, a LinearLayout root holding an icon ImageView and
 * a label TextView. inflate builds the tree and hands it to bind. bind finds the icon and then the
 * text, and throws naming the first missing id. A returned binding always has both views set.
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

import nl.weldatec.subtitle.downloader.R;

public final class ViewToolbarSupportActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolbarActionIcon;

  @NonNull
  public final TextView toolbarActionText;

  private ViewToolbarSupportActionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView toolbarActionIcon, @NonNull TextView toolbarActionText) {
    this.rootView = rootView;
    this.toolbarActionIcon = toolbarActionIcon;
    this.toolbarActionText = toolbarActionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarSupportActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarSupportActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Adding it is a separate step, taken when
    // attachToParent is true, and that needs the parent to be non-null.
    View root = inflater.inflate(R.layout.view_toolbar_support_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarSupportActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still on the view being searched. With no toolbarActionIcon
    // present, id is R.id.toolbarActionIcon and the text lookup never runs.
    missingId: {
      id = R.id.toolbarActionIcon;
      ImageView toolbarActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionIcon == null) {
        break missingId;
      }

      id = R.id.toolbarActionText;
      TextView toolbarActionText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarActionText == null) {
        break missingId;
      }

      // The root is cast after both children resolve, so a root of another type throws
      // ClassCastException only once the children are known to be present.
      return new ViewToolbarSupportActionBinding((LinearLayout) rootView, toolbarActionIcon,
          toolbarActionText);
    }
    // The id is turned into its resource name so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
