/*
 * Shows metadata search results as rows with title, year, type, overview and a poster loaded by
 * Coil; setItems swaps in the whole list and one listener receives row taps.
 */
package nl.weldatec.subtitle.downloader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil.load

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.databinding.ItemTmdbSearchResultBinding
import nl.weldatec.subtitle.downloader.metadata.MetadataItem

class TmdbResultsAdapter : RecyclerView.Adapter<TmdbResultsAdapter.ViewHolder>() {

    private val items = mutableListOf<MetadataItem>()
    /**
     * Read at tap time, so a listener set later applies to rows already bound; while null, taps do
     * nothing.
     */
    private var onClick: ((MetadataItem) -> Unit)? = null

    fun setItems(newItems: List<MetadataItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: (MetadataItem) -> Unit) {
        onClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemTmdbSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Captures the item, so the tap reports the item the row was bound with.
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemTmdbSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MetadataItem) {
            binding.tmdbResultTitle.text = item.title
            binding.tmdbResultYear.text = item.year
            binding.tmdbResultType.text = if (item.isMovie) "Movie" else "TV Series"
            // tmdbResultActors shows the overview; a null or blank one leaves empty text and hides
            // the view.
            binding.tmdbResultActors.text = item.overview ?: ""
            binding.tmdbResultActors.visibility = if (item.overview.isNullOrBlank()) View.GONE else View.VISIBLE
            // A null URL shows the error colour, so a recycled row never keeps an earlier poster.
            binding.tmdbResultPoster.load(item.posterUrl) {
                crossfade(true)
                // The same colour serves as placeholder while loading and on error.
                placeholder(R.color.color_primary_dark)
                error(R.color.color_primary_dark)
            }
        }
    }
}
