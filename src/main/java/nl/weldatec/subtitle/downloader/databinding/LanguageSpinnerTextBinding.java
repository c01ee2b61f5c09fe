/*
 * Wraps the language_spinner_text layout, whose root is itself a TextView, so the binding has no
 * child fields. inflate builds the view, optionally adds it to a parent, and passes it to bind.
 * bind only checks the view for null and casts it to TextView.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.weldatec.subtitle.downloader.R;

public final class LanguageSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LanguageSpinnerTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the TextView gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the TextView, which the cast in bind requires.
    View root = inflater.inflate(R.layout.language_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSpinnerTextBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here with a clear
    // NullPointerException instead of being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LanguageSpinnerTextBinding((TextView) rootView);
  }
}
