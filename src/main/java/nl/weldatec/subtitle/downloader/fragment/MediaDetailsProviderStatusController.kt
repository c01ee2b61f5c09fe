/*
 * Keeps the set of subtitle providers the user has switched on and each provider's search
 * progress, and draws them as a summary line plus one chip per provider. syncEnabledProviders and
 * toggleProvider change the enabled set. initializeStatuses builds one status per provider from
 * that set, so it has to run after syncing. updateStatus replaces single entries as results
 * arrive, and render rebuilds every view from the status map. Toggling never touches the statuses,
 * so a chip only changes after the caller updates the statuses and renders again.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.databinding.FragmentMediaDetailsBinding

internal class MediaDetailsProviderStatusController {
    /**
     * Insertion-ordered, so chips appear in the order providers were initialized; updateStatus
     * with a new name appends it at the end.
     */
    private val providerStatuses = linkedMapOf<String, ProviderStatusUi>()
    private val enabledProviders = linkedSetOf<String>()

    fun clearEnabledProviders() {
        enabledProviders.clear()
    }

    /**
     * Returns a copy, so callers cannot change the internal set through it.
     */
    fun enabledProviders(): Set<String> = enabledProviders.toSet()

    fun syncEnabledProviders(providers: List<String>, preferredProviders: Set<String>) {
        // On the first sync, or after clearEnabledProviders, a non-empty preferred set wins;
        // otherwise every offered provider is enabled.
        if (enabledProviders.isEmpty()) {
            enabledProviders += preferredProviders.ifEmpty { providers.toSet() }
            return
        }
        // Later syncs drop providers that are no longer offered, e.g. enabled {A,B} with providers
        // [B,C] leaves {B}; if nothing survives, it falls back to the same default as the first
        // sync.
        enabledProviders.retainAll(providers.toSet())
        if (enabledProviders.isEmpty()) {
            enabledProviders += preferredProviders.ifEmpty { providers.toSet() }
        }
    }

    /**
     * Keeps the order of the given list, not of the set: providers [C,A,B] with enabled {A,C}
     * gives [C,A].
     */
    fun selectedProviders(providers: List<String>): List<String> {
        return providers.filter { enabledProviders.contains(it) }
    }

    fun initializeStatuses(providers: List<String>) {
        // Earlier statuses and counts are discarded; enabled providers start as SEARCHING with
        // count 0, all others as DISABLED.
        providerStatuses.clear()
        providers.forEach { providerName ->
            providerStatuses[providerName] = ProviderStatusUi(
                name = providerName,
                state = if (enabledProviders.contains(providerName)) {
                    ProviderSearchState.SEARCHING
                } else {
                    ProviderSearchState.DISABLED
                },
                count = 0
            )
        }
    }

    fun updateStatus(name: String, state: ProviderSearchState, count: Int) {
        // Replaces the whole entry, or adds it if the name was not initialized.
        providerStatuses[name] = ProviderStatusUi(name, state, count)
    }

    fun toggleProvider(providerName: String): ProviderToggleResult {
        // Refuses to switch off the only enabled provider and leaves the set unchanged; with an
        // empty set the name is simply added.
        if (enabledProviders.contains(providerName) && enabledProviders.size == 1) {
            return ProviderToggleResult.REJECTED_LAST_ENABLED
        }
        if (enabledProviders.contains(providerName)) {
            enabledProviders -= providerName
        } else {
            enabledProviders += providerName
        }
        return ProviderToggleResult.UPDATED
    }

    fun render(
        binding: FragmentMediaDetailsBinding,
        context: Context,
        onToggleProvider: (String) -> Unit
    ) {
        // With no statuses, both the summary and the chip row are hidden.
        if (providerStatuses.isEmpty()) {
            binding.subtitlesProviderSummary.visibility = View.GONE
            binding.subtitlesProviderStatusScroll.visibility = View.GONE
            return
        }

        binding.subtitlesProviderSummary.visibility = View.VISIBLE
        binding.subtitlesProviderStatusScroll.visibility = View.VISIBLE
        // Chips are rebuilt from scratch, so repeated renders do not stack duplicates.
        binding.subtitlesProviderStatusGroup.removeAllViews()
        // Disabled providers are left out of the summary, and FAILED counts as done. Example: A
        // DONE 4, B FAILED 0, C SEARCHING, D DISABLED gives 2 done of 3 with 4 results.
        val enabledStatuses = providerStatuses.values.filter { it.state != ProviderSearchState.DISABLED }
        val doneCount = enabledStatuses.count { it.state != ProviderSearchState.SEARCHING }
        val totalResults = enabledStatuses.sumOf { it.count }
        binding.subtitlesProviderSummary.text = context.getString(
            R.string.subtitle_provider_summary,
            doneCount,
            enabledStatuses.size,
            totalResults
        )

        providerStatuses.values.forEach { status ->
            val providerChip = Chip(context).apply {
                text = when (status.state) {
                    ProviderSearchState.SEARCHING -> "${status.name} · searching…"
                    ProviderSearchState.DONE -> "${status.name} · ${status.count}"
                    ProviderSearchState.FAILED -> "${status.name} · failed"
                    ProviderSearchState.DISABLED -> "${status.name} · off"
                }
                isClickable = true
                isCheckable = true
                // The checked state follows the status, not enabledProviders directly.
                isChecked = status.state != ProviderSearchState.DISABLED
                isCloseIconVisible = false
                isCheckedIconVisible = false
                chipStrokeWidth = 0f
                // Only forwards the name; the caller decides whether to toggle and re-render.
                setOnClickListener { onToggleProvider(status.name) }
                // FAILED and DISABLED share the muted background and differ only in text colour.
                when (status.state) {
                    ProviderSearchState.SEARCHING -> {
                        chipBackgroundColor = ContextCompat.getColorStateList(
                            context,
                            R.color.details_chip_blue
                        )
                        setTextColor(ContextCompat.getColor(context, android.R.color.white))
                    }
                    ProviderSearchState.DONE -> {
                        chipBackgroundColor = ContextCompat.getColorStateList(
                            context,
                            R.color.details_chip_blue_selected
                        )
                        setTextColor(ContextCompat.getColor(context, android.R.color.white))
                    }
                    ProviderSearchState.FAILED -> {
                        chipBackgroundColor = ContextCompat.getColorStateList(
                            context,
                            R.color.details_chip_blue_disabled
                        )
                        setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light))
                    }
                    ProviderSearchState.DISABLED -> {
                        chipBackgroundColor = ContextCompat.getColorStateList(
                            context,
                            R.color.details_chip_blue_disabled
                        )
                        setTextColor(ContextCompat.getColor(context, R.color.details_chip_text_muted))
                    }
                }
            }
            binding.subtitlesProviderStatusGroup.addView(providerChip)
        }
    }
}
