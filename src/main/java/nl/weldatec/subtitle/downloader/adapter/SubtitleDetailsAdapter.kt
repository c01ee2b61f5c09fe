/*
 * Lists subtitle results in a RecyclerView and tracks a download state per row. Results arrive in
 * batches through appendItems, state changes arrive by id through updateDownloadState, and each
 * bind shows the action icon, a progress indicator or the done icon for that state.
 */
package nl.weldatec.subtitle.downloader.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import nl.weldatec.subtitle.downloader.databinding.ItemSubtitleResultBinding

class SubtitleDetailsAdapter : RecyclerView.Adapter<SubtitleDetailsAdapter.ViewHolder>() {

    private val items = mutableListOf<SubtitleDisplayItem>()
    private var onClick: ((SubtitleDisplayItem) -> Unit)? = null

    fun setOnClickListener(listener: (SubtitleDisplayItem) -> Unit) {
        onClick = listener
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun appendItems(newItems: List<SubtitleDisplayItem>) {
        val start = items.size
        items.addAll(newItems)
        // Only the new range is announced, so shown rows are not rebound; e.g. 10 items plus 5 new
        // ones inserts positions 10 to 14.
        notifyItemRangeInserted(start, newItems.size)
    }

    fun updateDownloadState(id: String, state: SubtitleDownloadState) {
        // Every row with the id changes, not only the first; the item is replaced by a copy and
        // its row redrawn.
        items.forEachIndexed { index, item ->
            if (item.id == id) {
                items[index] = item.copy(downloadState = state)
                notifyItemChanged(index)
            }
        }
    }

    /**
     * An empty list gives false.
     */
    fun hasRunningDownloads(): Boolean = items.any { it.downloadState == SubtitleDownloadState.DOWNLOADING }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSubtitleResultBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // notifyItemChanged rebinds a row after a state change, so later taps pass the item with
        // its new state.
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val binding: ItemSubtitleResultBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SubtitleDisplayItem) {
            val subtitle = item.subtitle
            // Missing version, provider or language show as empty text.
            binding.subtitleTitle.text = subtitle.version?.trim().orEmpty()
            binding.subtitleProvider.text = subtitle.video?.provider?.getName().orEmpty()
            binding.subtitleLanguage.text = subtitle.language?.name.orEmpty()
            binding.subtitleSyncIcon.visibility = if (subtitle.isSync) View.VISIBLE else View.GONE

            val state = item.downloadState
            binding.subtitleActionIcon.visibility = if (state == SubtitleDownloadState.IDLE) View.VISIBLE else View.GONE
            binding.subtitleDownloadProgress.visibility = if (state == SubtitleDownloadState.DOWNLOADING) View.VISIBLE else View.GONE
            binding.subtitleDownloadedIcon.visibility = if (state == SubtitleDownloadState.DOWNLOADED) View.VISIBLE else View.GONE
            // The when covers every state, so it needs no else branch.
            binding.subtitleActionText.text = when (state) {
                SubtitleDownloadState.IDLE -> "Download"
                SubtitleDownloadState.DOWNLOADING -> "Downloading…"
                SubtitleDownloadState.DOWNLOADED -> "Downloaded"
            }
        }
    }
}
