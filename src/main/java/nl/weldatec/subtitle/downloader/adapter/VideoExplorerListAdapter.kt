/*
 * Shows a list of files and folders in a RecyclerView, with icons, click handling, multi-selection
 * and a sort by name or date read from preferences. addAll replaces the list and then sorts it,
 * and every sort works on a copy in the IO scope and merges the result back on the main thread
 * through setFiles. Changes to the list go through runOnMainThread and runRecyclerViewUpdate,
 * which put the change off while the RecyclerView is computing layout. Whether an entry is a
 * directory is found lazily in the IO scope, and the icon is applied only if the view still shows
 * that file. setRecyclerView must be called before any click arrives, because executeClick
 * dereferences recyclerView with !!.
 */
package nl.weldatec.subtitle.downloader.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView

import com.google.common.collect.Iterables

import java.util.Collections
import java.util.Comparator
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.adapter.selection.ViewHolder
import nl.weldatec.subtitle.downloader.fragment.ResultListener
import nl.weldatec.subtitle.downloader.model.CustomFile
import nl.weldatec.subtitle.downloader.model.DummySftpFile
import nl.weldatec.subtitle.downloader.operation.Debouncer
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang.StringUtils

/**
 * The four icon bitmaps are decoded once in init and shared by every row.
 */
open class VideoExplorerListAdapter @Inject constructor(
     context: Context,
     val prefUtils: PrefUtils,
     val debouncer: Debouncer,
     @Named("ioScope") val ioScope: CoroutineScope,
     @Named("mainScope") val mainScope: CoroutineScope
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read by executeClick to map a clicked view to its adapter position, and by
     * runRecyclerViewUpdate to check for a layout pass.
     */
    private var recyclerView: RecyclerView? = null
    private val folderBitmap: Bitmap
    private val videoBitmap: Bitmap
    private val fileBitmap: Bitmap
    private val srtBitmap: Bitmap
    /**
     * When true, position 0 is shown as "<up>", and checkForUp keeps it first when sorting.
     */
    private var showUp: Boolean = false
    private var onClickListener: OnClickListener? = null
    open var selectionTracker: SelectionTracker<CustomFile<*>>? = null
    /**
     * A preference value of "date" gives DATE, and any other value gives NAME.
     */
    private var currentSort: Sort = if (prefUtils.fileSorting == "date") Sort.DATE else Sort.NAME

    private enum class Sort {
        DATE, NAME
    }

    fun setImageViewAsync(file: CustomFile<*>, imageView: ImageView) {
        ioScope.launch {
            val isDir = file.isDirectory
            setImageViewMainThread(file, isDir, imageView)
        }
    }

    suspend fun setImageViewMainThread(file: CustomFile<*>, isDir: Boolean, imageView: ImageView) = withContext(Dispatchers.Main){
        // Holders are recycled, so the tag set in onBindViewHolder is compared by identity; if the
        // row was rebound to another file during the lookup, the stale icon is dropped.
        if (imageView.tag === file) {
            setImageView(file, isDir, imageView)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    /**
     * The srt test only checks how the whole path ends, while the video test compares the
     * extension exactly; "clip.MP4" gets the generic file icon because the list is lowercase.
     */
    private fun setImageView(file: CustomFile<*>, isDir: Boolean, imageView: ImageView) {
        if(isDir)
            imageView.setImageBitmap(folderBitmap)
        else {
            val filePath = file.absolutePath
            when {
                filePath.endsWith("srt") -> imageView.setImageBitmap(srtBitmap)
                VIDEO_EXT.contains(FilenameUtils.getExtension(file.name)) -> imageView.setImageBitmap(videoBitmap)
                else -> imageView.setImageBitmap(fileBitmap)
            }
        }
    }

    /**
     * Shared between the main thread and IO-scope sorts; only clearAndAdd locks it.
     */
    open val data: MutableList<CustomFile<*>> = ArrayList()

    init
    {
        folderBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.folder)
        fileBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.file)
        videoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.movies)
        srtBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.file_srt)
    }

    /**
     * A null list leaves the current contents in place, but they are still re-sorted.
     */
    fun addAll(files: List<CustomFile<*>>?) {
        clearAndAdd(files)
        applyConfiguredSort()
    }

    /**
     * Entries are removed by equals, not by path.
     */
    fun deleteAll(files: List<CustomFile<*>>){
        runOnMainThread {
            runRecyclerViewUpdate {
                data.removeAll(files)
                notifyDataSetChangedSafe()
            }
        }
    }

    /**
     * The preference is read again on every call, so a changed setting applies on the next sort.
     */
    fun applyConfiguredSort()
    {
        currentSort = if (prefUtils.fileSorting == "date") Sort.DATE else Sort.NAME
        when (currentSort)
        {
            Sort.DATE -> sortByDate()
            Sort.NAME -> sortByName()
        }
    }

    fun sort()
    {
        applyConfiguredSort()
    }

    /**
     * Two entries match when their absolute paths are equal, and a null on either side never
     * matches.
     */
    operator fun contains(file: CustomFile<*>?): Boolean
    {
        return Iterables.any(data) { input -> input != null && file != null && StringUtils.equals(input.absolutePath, file.absolutePath) }
    }


    fun dataChangedDebounced(){
        // Calls are handed to the debouncer under the "dataSetChanged" key with a one-second
        // window.
        debouncer.debounce("dataSetChanged", { notifyAdapterInternal()}, 1, TimeUnit.SECONDS)
    }

    open fun notifyAdapterInternal(){
        runOnMainThread {
            runRecyclerViewUpdate {
                notifyDataSetChangedSafe()
            }
        }
    }

    fun add(file: CustomFile<*>) {
        runOnMainThread {
            runRecyclerViewUpdate {
                // Duplicates are detected by absolute path through contains, so a second object
                // with the same path is ignored.
                if (!contains(file)) {
                    data.add(file)
                    notifyDataSetChangedSafe()
                }
            }
        }
    }


    private fun clearAndAdd(files: List<CustomFile<*>>?) {
        if(files == null){
            return
        }
        // The clear and the refill happen under one lock on data, so other code that locks data
        // never sees the list half-filled.
        synchronized(data){
            data.clear()
            data.addAll(files)
        }
    }

    interface OnClickListener {
        fun onClick(file: CustomFile<*>?, isDirectory: Boolean, tracker: SelectionTracker<*>?): Boolean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = parent.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.video_explorer_list_item, parent, false) as LinearLayout
        view.setBackgroundResource(R.drawable.background_list_item_2)
        val holder = ViewHolder(view, data)
        // executeClick first resolves the file and its directory flag, and only then runs this
        // block with the file as it.
        view.setOnClickListener { v: View -> executeClick(v) {
            if (selectionTracker != null) {
                // While a selection exists, a click toggles that item. With no selection, the
                // click only reaches onClickListener.
                if (selectionTracker!!.hasSelection()) {
                    if (selectionTracker!!.isSelected(it)) {
                        //user clicked on previously selected item, so we deselect it here
                        selectionTracker!!.deselect(it)
                    } else {
                        //user clicked on unselected item while a selection is in place, so we select that file
                        selectionTracker!!.select(it)
                    }
                }
                holder.itemView.isActivated = selectionTracker!!.isSelected(it)
                onClickListener?.onClick(it, it.isDirectory, selectionTracker)
            }
        } }
        return holder
    }

    private fun executeClick(v: View, resultListener: ResultListener<CustomFile<*>>) {
        // NO_POSITION (-1) is possible while a row is being removed, so a negative position is
        // ignored.
        val itemPosition = this.recyclerView!!.getChildAdapterPosition(v)
        if (itemPosition >= 0) {
            val file = getItemAt(itemPosition)
            if (file != null) {
                // When the directory flag is not yet known, it is fetched in the IO scope and
                // stored on the file before the click continues on the main thread.
                if (!file.isDirectoryIsSet) {
                    checkIsDirectory(file) { file.setIsDirectory(it); resultListener.onResult(file) }
                } else
                    resultListener.onResult(file)
            }
        }
    }

    /**
     * Open so that the lookup can be replaced; the result is always delivered on Dispatchers.Main.
     */
    protected open fun checkIsDirectory(file: CustomFile<*>, resultListener: ResultListener<Boolean>){
        ioScope.launch {
            val result = file.isDirectory
            postResult(resultListener, result)
        }
    }

    private suspend fun postResult(
        resultListener: ResultListener<Boolean>,
        result: Boolean
    ) = withContext(Dispatchers.Main){
        resultListener.onResult(result)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A recycled holder is reset to the placeholder icon before the icon for its new file is
        // chosen.
        holder.mImageView.setImageResource(R.drawable.empty_video_explorer_item)
        holder.mProgressBar.visibility = View.GONE
        holder.mImageView.visibility = View.VISIBLE
        val file = data[position]
        holder.mImageView.tag = file
        if(selectionTracker != null) {
            holder.itemView.isActivated = selectionTracker!!.isSelected(file)
        }
        // The "<up>" row keeps the placeholder icon and skips any directory lookup.
        if (showUp && position == 0) {
            holder.mTextView.text = "<up>"
        } else {
            holder.mTextView.text = file.name
            if(!file.isDirectoryIsSet) {
                setImageViewAsync(file, holder.mImageView)
            }
            else
                setImageView(file, file.isDirectory, holder.mImageView)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    private fun getItemAt(i: Int): CustomFile<*>? {
        // Only the upper bound is checked here; executeClick already rejects negative positions.
        return if (i < data.size) {
            data[i]
        } else {
            null
        }
    }

    fun setShowUp(showUp: Boolean) {
        this.showUp = showUp
    }

    fun sortByName() {
        currentSort = Sort.NAME
        // Order of rules: DummySftpFile first, null or nameless entries last, the "<up>" entry
        // first, and otherwise CustomFile's own compareTo.
        sort { file1: CustomFile<*>?, file2: CustomFile<*>? ->
            when {
                file1 is DummySftpFile -> -1
                file2 is DummySftpFile -> 1
                file1 == null || file1.name == null -> 1
                file2 == null || file2.name == null -> -1
                else -> checkForUp(file1, file2) ?: file1.compareTo(file2)
            }
        }
    }

    fun sortByDate() {
        currentSort = Sort.DATE
        sort { file1: CustomFile<*>?, file2: CustomFile<*>? ->
            when {
                file1 is DummySftpFile -> -1
                file2 is DummySftpFile -> 1
                file1 == null || file1.dateCreated == null -> 1
                file2 == null || file2.dateCreated == null -> -1
                else -> {
                    // file2 is compared against file1, so the newest comes first: dates 5 and 1
                    // sort as 5, 1.
                    checkForUp(file1, file2) ?: file2.dateCreated!!
                            .compareTo(file1.dateCreated!!)
                }
            }
        }
    }

    // keeps the "<up>" entry at the top while it is shown
    private fun checkForUp(o1: CustomFile<*>, o2: CustomFile<*>): Int? {
        if (showUp) {
            // The position is looked up in the live data with equals, not in the copy being
            // sorted.
            if (data.indexOf(o1) == 0) {
                return -1
            } else if (data.indexOf(o2) == 0) {
                return 1
            }
        }
        return null
    }

    /**
     * The comparator runs on a snapshot, so the list on screen does not change while sorting runs.
     */
    open fun sort(comparator: Comparator<CustomFile<*>>) {
        ioScope.launch {
            val copy = ArrayList(data)
            try {
                Collections.sort(copy, comparator)
            }catch (e: IllegalArgumentException){
                FirebaseUtility.logMessage("Could not sort list, sort type: ${currentSort.name}, list size: ${data.size}", "VideoExplorerListAdapter")
                FirebaseUtility.logError(e, "", "VideoExplorerListAdapter")
            }
            withContext(Dispatchers.Main) {
                // This merge keeps changes made during the sort: sorted items still present come
                // first, and newcomers are appended. For example, if the copy sorts to [a, c]
                // while c is deleted and b is added, the result is [a, b].
                val live = data.toHashSet()
                val sorted = copy.toHashSet()
                setFiles(copy.filter { it in live } + data.filter { it !in sorted })
            }
        }
    }

    /**
     * Runs on the main thread and is put off with post when the RecyclerView is in a layout pass.
     */
    open suspend fun setFiles(files: List<CustomFile<*>>) = withContext(Dispatchers.Main){
        runRecyclerViewUpdate {
            clearAndAdd(files)
            notifyDataSetChangedSafe()
        }
    }

    private fun notifyDataSetChangedSafe() {
        // IndexOutOfBounds and IllegalState errors from the notify are logged instead of
        // propagated.
        try {
            notifyDataSetChanged()
        }
        catch (err: IndexOutOfBoundsException){
            FirebaseUtility.logError(err, "Could not update recycler view after dataset change", "VideoExplorerListAdapter")
        } catch (err: IllegalStateException){
            FirebaseUtility.logError(err, "Could not update recycler view after dataset change", "VideoExplorerListAdapter")
        }
    }

    private fun runOnMainThread(action: () -> Unit){
        // Runs inline on the main thread. From any other thread the action is launched on
        // mainScope, so the caller returns before the change is applied.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            action()
        }
        else{
            mainScope.launch {
                action()
            }

        }
    }

    private fun runRecyclerViewUpdate(action: () -> Unit){
        // RecyclerView throws if notified while computing layout, so the update is posted to run
        // after the current pass.
        if(recyclerView != null && recyclerView!!.isComputingLayout){
            recyclerView!!.post { action() }
        }
        else{
            action()
        }
    }

    companion object{
        /**
         * These are compared case-sensitively against the extension from FilenameUtils.
         */
        private val VIDEO_EXT = listOf("avi", "mp4", "mkv", "mpg")
    }

}
