/*
 * Shows metadata items as cards in a RecyclerView; setItems replaces the whole set and redraws,
 * and one listener receives taps on both a card and its search button.
 */
package nl.weldatec.subtitle.downloader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nl.weldatec.subtitle.downloader.databinding.ItemTrendingCardBinding
import nl.weldatec.subtitle.downloader.metadata.MetadataItem

class HeroBannerAdapter : RecyclerView.Adapter<HeroBannerAdapter.ViewHolder>() {

    private val items = mutableListOf<MetadataItem>()
    /**
     * Read at tap time, so a listener set after binding still applies; while null, taps do
     * nothing.
     */
    private var onItemClick: ((MetadataItem) -> Unit)? = null

    fun setItems(newItems: List<MetadataItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (MetadataItem) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemTrendingCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Captures the item, not the position, so the tap reports the item the row was bound with.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
        holder.binding.trendingItemSearchBtn.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: ItemTrendingCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MetadataItem) {
            // An id of -1 marks a placeholder item.
            val isPlaceholder = item.id == -1
            binding.trendingItemTitle.text = if (isPlaceholder) "..." else item.title
            binding.trendingItemYear.text = if (isPlaceholder) "" else item.year
            // Set for placeholders too, where the next line hides it.
            binding.trendingItemTypeBadge.text = if (item.isMovie) "Movie" else "TV Series"
            binding.trendingItemTypeBadge.visibility = if (isPlaceholder) View.GONE else View.VISIBLE
            // INVISIBLE keeps the button's space on placeholder cards, unlike GONE.
            binding.trendingItemSearchBtn.visibility = if (isPlaceholder) View.INVISIBLE else View.VISIBLE
        }
    }
}
