/*
 * Ties the views of layout fragment_home_v2 to typed fields so callers skip their own lookups.
 * Both inflate overloads end in bind, which looks for eight child ids in a fixed order, stops at
 * the first one that is not found and otherwise passes every view to the private constructor. The
 * object keeps nothing but those final references, all from one inflated tree, and getRoot hands
 * back the scroll view at its top.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_home_v2: hero banner pager with its dot row, the two trending rows with
 * their progress bars, and two native ad slots. The root is a NestedScrollView.
 */
public final class FragmentHomeV2Binding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it typed as NestedScrollView instead of the plain
   * View the interface declares.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bannerIndicatorContainer;

  @NonNull
  public final ViewPager2 heroBannerPager;

  @NonNull
  public final FrameLayout heroNativeAdContainer;

  @NonNull
  public final FrameLayout homeTrendingNativeAdContainer;

  @NonNull
  public final ProgressBar moviesProgress;

  @NonNull
  public final ProgressBar showsProgress;

  @NonNull
  public final RecyclerView trendingMoviesRecycler;

  @NonNull
  public final RecyclerView trendingShowsRecycler;

  /**
   * Private, so bind is the only way to build one; it checks nothing and relies on bind having
   * found every view.
   */
  private FragmentHomeV2Binding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bannerIndicatorContainer, @NonNull ViewPager2 heroBannerPager,
      @NonNull FrameLayout heroNativeAdContainer,
      @NonNull FrameLayout homeTrendingNativeAdContainer, @NonNull ProgressBar moviesProgress,
      @NonNull ProgressBar showsProgress, @NonNull RecyclerView trendingMoviesRecycler,
      @NonNull RecyclerView trendingShowsRecycler) {
    this.rootView = rootView;
    this.bannerIndicatorContainer = bannerIndicatorContainer;
    this.heroBannerPager = heroBannerPager;
    this.heroNativeAdContainer = heroNativeAdContainer;
    this.homeTrendingNativeAdContainer = homeTrendingNativeAdContainer;
    this.moviesProgress = moviesProgress;
    this.showsProgress = showsProgress;
    this.trendingMoviesRecycler = trendingMoviesRecycler;
    this.trendingShowsRecycler = trendingShowsRecycler;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to build LayoutParams from,
    // so they are dropped until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_v2, parent, false);
    // Inflating against parent even without attaching lets it supply the LayoutParams, so this
    // addView keeps the sizes set in the layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks straight out of this block to the throw below, with id still
    // holding the id that was missed; only the return inside skips the throw.
    missingId: {
      id = R.id.bannerIndicatorContainer;
      // findChildViewById searches the views under rootView, not rootView itself; a view that has
      // this id but another type fails with ClassCastException at this assignment.
      LinearLayout bannerIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.heroBannerPager;
      ViewPager2 heroBannerPager = ViewBindings.findChildViewById(rootView, id);
      if (heroBannerPager == null) {
        break missingId;
      }

      id = R.id.heroNativeAdContainer;
      FrameLayout heroNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.homeTrendingNativeAdContainer;
      FrameLayout homeTrendingNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeTrendingNativeAdContainer == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so only the first missing id is reported: with
      // moviesProgress and showsProgress both absent, the message names moviesProgress.
      id = R.id.moviesProgress;
      ProgressBar moviesProgress = ViewBindings.findChildViewById(rootView, id);
      if (moviesProgress == null) {
        break missingId;
      }

      id = R.id.showsProgress;
      ProgressBar showsProgress = ViewBindings.findChildViewById(rootView, id);
      if (showsProgress == null) {
        break missingId;
      }

      id = R.id.trendingMoviesRecycler;
      RecyclerView trendingMoviesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendingMoviesRecycler == null) {
        break missingId;
      }

      id = R.id.trendingShowsRecycler;
      RecyclerView trendingShowsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendingShowsRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentHomeV2Binding((NestedScrollView) rootView, bannerIndicatorContainer,
          heroBannerPager, heroNativeAdContainer, homeTrendingNativeAdContainer, moviesProgress,
          showsProgress, trendingMoviesRecycler, trendingShowsRecycler);
    }
    // getResourceName turns the int into the full resource name, such as
    // nl.weldatec.subtitle.downloader:id/heroBannerPager, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
