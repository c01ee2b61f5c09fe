/*
 * Binds the views of the activity_main_2 layout to typed fields. inflate builds the view tree and
 * passes it to bind, which looks up the drawer, the nested list/viewpager include, the navigation
 * view and the download-location button by id. Each lookup must succeed or bind throws, naming the
 * first missing id, so a binding it returns never holds a null view.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

import nl.weldatec.subtitle.downloader.R;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Wraps the included layout in its own binding, so its inner views are reached through this
   * object and not through rootView.
   */
  @NonNull
  public final IncludeListViewpagerBinding listViewpagerContent;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final MaterialButton setDownloadLocation;

  private ActivityMain2Binding(@NonNull RelativeLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull IncludeListViewpagerBinding listViewpagerContent, @NonNull NavigationView navView,
      @NonNull MaterialButton setDownloadLocation) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.listViewpagerContent = listViewpagerContent;
    this.navView = navView;
    this.setDownloadLocation = setDownloadLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so parent only supplies
    // layout params to the inflater. When attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_main_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Reaching the return means
    // all four views were found.
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.listViewpagerContent;
      View listViewpagerContent = ViewBindings.findChildViewById(rootView, id);
      if (listViewpagerContent == null) {
        break missingId;
      }
      IncludeListViewpagerBinding binding_listViewpagerContent = IncludeListViewpagerBinding.bind(listViewpagerContent);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.setDownloadLocation;
      MaterialButton setDownloadLocation = ViewBindings.findChildViewById(rootView, id);
      if (setDownloadLocation == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMain2Binding((RelativeLayout) rootView, drawerLayout,
          binding_listViewpagerContent, navView, setDownloadLocation);
    }
    // For example, if nav_view is absent, id still holds R.id.nav_view, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
