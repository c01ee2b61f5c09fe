package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_settings_home: the general and support lists in one NestedScrollView root.
 */
public final class FragmentSettingsHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView generalSettingsList;

  @NonNull
  public final RecyclerView supportSettingsList;

  private FragmentSettingsHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView generalSettingsList, @NonNull RecyclerView supportSettingsList) {
    this.rootView = rootView;
    this.generalSettingsList = generalSettingsList;
    this.supportSettingsList = supportSettingsList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.generalSettingsList;
      RecyclerView generalSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingsList == null) {
        break missingId;
      }

      id = R.id.supportSettingsList;
      RecyclerView supportSettingsList = ViewBindings.findChildViewById(rootView, id);
      if (supportSettingsList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentSettingsHomeBinding((NestedScrollView) rootView, generalSettingsList,
          supportSettingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
