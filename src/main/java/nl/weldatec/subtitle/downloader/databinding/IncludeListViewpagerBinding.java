/*
 * Ties the eighteen child views of layout include_list_viewpager to typed fields under a
 * LinearLayout root. Both inflate overloads run into bind, which looks up each id in turn, breaks
 * out at the first one not found and throws with its resource name, and otherwise passes all views
 * to the private constructor. bind must receive the layout's own LinearLayout root, since the
 * final cast rejects any other view even when every child is found.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for include_list_viewpager, the content of the drawer in activity_main_2: search header,
 * pager, bulk-action bar, the two overlay containers and the bottom navigation. The root is a
 * LinearLayout and every view below must exist, or bind() throws.
 */
public final class IncludeListViewpagerBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout; it is the same object that was passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * The four bulkAction buttons, bulkActionsClose and bulkActionsTitle are each separate required
   * lookups; dropping any of them from the layout makes bind throw.
   */
  @NonNull
  public final ImageButton bulkActionCustomSearch;

  @NonNull
  public final ImageButton bulkActionDelete;

  @NonNull
  public final ImageButton bulkActionFavorite;

  @NonNull
  public final ImageButton bulkActionHome;

  @NonNull
  public final LinearLayout bulkActionsBar;

  @NonNull
  public final ImageButton bulkActionsClose;

  @NonNull
  public final TextView bulkActionsTitle;

  @NonNull
  public final ImageButton clearSearchBtn;

  /**
   * Both FrameLayout fields, this one and tmdbSearchResultsContainer, are only found here; this
   * class adds no children or fragments to them.
   */
  @NonNull
  public final FrameLayout fragmentOverlayContainer;

  /**
   * Typed as the framework AutoCompleteTextView, so a Material or AppCompat subclass in the layout
   * still binds.
   */
  @NonNull
  public final AutoCompleteTextView globalSearch;

  @NonNull
  public final LinearLayout globalSearchHeader;

  @NonNull
  public final ImageView globalSettingsIcon;

  @NonNull
  public final ImageButton hamburgerBtn;

  /**
   * A CoordinatorLayout under the LinearLayout root; bind checks only that a view with its id
   * exists and has this type, not where it sits.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final FrameLayout tmdbSearchResultsContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A ViewPager from androidx.viewpager, not the ViewPager2 of the home binding; the two take
   * different adapter types, PagerAdapter versus RecyclerView.Adapter.
   */
  @NonNull
  public final ViewPager viewpager;

  /**
   * Private; only bind calls it, once all eighteen views are found.
   */
  private IncludeListViewpagerBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ImageButton bulkActionCustomSearch,
      @NonNull ImageButton bulkActionDelete, @NonNull ImageButton bulkActionFavorite,
      @NonNull ImageButton bulkActionHome, @NonNull LinearLayout bulkActionsBar,
      @NonNull ImageButton bulkActionsClose, @NonNull TextView bulkActionsTitle,
      @NonNull ImageButton clearSearchBtn, @NonNull FrameLayout fragmentOverlayContainer,
      @NonNull AutoCompleteTextView globalSearch, @NonNull LinearLayout globalSearchHeader,
      @NonNull ImageView globalSettingsIcon, @NonNull ImageButton hamburgerBtn,
      @NonNull CoordinatorLayout mainContent, @NonNull FrameLayout tmdbSearchResultsContainer,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.bulkActionCustomSearch = bulkActionCustomSearch;
    this.bulkActionDelete = bulkActionDelete;
    this.bulkActionFavorite = bulkActionFavorite;
    this.bulkActionHome = bulkActionHome;
    this.bulkActionsBar = bulkActionsBar;
    this.bulkActionsClose = bulkActionsClose;
    this.bulkActionsTitle = bulkActionsTitle;
    this.clearSearchBtn = clearSearchBtn;
    this.fragmentOverlayContainer = fragmentOverlayContainer;
    this.globalSearch = globalSearch;
    this.globalSearchHeader = globalSearchHeader;
    this.globalSettingsIcon = globalSettingsIcon;
    this.hamburgerBtn = hamburgerBtn;
    this.mainContent = mainContent;
    this.tmdbSearchResultsContainer = tmdbSearchResultsContainer;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeListViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes do not become LayoutParams; the container that
    // adds the view later sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeListViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_list_viewpager, parent, false);
    // Because parent took part in inflation, the root already has its LayoutParams when added
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeListViewpagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Included by activity_main_2 under the id listViewpagerContent, which replaces the root's id;
      // the lookups below search the included root's children.
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.bulkActionCustomSearch;
      ImageButton bulkActionCustomSearch = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionCustomSearch == null) {
        break missingId;
      }

      id = R.id.bulkActionDelete;
      ImageButton bulkActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionDelete == null) {
        break missingId;
      }

      id = R.id.bulkActionFavorite;
      ImageButton bulkActionFavorite = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionFavorite == null) {
        break missingId;
      }

      id = R.id.bulkActionHome;
      ImageButton bulkActionHome = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionHome == null) {
        break missingId;
      }

      id = R.id.bulkActionsBar;
      LinearLayout bulkActionsBar = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionsBar == null) {
        break missingId;
      }

      id = R.id.bulkActionsClose;
      ImageButton bulkActionsClose = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionsClose == null) {
        break missingId;
      }

      id = R.id.bulkActionsTitle;
      TextView bulkActionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (bulkActionsTitle == null) {
        break missingId;
      }

      id = R.id.clearSearchBtn;
      ImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
        break missingId;
      }

      id = R.id.fragmentOverlayContainer;
      FrameLayout fragmentOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOverlayContainer == null) {
        break missingId;
      }

      id = R.id.globalSearch;
      // findChildViewById only matches views under rootView; finding a view with this id that is
      // not an AutoCompleteTextView ends in ClassCastException here.
      AutoCompleteTextView globalSearch = ViewBindings.findChildViewById(rootView, id);
      if (globalSearch == null) {
        break missingId;
      }

      id = R.id.globalSearchHeader;
      LinearLayout globalSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (globalSearchHeader == null) {
        break missingId;
      }

      id = R.id.globalSettingsIcon;
      ImageView globalSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (globalSettingsIcon == null) {
        break missingId;
      }

      id = R.id.hamburgerBtn;
      ImageButton hamburgerBtn = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerBtn == null) {
        break missingId;
      }

      // The only id here that differs from its field name: mainContent is looked up as
      // main_content, so a missing one gives a message ending in id/main_content.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tmdbSearchResultsContainer;
      FrameLayout tmdbSearchResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tmdbSearchResultsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup: it is reached, and reported if missing, only when all seventeen earlier views
      // were found.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the view passed to bind is not a LinearLayout, even
      // when all eighteen children were found.
      return new IncludeListViewpagerBinding((LinearLayout) rootView, bottomNavigation,
          bulkActionCustomSearch, bulkActionDelete, bulkActionFavorite, bulkActionHome,
          bulkActionsBar, bulkActionsClose, bulkActionsTitle, clearSearchBtn,
          fragmentOverlayContainer, globalSearch, globalSearchHeader, globalSettingsIcon,
          hamburgerBtn, mainContent, tmdbSearchResultsContainer, toolbar, viewpager);
    }
    // Resolves the missed id to a name such as nl.weldatec.subtitle.downloader:id/viewpager for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // bind and both inflate overloads end here when any view is absent, with no partial binding
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
