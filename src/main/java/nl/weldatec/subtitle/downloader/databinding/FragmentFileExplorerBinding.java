/*
 * Gives typed access to the views of fragment_file_explorer. Both inflate overloads create the
 * layout and pass its root to bind, which looks up each required child by id in turn and either
 * builds the binding or throws naming the first id it could not find. Callers then reach the root
 * through getRoot and the children through the public fields.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_file_explorer: the file list, the native ad slot above it and the refresh
 * button wrapped in its progress circle. The root is a CoordinatorLayout.
 */
public final class FragmentFileExplorerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each of the five children is non-null once a binding exists, because bind throws on any
   * missing one.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FABProgressCircle fabProgressCircle;

  @NonNull
  public final FrameLayout fileExplorerNativeAdContainer;

  @NonNull
  public final View fileExplorerNativeAdDivider;

  @NonNull
  public final RecyclerView listview;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentFileExplorerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull FABProgressCircle fabProgressCircle,
      @NonNull FrameLayout fileExplorerNativeAdContainer, @NonNull View fileExplorerNativeAdDivider,
      @NonNull RecyclerView listview) {
    this.rootView = rootView;
    this.fab = fab;
    this.fabProgressCircle = fabProgressCircle;
    this.fileExplorerNativeAdContainer = fileExplorerNativeAdContainer;
    this.fileExplorerNativeAdDivider = fileExplorerNativeAdDivider;
    this.listview = listview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileExplorerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileExplorerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_file_explorer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFileExplorerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching, so after a break, id names the view that
    // was not found.
    missingId: {
      id = R.id.fab;
      // Searches the descendants of rootView, not rootView itself; null means no view with this
      // id.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabProgressCircle;
      FABProgressCircle fabProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (fabProgressCircle == null) {
        break missingId;
      }

      id = R.id.fileExplorerNativeAdContainer;
      FrameLayout fileExplorerNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileExplorerNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.fileExplorerNativeAdDivider;
      View fileExplorerNativeAdDivider = ViewBindings.findChildViewById(rootView, id);
      if (fileExplorerNativeAdDivider == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are absent the message names the
      // earliest, e.g. fab before listview.
      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentFileExplorerBinding((CoordinatorLayout) rootView, fab, fabProgressCircle,
          fileExplorerNativeAdContainer, fileExplorerNativeAdDivider, listview);
    }
    // getResourceName gives the package:type/name form of the id, used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
