/*
 * Shows SettingsOptionItem rows that carry either a text value with an optional chevron or an
 * inline switch. User input goes to onClicked for plain rows and to onSwitchChanged for switch
 * rows. Lists are diffed by id, and disabled rows are dimmed and ignore taps.
 */
package nl.weldatec.subtitle.downloader.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import nl.weldatec.subtitle.downloader.databinding.ItemSettingsOptionBinding

class SettingsOptionAdapter(
    private val onClicked: (SettingsOptionItem) -> Unit,
    private val onSwitchChanged: (SettingsOptionItem, Boolean) -> Unit
) : ListAdapter<SettingsOptionItem, SettingsOptionAdapter.SettingsOptionViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsOptionViewHolder {
        val binding = ItemSettingsOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingsOptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SettingsOptionViewHolder(
        private val binding: ItemSettingsOptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: SettingsOptionItem) {
            binding.optionTitle.text = item.title
            binding.optionSummary.text = item.summary
            binding.optionSummary.visibility = if (item.summary.isNotEmpty()) View.VISIBLE else View.GONE
            binding.optionValue.text = item.value
            binding.optionValue.contentDescription = item.value
            // The value text shows only when the row has no switch and the value is non-empty, so
            // a switch row never shows both.
            binding.optionValue.visibility = if (!item.switchVisible && item.value.isNotEmpty()) View.VISIBLE else View.GONE
            binding.optionChevron.visibility = if (item.chevronVisible) View.VISIBLE else View.GONE
            binding.optionDivider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
            binding.optionSwitch.visibility = if (item.switchVisible) View.VISIBLE else View.GONE
            binding.root.isEnabled = item.enabled
            binding.root.alpha = if (item.enabled) 1.0f else 0.45f
            // The listener is removed before isChecked is set. Otherwise restoring the bound state
            // on a recycled view would fire onSwitchChanged as if the user had flipped it.
            binding.optionSwitch.setOnCheckedChangeListener(null)
            binding.optionSwitch.text = ""
            binding.optionSwitch.isChecked = item.checked
            binding.optionSwitch.isEnabled = item.enabled
            binding.optionSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    return@setOnCheckedChangeListener
                }
                // The item is read at the holder's current position instead of using the captured
                // item, so the callback gets the row's latest data. A holder at NO_POSITION, such
                // as one being removed, is ignored.
                val currentItem = getItem(bindingAdapterPosition)
                onSwitchChanged(currentItem, isChecked)
            }
            binding.root.setOnClickListener {
                if (!item.enabled) {
                    return@setOnClickListener
                }
                // On a switch row, a tap anywhere toggles the switch. The change is then reported
                // through the checked-change listener, not through onClicked.
                if (item.switchVisible) {
                    binding.optionSwitch.toggle()
                } else {
                    onClicked(item)
                }
            }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SettingsOptionItem>() {
            override fun areItemsTheSame(oldItem: SettingsOptionItem, newItem: SettingsOptionItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SettingsOptionItem, newItem: SettingsOptionItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
