/*
 * Shows SettingsHomeItem entries as tappable rows with an icon, a title, an optional summary and a
 * divider, and reports each tap through the onClicked callback. Submitted lists are diffed by
 * actionId, so only changed rows are rebound.
 */
package nl.weldatec.subtitle.downloader.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import nl.weldatec.subtitle.downloader.databinding.ItemSettingsHomeEntryBinding

class SettingsHomeAdapter(
    private val onClicked: (SettingsHomeItem) -> Unit
) : ListAdapter<SettingsHomeItem, SettingsHomeAdapter.SettingsHomeViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsHomeViewHolder {
        val binding = ItemSettingsHomeEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsHomeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingsHomeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SettingsHomeViewHolder(
        private val binding: ItemSettingsHomeEntryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SettingsHomeItem) {
            binding.homeItemIcon.setImageResource(item.iconResId)
            binding.homeItemTitle.setText(item.titleResId)
            // A summaryResId of 0 means there is no summary. The view is then hidden and its text
            // cleared, so a recycled holder never shows an earlier row's summary.
            if (item.summaryResId != 0) {
                binding.homeItemSummary.visibility = View.VISIBLE
                binding.homeItemSummary.setText(item.summaryResId)
            } else {
                binding.homeItemSummary.visibility = View.GONE
                binding.homeItemSummary.text = null
            }
            binding.homeItemDivider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so it captures the item now shown rather
            // than one from an earlier use of this recycled view.
            binding.root.setOnClickListener { onClicked(item) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SettingsHomeItem>() {
            override fun areItemsTheSame(oldItem: SettingsHomeItem, newItem: SettingsHomeItem): Boolean {
                // Rows are matched by actionId alone. areContentsTheSame then compares all fields
                // through data-class equality to decide whether a matched row is rebound.
                return oldItem.actionId == newItem.actionId
            }

            override fun areContentsTheSame(oldItem: SettingsHomeItem, newItem: SettingsHomeItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
