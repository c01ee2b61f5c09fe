/*
 * Routes found-subtitle results. For auto-filter searches it downloads the first subtitle at once
 * by posting a DownloadSubtitleCommand. Other searches are queued in pendingTasks and shown in
 * SubtitleResultsActivity_ one at a time. Only adding the first queued entry boots the activity.
 * removePendingTask drops a finished entry and boots the activity again for any entry still
 * waiting. Both methods lock the map, so the change to the map and the size check that decides on
 * booting happen as one step.
 */
package nl.weldatec.subtitle.downloader.operation

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.activities.SubtitleResultsActivity_
import nl.weldatec.subtitle.downloader.event.DownloadSubtitleCommand
import nl.weldatec.subtitle.downloader.event.SubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.PrefUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
class SubtitlesFoundHandler @Inject constructor(
        prefUtils: PrefUtils,
        adService: AdService,
        @Named("mainScope") mainScope: CoroutineScope
) : EventHandler(prefUtils, adService, mainScope) {
    /**
     * Keys are absolutePath.hashCode(), the same value removePendingTask must receive to clear an
     * entry. Two paths with equal hash codes share one slot.
     */
    private val pendingTasks: MutableMap<Int, SubtitlesFoundEvent> = ConcurrentHashMap()

    companion object {
        // Request code passed to startForResult when the results activity is opened.
        const val REQUEST_CODE: Int = 9989
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @Throws(IOException::class)
    fun onSearchSubtitles(event: SubtitlesFoundEvent) {
        if (!event.event.event.isAutoFilter) {
            startSubtitlesResultsActivity(event)
        } else {
            // Takes whatever subtitle the collection yields first. An empty collection throws
            // NoSuchElementException.
            val subtitle = event.subtitles.iterator().next()
            EventBus.getDefault().post(DownloadSubtitleCommand(event, subtitle, event.event.event.activity))
        }
    }

    private fun startSubtitlesResultsActivity(event: SubtitlesFoundEvent) {
        // Locked so that the put and the size check cannot interleave with removePendingTask.
        synchronized(pendingTasks) {
            pendingTasks.put(event.event.event.file.absolutePath.hashCode(), event)
            // boot activity in case its not started
            if (pendingTasks.size == 1) {
                bootActivity(event)
            }
        }
    }

    private fun bootActivity(event: SubtitlesFoundEvent) {
        val filePath = event.event.event.file.absolutePath
        // Passes only the file path to the activity and starts it for a result with REQUEST_CODE.
        SubtitleResultsActivity_.intent(event.event.event.activity).absolutePath(filePath).startForResult(REQUEST_CODE)
    }

    /**
     * The argument is used as the map key, so it must be the path hash that
     * startSubtitlesResultsActivity stored, e.g. "/v/a.mkv".hashCode().
     */
    fun removePendingTask(resultCode: Int) {
        synchronized(pendingTasks) {
            pendingTasks.remove(resultCode)
            // in case there were subtitles wanting to open another activity, boot it again
            if (!pendingTasks.isEmpty()) {
                // The next entry shown follows ConcurrentHashMap iteration order, not arrival
                // order.
                val event = pendingTasks.values.iterator().next()
                bootActivity(event)
            }
        }
    }
}
