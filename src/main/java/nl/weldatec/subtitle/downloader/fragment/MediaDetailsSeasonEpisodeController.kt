/*
 * Holds the season and episode choice for the details screen: it reads a season and episode from
 * the query, builds the season tabs and the episode filter chips, and reports the user's choices
 * through callbacks. initializeFromQuery should run first, because the parsed values decide which
 * tab is selected when the tabs are bound and which episode goes with that season. bindSeasonTabs
 * selects a tab and calls onSeasonSelected; bindEpisodeFilters then rebuilds the chips for that
 * season's episodes. The bindingEpisodeChips flag blocks chip clicks during a rebuild, and both
 * rows are centred on the selected item after layout.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.databinding.FragmentMediaDetailsBinding
import nl.weldatec.subtitles.core.parser.FileNameParser

internal class MediaDetailsSeasonEpisodeController {
    private var availableSeasons: List<Int> = emptyList()
    private var selectedSeason: Int? = null
    private var selectedEpisode: Int? = null
    /**
     * Values from the query, kept apart from the selected ones so returning to that season
     * restores its episode after the user has changed the selection.
     */
    private var explicitSeason: Int? = null
    private var explicitEpisode: Int? = null
    /**
     * True only while bindEpisodeFilters is rebuilding the chips.
     */
    private var bindingEpisodeChips = false

    fun initializeFromQuery(originalQuery: String) {
        val parsedVideo = FileNameParser.getInstance().parseVideo(originalQuery)
        // A parsed value that is not a plain integer becomes null, e.g. "05" gives 5.
        explicitSeason = parsedVideo.seasonNumber?.toIntOrNull()
        explicitEpisode = parsedVideo.episodeNumber?.toIntOrNull()
        selectedSeason = explicitSeason
        selectedEpisode = explicitEpisode
    }

    fun updateAvailableSeasons(seasons: List<Int>) {
        availableSeasons = seasons
    }

    fun hasAvailableSeasons(): Boolean = availableSeasons.isNotEmpty()

    fun availableSeasons(): List<Int> = availableSeasons

    fun selectedSeason(): Int? = selectedSeason

    fun selectedEpisode(): Int? = selectedEpisode

    fun bindSeasonTabs(
        binding: FragmentMediaDetailsBinding,
        seasons: List<Int>,
        onSeasonSelected: (season: Int, episode: Int?) -> Unit
    ) {
        availableSeasons = seasons
        // Tabs and listeners are cleared first, so a rebind neither duplicates tabs nor fires an
        // earlier callback.
        binding.detailsSeasonTabs.removeAllTabs()
        binding.detailsSeasonTabs.clearOnTabSelectedListeners()
        seasons.forEach { season ->
            binding.detailsSeasonTabs.addTab(
                binding.detailsSeasonTabs.newTab()
                    .setText("S$season")
                    .setTag(season)
            )
        }
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first added tab reaches no callback here.
        binding.detailsSeasonTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The season is read back from the tab's tag; a tab without an Int tag is ignored.
                val season = tab.tag as? Int ?: return
                selectedSeason = season
                scrollSeasonTabIntoView(binding, tab.position)
                onSeasonSelected(
                    season,
                    if (explicitSeason == season) explicitEpisode else null
                )
            }

            // Reselecting only re-centres the tab and does not notify.
            override fun onTabReselected(tab: TabLayout.Tab) {
                scrollSeasonTabIntoView(binding, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        })
        // Prefers the query's season if it is offered, else the first one: seasons [1,2,3] with
        // query season 5 picks 1, with query season 2 picks index 1. With no seasons, getTabAt
        // returns null and nothing is called.
        val targetSeason = explicitSeason?.takeIf { it in seasons } ?: seasons.firstOrNull()
        val targetPosition = targetSeason?.let { seasons.indexOf(it) } ?: -1
        val targetIndex = targetPosition.takeIf { it >= 0 } ?: 0
        val targetTab = binding.detailsSeasonTabs.getTabAt(targetIndex)
        if (targetTab != null) {
            // Index 0 is normally already selected by TabLayout when the tabs are added, so that
            // case goes through the else branch.
            if (binding.detailsSeasonTabs.selectedTabPosition != targetIndex) {
                targetTab.select()
            } else {
                // The tab is already selected, so no selection callback fires; notify directly
                val season = targetTab.tag as? Int
                if (season != null) {
                    selectedSeason = season
                    scrollSeasonTabIntoView(binding, targetIndex)
                    onSeasonSelected(season, explicitEpisode?.takeIf { explicitSeason == season })
                }
            }
        }
    }

    fun bindEpisodeFilters(
        binding: FragmentMediaDetailsBinding,
        context: Context,
        episodes: List<Int>,
        initialEpisode: Int?,
        onEpisodeSelected: (Int?) -> Unit
    ) {
        // Set before the views are removed and cleared on both exits.
        bindingEpisodeChips = true
        binding.detailsEpisodeFilters.removeAllViews()
        if (episodes.isEmpty()) {
            // With no episodes, initialEpisode is kept unchecked and both the label and the chip
            // row are hidden.
            selectedEpisode = initialEpisode
            binding.detailsEpisodeLabel.visibility = View.GONE
            binding.detailsEpisodeFiltersScroll.visibility = View.GONE
            bindingEpisodeChips = false
            return
        }

        binding.detailsEpisodeLabel.visibility = View.VISIBLE
        binding.detailsEpisodeFiltersScroll.visibility = View.VISIBLE
        // The chip with a null episode stands for no episode filter.
        val allEpisodesChip = newEpisodeChip(
            context = context,
            label = "All episodes",
            episode = null,
            onEpisodeSelected = onEpisodeSelected
        )
        binding.detailsEpisodeFilters.addView(allEpisodesChip)
        episodes.forEach { episode ->
            binding.detailsEpisodeFilters.addView(
                newEpisodeChip(
                    context = context,
                    label = "E${episode.toString().padStart(2, '0')}",
                    episode = episode,
                    onEpisodeSelected = onEpisodeSelected
                )
            )
        }
        // An initial episode not in the list falls back to all episodes: episodes [1,2] with
        // initial 5 gives null.
        selectedEpisode = initialEpisode?.takeIf { it in episodes }
        val selectedLabel = selectedEpisode?.let { "E${it.toString().padStart(2, '0')}" } ?: "All episodes"
        var selectedChip: Chip? = null
        for (index in 0 until binding.detailsEpisodeFilters.childCount) {
            val chip = binding.detailsEpisodeFilters.getChildAt(index) as? Chip ?: continue
            // Chips are matched by label text, so this format must stay the same as the one used
            // when the chips are created; with duplicate episodes, several chips end up checked
            // and the last one is scrolled to.
            chip.isChecked = chip.text == selectedLabel
            if (chip.isChecked) {
                selectedChip = chip
            }
        }
        bindingEpisodeChips = false
        scrollEpisodeChipIntoView(binding, selectedChip)
    }

    private fun newEpisodeChip(
        context: Context,
        label: String,
        episode: Int?,
        onEpisodeSelected: (Int?) -> Unit
    ): Chip {
        return Chip(context).apply {
            text = label
            isCheckable = true
            isClickable = true
            isCheckedIconVisible = false
            chipBackgroundColor = AppCompatResources.getColorStateList(
                context,
                R.color.details_episode_chip_background
            )
            setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.details_episode_chip_text
                )
            )
            chipStrokeWidth = 0f
            setOnClickListener {
                // Ignore clicks while the chips are being rebuilt
                if (bindingEpisodeChips) {
                    return@setOnClickListener
                }
                // Stored before the callback runs, so selectedEpisode() is already current inside
                // it.
                selectedEpisode = episode
                onEpisodeSelected(episode)
            }
        }
    }

    private fun scrollSeasonTabIntoView(binding: FragmentMediaDetailsBinding, tabPosition: Int) {
        // Posted so the positions and widths are measured after layout.
        binding.detailsSeasonTabs.post {
            // Expects the tab views inside the TabLayout's first child and stops quietly
            // otherwise.
            val tabContainer = binding.detailsSeasonTabs.getChildAt(0) as? ViewGroup ?: return@post
            val tabView = tabContainer.getChildAt(tabPosition) ?: return@post
            // Centres the tab, then clamps the result to the scrollable range: left 500, width
            // 100, viewport 400 gives 350; with a 600-wide strip the maximum is 200, so it scrolls
            // to 200.
            val targetX = (tabView.left - ((binding.detailsSeasonTabs.width - tabView.width) / 2))
                .coerceAtLeast(0)
                .coerceAtMost((tabContainer.width - binding.detailsSeasonTabs.width).coerceAtLeast(0))
            binding.detailsSeasonTabs.smoothScrollTo(targetX, 0)
        }
    }

    private fun scrollEpisodeChipIntoView(binding: FragmentMediaDetailsBinding, chip: Chip?) {
        if (chip == null) {
            return
        }
        binding.detailsEpisodeFiltersScroll.post {
            // Same centring as the tabs, clamped only at zero here.
            val targetX = (chip.left - ((binding.detailsEpisodeFiltersScroll.width - chip.width) / 2))
                .coerceAtLeast(0)
            binding.detailsEpisodeFiltersScroll.smoothScrollTo(targetX, 0)
        }
    }
}
