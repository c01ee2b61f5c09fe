/*
 * Binds trending titles to poster cards in a RecyclerView, loading each poster image
 * asynchronously with Coil. The adapter owns one item list, which setItems replaces whole and then
 * redraws. Each ViewHolder keeps a handle to its latest image request so a recycled card can
 * cancel the old load before it starts another. Items whose id is -1 are drawn as placeholder
 * cards, with no rating and no image request.
 */
package nl.weldatec.subtitle.downloader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.metadata.MetadataItem

class TrendingPosterAdapter : RecyclerView.Adapter<TrendingPosterAdapter.ViewHolder>() {

    private val items = mutableListOf<MetadataItem>()
    private var onItemClick: ((MetadataItem) -> Unit)? = null

    /**
     * Replaces the whole list and refreshes every row, so stale items never survive a reload; an
     * empty list leaves the grid blank.
     */
    fun setItems(newItems: List<MetadataItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (MetadataItem) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trending_poster, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The lambda reads onItemClick when the card is tapped, not when it is bound, so a
        // listener set after binding still takes effect; a tap before any listener is set does
        // nothing.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val poster: ImageView = view.findViewById(R.id.posterImage)
        private val title: TextView = view.findViewById(R.id.posterTitle)
        private val rating: TextView = view.findViewById(R.id.posterRating)
        private var posterRequest: Disposable? = null

        fun bind(item: MetadataItem) {
            // An id of -1 marks a placeholder card, which shows "..." and a plain colour instead
            // of real data.
            val isPlaceholder = item.id == -1

            title.text = if (isPlaceholder) "..." else item.title
            // Only a positive rating is shown, with one decimal place in the default locale, so
            // 7.25 may appear as "7.3" or "7,3"; zero or below hides the rating view.
            val ratingText = if (!isPlaceholder && item.rating > 0) {
                String.format("%.1f", item.rating)
            } else ""
            rating.text = ratingText
            rating.visibility = if (ratingText.isNotEmpty()) View.VISIBLE else View.GONE

            // Holders are recycled, so any earlier request must be cancelled here, or a slow image
            // for a previous item could land on this card.
            posterRequest?.dispose()
            posterRequest = null

            if (isPlaceholder) {
                poster.setImageResource(R.color.color_primary_dark)
            } else {
                val url = item.posterUrl
                if (url != null) {
                    val imageLoader = Coil.imageLoader(poster.context)
                    val request = ImageRequest.Builder(poster.context)
                        .data(url)
                        .target(poster)
                        .crossfade(true)
                        .placeholder(R.color.color_primary_dark)
                        .error(R.color.color_primary_dark)
                        .build()
                    posterRequest = imageLoader.enqueue(request)
                } else {
                    poster.setImageResource(R.color.color_primary_dark)
                }
            }
        }
    }
}
