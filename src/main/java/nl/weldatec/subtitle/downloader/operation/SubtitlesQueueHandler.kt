/*
 * Keeps the latest command or event for each video path, so the state of each file can be looked
 * up, and notifies listeners after every update. Progress events (video search, multiple videos,
 * subtitle search, subtitles found, download command) overwrite the entry for their path. Cancel,
 * download done, no subtitles, no videos and download errors remove it. Handlers run on several
 * EventBus thread modes, which is why concurrent collections are used. The first four subscribers
 * have priority 100, so EventBus reaches them before lower-priority subscribers of the same event
 * in the same thread mode.
 */
package nl.weldatec.subtitle.downloader.operation

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject
import javax.inject.Singleton

import nl.weldatec.subtitle.downloader.event.CancelEvent
import nl.weldatec.subtitle.downloader.event.Command
import nl.weldatec.subtitle.downloader.event.DownloadSubtitleCommand
import nl.weldatec.subtitle.downloader.event.MultipleVideosFoundEvent
import nl.weldatec.subtitle.downloader.event.NoSubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.event.NoVideosFoundEvent
import nl.weldatec.subtitle.downloader.event.SearchSubtitlesCommand
import nl.weldatec.subtitle.downloader.event.SearchVideosCommand
import nl.weldatec.subtitle.downloader.event.SubtitleDownloadedEvent
import nl.weldatec.subtitle.downloader.event.SubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.exception.DownloadSubtitleException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
open class SubtitlesQueueHandler @Inject constructor() {
    /**
     * Maps an absolute video path to its most recent Command. An entry exists only while that file
     * is between a start and an end event.
     */
    private val fileByStatusMap: MutableMap<String, Command> = ConcurrentHashMap()
    /**
     * Copy-on-write, so listeners can add or remove themselves while change is iterating.
     */
    private val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    interface Listener {
        fun onChange(command: Command)
    }

    /**
     * A read-only view, not a copy: later bus updates show through it.
     */
    fun getFileByStatus(): Map<String, Command> {
        return Collections.unmodifiableMap(fileByStatusMap)
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.ASYNC)
    fun onSearchVideos(event: SearchVideosCommand) {
        this.fileByStatusMap[event.file.absolutePath] = event
        change(event)
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.ASYNC)
    fun onMultipleVids(event: MultipleVideosFoundEvent) {
        this.fileByStatusMap[event.event.file.absolutePath] = event
        change(event)
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.ASYNC)
    fun onSearchSubtitles(event: SearchSubtitlesCommand) {
        this.fileByStatusMap[event.event.file.absolutePath] = event
        change(event)
    }

    /**
     * This event is also handled MAIN_ORDERED by SubtitlesFoundHandler. Priority 100 makes
     * EventBus reach this one first.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    fun onSubtitlesFound(event: SubtitlesFoundEvent) {
        this.fileByStatusMap[event.event.event.file.absolutePath] = event
        change(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelled(event: CancelEvent) {
        // Removing a path that is not present does nothing, but listeners are still notified.
        this.fileByStatusMap.remove(event.absolutePath)
        change(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadSubtitle(event: DownloadSubtitleCommand) {
        this.fileByStatusMap[event.event.event.event.file.absolutePath] = event
        change(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadSubtitle(event: SubtitleDownloadedEvent) {
        this.fileByStatusMap.remove(event.event.event.event.event.file.absolutePath)
        change(event)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onNoSubtitlesFound(event: NoSubtitlesFoundEvent) {
        this.fileByStatusMap.remove(event.command.event.file.absolutePath)
        change(event)
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onNoVideosFound(event: NoVideosFoundEvent) {
        this.fileByStatusMap.remove(event.command.file.absolutePath)
        change(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadSubtitleException(event: DownloadSubtitleException) {
        this.fileByStatusMap.remove(event.command.event.event.event.file.absolutePath)
        change(event)
    }

    /**
     * Runs on the thread of the handler that called it. For the ASYNC handlers, listeners are
     * therefore called off the main thread.
     */
    private fun change(command: Command) {
        listeners.forEach { it.onChange(command) }
    }

    fun addListener(listener: Listener){
        this.listeners.add(listener)
    }

    fun removeListener(listener: Listener){
        this.listeners.remove(listener)
    }

    /**
     * Returns null for a null path or for a path with no active entry, e.g. after its download
     * finished or was cancelled.
     */
    fun getStatusForSub(absolutPath: String?): Command? {
        return absolutPath?.let { fileByStatusMap.get(absolutPath) }
    }
}
