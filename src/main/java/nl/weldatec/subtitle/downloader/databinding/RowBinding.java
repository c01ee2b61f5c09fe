/*
 * Binds the row layout, a LinearLayout root with one TextView exposed as TRAINCELL. Callers
 * inflate, optionally attach to a parent, and then reach the cell through the field. bind finds
 * that view by the id R.id.TRAIN_CELL and throws if the layout lacks it, so the field is never
 * null in a built binding.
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

public final class RowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TRAINCELL;

  private RowBinding(@NonNull LinearLayout rootView, @NonNull TextView TRAINCELL) {
    this.rootView = rootView;
    this.TRAINCELL = TRAINCELL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching follows separately and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out leaves id at R.id.TRAIN_CELL, which the code after the block turns into a
    // readable name for the exception.
    missingId: {
      id = R.id.TRAIN_CELL;
      TextView TRAINCELL = ViewBindings.findChildViewById(rootView, id);
      if (TRAINCELL == null) {
        break missingId;
      }

      // The root is cast last, so a missing cell is reported before a wrong root type would be.
      return new RowBinding((LinearLayout) rootView, TRAINCELL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
