/*
 * Hilt instruments this Application through the generated Hilt_MyApplication base class. onCreate
 * sets up process-wide state before other components run: a jcifs system property, Firebase, a
 * static application context and the dark-mode check. The ten pipeline handlers are injected as
 * Dagger Lazy wrappers, so none is built until registerHandlers calls get() on it and subscribes
 * it to the default EventBus. The companion holds the static context and a hostname verifier,
 * which is created by reflection once, when the companion is first initialized.
 */
package nl.weldatec.subtitle.downloader.activities

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp

import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp

import java.lang.reflect.InvocationTargetException

import javax.inject.Inject

import nl.weldatec.subtitle.downloader.operation.DownloadSubtitleExceptionHandler
import nl.weldatec.subtitle.downloader.operation.DownloadSubtitleHandler
import nl.weldatec.subtitle.downloader.operation.MultipleVideosFoundHandler
import nl.weldatec.subtitle.downloader.operation.NoSubtitlesFoundHandler
import nl.weldatec.subtitle.downloader.operation.ProgressDialogHandler
import nl.weldatec.subtitle.downloader.operation.SearchSubtitlesHandler
import nl.weldatec.subtitle.downloader.operation.SearchVideosHandler
import nl.weldatec.subtitle.downloader.operation.SubtitleDownloadedHandler
import nl.weldatec.subtitle.downloader.operation.SubtitlesFoundHandler
import nl.weldatec.subtitle.downloader.operation.SubtitlesQueueHandler
import nl.weldatec.subtitle.downloader.util.Constants

import org.apache.http.conn.ssl.AllowAllHostnameVerifier
import org.greenrobot.eventbus.EventBus

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {
    /**
     * Lazy keeps startup cheap, because each wrapper yields its handler only on get().
     */
    @Inject lateinit var searchVideosHandler: Lazy<SearchVideosHandler>
    @Inject lateinit var multipleVideosFoundHandler: Lazy<MultipleVideosFoundHandler>
    @Inject lateinit var searchSubtitlesHandler: Lazy<SearchSubtitlesHandler>
    @Inject lateinit var subtitlesFoundHandler: Lazy<SubtitlesFoundHandler>
    @Inject lateinit var downloadSubtitleHandler: Lazy<DownloadSubtitleHandler>
    @Inject lateinit var subtitleDownloadedHandler: Lazy<SubtitleDownloadedHandler>
    @Inject lateinit var noSubtitlesFoundHandler: Lazy<NoSubtitlesFoundHandler>
    @Inject lateinit var downloadSubtitleExceptionHandler: Lazy<DownloadSubtitleExceptionHandler>
    @Inject lateinit var progressDialogHandler: Lazy<ProgressDialogHandler>
    @Inject lateinit var subtitlesQueueHandler: Lazy<SubtitlesQueueHandler>

    override fun onCreate() {
        super.onCreate()
        // This is set first so that the jcifs setting is already among the system properties
        // before any later code reads them.
        System.setProperty("jcifs.smb.client.ipcSigningEnforced", "false")
        FirebaseApp.initializeApp(this)
        // The context is stored statically so code without a Context can reach it; it stays null
        // until this line runs.
        appContext = applicationContext
        Constants.checkDarkMode()
    }

    /**
     * Puts the search pipeline's handlers on the EventBus; they are built on the first call.
     */
    fun registerHandlers() {
        // filterNot skips handlers that are already subscribed, so a repeated call never registers
        // the same subscriber twice, which EventBus would reject with an exception.
        listOf(searchVideosHandler, multipleVideosFoundHandler, searchSubtitlesHandler, subtitlesFoundHandler,
            downloadSubtitleHandler, subtitleDownloadedHandler, noSubtitlesFoundHandler,
            downloadSubtitleExceptionHandler, progressDialogHandler, subtitlesQueueHandler
        ).map { it.get() }.filterNot { EventBus.getDefault().isRegistered(it) }.forEach { EventBus.getDefault().register(it) }
    }


    companion object {
        var appContext: Context? = null

        lateinit var hostnameVerifier: AllowAllHostnameVerifier

        init {
            try {
                // The verifier is created through its public no-arg constructor. If any of the
                // four caught exceptions occurs, it is swallowed and the lateinit field stays
                // unset.
                hostnameVerifier = AllowAllHostnameVerifier::class.java.getConstructor().newInstance()
            } catch (e: IllegalAccessException) {
            } catch (e: InstantiationException) {
            } catch (e: InvocationTargetException) {
            } catch (e: NoSuchMethodException) {
            }
        }
    }
}
