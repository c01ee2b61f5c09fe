/*
 * Ties the 25 child views of layout fragment_media_details to typed fields under a LinearLayout
 * root. Both inflate overloads end in bind, which looks up every id one after another, breaks out
 * at the first one that is not found and reports it by its resource name, and otherwise hands all
 * views to the private constructor in field order. Nothing here sets text, images or listeners;
 * the object is only a set of final references into one inflated tree.
 */
package nl.weldatec.subtitle.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import nl.weldatec.subtitle.downloader.R;

/**
 * Binding for fragment_media_details: header with images and texts, the source-file, season and
 * episode filters, the provider chips, the native ad slot and the subtitle list with its empty
 * state. The root is a LinearLayout.
 */
public final class FragmentMediaDetailsBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it as a LinearLayout, so callers need no cast to use it as one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailsActors;

  @NonNull
  public final ImageButton detailsBackBtn;

  @NonNull
  public final MaterialButton detailsChangeLanguagesBtn;

  /**
   * This chip group and detailsEpisodeFiltersScroll below are two separate lookups, so bind needs
   * both ids to be present, whatever their nesting in the layout.
   */
  @NonNull
  public final ChipGroup detailsEpisodeFilters;

  @NonNull
  public final HorizontalScrollView detailsEpisodeFiltersScroll;

  @NonNull
  public final TextView detailsEpisodeLabel;

  /**
   * The TextInputLayout and the MaterialAutoCompleteTextView below are separate fields, so code
   * can act on either one without searching the other's children.
   */
  @NonNull
  public final TextInputLayout detailsFileSelectorContainer;

  @NonNull
  public final MaterialAutoCompleteTextView detailsFileSelectorDropdown;

  @NonNull
  public final TextView detailsFileSelectorLabel;

  @NonNull
  public final LinearLayout detailsFiltersContainer;

  @NonNull
  public final ImageView detailsHeroImage;

  @NonNull
  public final ImageView detailsPosterImage;

  @NonNull
  public final TextView detailsSeasonLabel;

  @NonNull
  public final TabLayout detailsSeasonTabs;

  @NonNull
  public final FrameLayout detailsSubtitlesNativeAdContainer;

  /**
   * Typed as plain View, so any widget carrying this id satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View detailsSubtitlesNativeAdDivider;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final TextView detailsType;

  @NonNull
  public final TextView detailsYear;

  @NonNull
  public final LinearLayout subtitleEmptyContainer;

  @NonNull
  public final TextView subtitleResultsEmpty;

  /**
   * This list and subtitleEmptyContainer are both required, so a layout variant that drops the
   * empty state fails bind as well.
   */
  @NonNull
  public final RecyclerView subtitleResultsRecycler;

  @NonNull
  public final ChipGroup subtitlesProviderStatusGroup;

  @NonNull
  public final HorizontalScrollView subtitlesProviderStatusScroll;

  /**
   * Last id in sorted order, so this is the final lookup and is reported as missing only when all
   * 24 earlier views exist.
   */
  @NonNull
  public final TextView subtitlesProviderSummary;

  /**
   * Takes the views in the same order bind finds them, which is sorted by id name; a new view
   * needs a field, a parameter here and a lookup in bind.
   */
  private FragmentMediaDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailsActors, @NonNull ImageButton detailsBackBtn,
      @NonNull MaterialButton detailsChangeLanguagesBtn, @NonNull ChipGroup detailsEpisodeFilters,
      @NonNull HorizontalScrollView detailsEpisodeFiltersScroll,
      @NonNull TextView detailsEpisodeLabel, @NonNull TextInputLayout detailsFileSelectorContainer,
      @NonNull MaterialAutoCompleteTextView detailsFileSelectorDropdown,
      @NonNull TextView detailsFileSelectorLabel, @NonNull LinearLayout detailsFiltersContainer,
      @NonNull ImageView detailsHeroImage, @NonNull ImageView detailsPosterImage,
      @NonNull TextView detailsSeasonLabel, @NonNull TabLayout detailsSeasonTabs,
      @NonNull FrameLayout detailsSubtitlesNativeAdContainer,
      @NonNull View detailsSubtitlesNativeAdDivider, @NonNull TextView detailsTitle,
      @NonNull TextView detailsType, @NonNull TextView detailsYear,
      @NonNull LinearLayout subtitleEmptyContainer, @NonNull TextView subtitleResultsEmpty,
      @NonNull RecyclerView subtitleResultsRecycler,
      @NonNull ChipGroup subtitlesProviderStatusGroup,
      @NonNull HorizontalScrollView subtitlesProviderStatusScroll,
      @NonNull TextView subtitlesProviderSummary) {
    // Plain assignments with no copying or checks; every field points at a view inside the tree
    // under rootView.
    this.rootView = rootView;
    this.detailsActors = detailsActors;
    this.detailsBackBtn = detailsBackBtn;
    this.detailsChangeLanguagesBtn = detailsChangeLanguagesBtn;
    this.detailsEpisodeFilters = detailsEpisodeFilters;
    this.detailsEpisodeFiltersScroll = detailsEpisodeFiltersScroll;
    this.detailsEpisodeLabel = detailsEpisodeLabel;
    this.detailsFileSelectorContainer = detailsFileSelectorContainer;
    this.detailsFileSelectorDropdown = detailsFileSelectorDropdown;
    this.detailsFileSelectorLabel = detailsFileSelectorLabel;
    this.detailsFiltersContainer = detailsFiltersContainer;
    this.detailsHeroImage = detailsHeroImage;
    this.detailsPosterImage = detailsPosterImage;
    this.detailsSeasonLabel = detailsSeasonLabel;
    this.detailsSeasonTabs = detailsSeasonTabs;
    this.detailsSubtitlesNativeAdContainer = detailsSubtitlesNativeAdContainer;
    this.detailsSubtitlesNativeAdDivider = detailsSubtitlesNativeAdDivider;
    this.detailsTitle = detailsTitle;
    this.detailsType = detailsType;
    this.detailsYear = detailsYear;
    this.subtitleEmptyContainer = subtitleEmptyContainer;
    this.subtitleResultsEmpty = subtitleResultsEmpty;
    this.subtitleResultsRecycler = subtitleResultsRecycler;
    this.subtitlesProviderStatusGroup = subtitlesProviderStatusGroup;
    this.subtitlesProviderStatusScroll = subtitlesProviderStatusScroll;
    this.subtitlesProviderSummary = subtitlesProviderSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as the view passed to bind, now typed; no new view is made.
    return rootView;
  }

  @NonNull
  public static FragmentMediaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no LayoutParams come from the root's layout_ attributes, so a container
    // that adds the view later decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_media_details, parent, false);
    // parent was already passed to inflate so its LayoutParams apply; adding here keeps bind on
    // one path for both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missed lookup breaks out of this block, skipping the return, and leaves id set to the id
    // that was not found; the throw after the block reads it.
    missingId: {
      id = R.id.detailsActors;
      // findChildViewById returns null when no view below rootView has this id; rootView itself is
      // not matched, and a view with the id but another type throws ClassCastException at this
      // assignment.
      TextView detailsActors = ViewBindings.findChildViewById(rootView, id);
      if (detailsActors == null) {
        break missingId;
      }

      id = R.id.detailsBackBtn;
      ImageButton detailsBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailsBackBtn == null) {
        break missingId;
      }

      id = R.id.detailsChangeLanguagesBtn;
      MaterialButton detailsChangeLanguagesBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailsChangeLanguagesBtn == null) {
        break missingId;
      }

      id = R.id.detailsEpisodeFilters;
      ChipGroup detailsEpisodeFilters = ViewBindings.findChildViewById(rootView, id);
      if (detailsEpisodeFilters == null) {
        break missingId;
      }

      id = R.id.detailsEpisodeFiltersScroll;
      HorizontalScrollView detailsEpisodeFiltersScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailsEpisodeFiltersScroll == null) {
        break missingId;
      }

      id = R.id.detailsEpisodeLabel;
      TextView detailsEpisodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsEpisodeLabel == null) {
        break missingId;
      }

      id = R.id.detailsFileSelectorContainer;
      TextInputLayout detailsFileSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsFileSelectorContainer == null) {
        break missingId;
      }

      id = R.id.detailsFileSelectorDropdown;
      // If detailsFileSelectorContainer was found but this dropdown is not, bind still fails:
      // every lookup is required, none is optional.
      MaterialAutoCompleteTextView detailsFileSelectorDropdown = ViewBindings.findChildViewById(rootView, id);
      if (detailsFileSelectorDropdown == null) {
        break missingId;
      }

      id = R.id.detailsFileSelectorLabel;
      TextView detailsFileSelectorLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsFileSelectorLabel == null) {
        break missingId;
      }

      id = R.id.detailsFiltersContainer;
      LinearLayout detailsFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsFiltersContainer == null) {
        break missingId;
      }

      id = R.id.detailsHeroImage;
      ImageView detailsHeroImage = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeroImage == null) {
        break missingId;
      }

      id = R.id.detailsPosterImage;
      ImageView detailsPosterImage = ViewBindings.findChildViewById(rootView, id);
      if (detailsPosterImage == null) {
        break missingId;
      }

      id = R.id.detailsSeasonLabel;
      TextView detailsSeasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsSeasonLabel == null) {
        break missingId;
      }

      id = R.id.detailsSeasonTabs;
      TabLayout detailsSeasonTabs = ViewBindings.findChildViewById(rootView, id);
      if (detailsSeasonTabs == null) {
        break missingId;
      }

      id = R.id.detailsSubtitlesNativeAdContainer;
      FrameLayout detailsSubtitlesNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsSubtitlesNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.detailsSubtitlesNativeAdDivider;
      View detailsSubtitlesNativeAdDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailsSubtitlesNativeAdDivider == null) {
        break missingId;
      }

      id = R.id.detailsTitle;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.detailsType;
      TextView detailsType = ViewBindings.findChildViewById(rootView, id);
      if (detailsType == null) {
        break missingId;
      }

      id = R.id.detailsYear;
      TextView detailsYear = ViewBindings.findChildViewById(rootView, id);
      if (detailsYear == null) {
        break missingId;
      }

      id = R.id.subtitleEmptyContainer;
      LinearLayout subtitleEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtitleEmptyContainer == null) {
        break missingId;
      }

      id = R.id.subtitleResultsEmpty;
      TextView subtitleResultsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (subtitleResultsEmpty == null) {
        break missingId;
      }

      // Worked case: if only subtitleResultsRecycler is missing, 22 lookups succeed, this one
      // breaks out, and the two after it never run.
      id = R.id.subtitleResultsRecycler;
      RecyclerView subtitleResultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subtitleResultsRecycler == null) {
        break missingId;
      }

      id = R.id.subtitlesProviderStatusGroup;
      ChipGroup subtitlesProviderStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesProviderStatusGroup == null) {
        break missingId;
      }

      id = R.id.subtitlesProviderStatusScroll;
      HorizontalScrollView subtitlesProviderStatusScroll = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesProviderStatusScroll == null) {
        break missingId;
      }

      id = R.id.subtitlesProviderSummary;
      TextView subtitlesProviderSummary = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesProviderSummary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout; it runs
      // only after all 25 lookups succeed.
      return new FragmentMediaDetailsBinding((LinearLayout) rootView, detailsActors, detailsBackBtn,
          detailsChangeLanguagesBtn, detailsEpisodeFilters, detailsEpisodeFiltersScroll,
          detailsEpisodeLabel, detailsFileSelectorContainer, detailsFileSelectorDropdown,
          detailsFileSelectorLabel, detailsFiltersContainer, detailsHeroImage, detailsPosterImage,
          detailsSeasonLabel, detailsSeasonTabs, detailsSubtitlesNativeAdContainer,
          detailsSubtitlesNativeAdDivider, detailsTitle, detailsType, detailsYear,
          subtitleEmptyContainer, subtitleResultsEmpty, subtitleResultsRecycler,
          subtitlesProviderStatusGroup, subtitlesProviderStatusScroll, subtitlesProviderSummary);
    }
    // Turns the int id into a name such as nl.weldatec.subtitle.downloader:id/detailsTitle so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and so from both inflate overloads; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
