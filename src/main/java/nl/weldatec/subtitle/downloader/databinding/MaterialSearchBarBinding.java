/*
 * Wraps the material_search_bar layout: a LinearLayout root with one EditText, exposed as
 * edtSearch. inflate creates the bar, attaches it when requested, and delegates to bind. bind
 * finds the EditText by id and builds the binding. If the EditText is absent, bind throws an
 * exception naming its id.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

public final class MaterialSearchBarBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view to LinearLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtSearch;

  private MaterialSearchBarBinding(@NonNull LinearLayout rootView, @NonNull EditText edtSearch) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the bar is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the bar itself. Attaching, if
    // requested, is done by addView.
    View root = inflater.inflate(R.layout.material_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With only one lookup, a break here always means edtSearch was not found, and id holds
    // R.id.edtSearch.
    missingId: {
      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      return new MaterialSearchBarBinding((LinearLayout) rootView, edtSearch);
    }
    // The resource name of edtSearch's id makes up the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
