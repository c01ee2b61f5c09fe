package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_settings_category: the category summary above its option list, in a
 * NestedScrollView root.
 */
public final class FragmentSettingsCategoryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView settingsCategorySummary;

  @NonNull
  public final RecyclerView settingsOptionsList;

  private FragmentSettingsCategoryBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView settingsCategorySummary, @NonNull RecyclerView settingsOptionsList) {
    this.rootView = rootView;
    this.settingsCategorySummary = settingsCategorySummary;
    this.settingsOptionsList = settingsOptionsList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.settingsCategorySummary;
      TextView settingsCategorySummary = ViewBindings.findChildViewById(rootView, id);
      if (settingsCategorySummary == null) {
        break missingId;
      }

      id = R.id.settingsOptionsList;
      RecyclerView settingsOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsOptionsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentSettingsCategoryBinding((NestedScrollView) rootView,
          settingsCategorySummary, settingsOptionsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
