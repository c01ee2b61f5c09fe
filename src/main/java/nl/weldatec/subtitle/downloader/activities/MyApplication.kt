package nl.weldatec.subtitle.downloader.activities

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp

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
    @Inject lateinit var searchVideosHandler: SearchVideosHandler
    @Inject lateinit var multipleVideosFoundHandler: MultipleVideosFoundHandler
    @Inject lateinit var searchSubtitlesHandler: SearchSubtitlesHandler
    @Inject lateinit var subtitlesFoundHandler: SubtitlesFoundHandler
    @Inject lateinit var downloadSubtitleHandler: DownloadSubtitleHandler
    @Inject lateinit var subtitleDownloadedHandler: SubtitleDownloadedHandler
    @Inject lateinit var noSubtitlesFoundHandler: NoSubtitlesFoundHandler
    @Inject lateinit var downloadSubtitleExceptionHandler: DownloadSubtitleExceptionHandler
    @Inject lateinit var progressDialogHandler: ProgressDialogHandler
    @Inject lateinit var subtitlesQueueHandler: SubtitlesQueueHandler

    override fun onCreate() {
        // the handlers injected by super.onCreate() take this context
        appContext = applicationContext
        super.onCreate()
        System.setProperty("jcifs.smb.client.ipcSigningEnforced", "false")
        FirebaseApp.initializeApp(this)
        Constants.checkDarkMode()
        listOf(searchVideosHandler, multipleVideosFoundHandler, searchSubtitlesHandler, subtitlesFoundHandler,
            downloadSubtitleHandler, subtitleDownloadedHandler, noSubtitlesFoundHandler,
            downloadSubtitleExceptionHandler, progressDialogHandler, subtitlesQueueHandler
        ).forEach { EventBus.getDefault().register(it) }
    }


    companion object {
        var appContext: Context? = null

        lateinit var hostnameVerifier: AllowAllHostnameVerifier

        init {
            try {
                hostnameVerifier = AllowAllHostnameVerifier::class.java.getConstructor().newInstance()
            } catch (e: IllegalAccessException) {
            } catch (e: InstantiationException) {
            } catch (e: InvocationTargetException) {
            } catch (e: NoSuchMethodException) {
            }
        }
    }
}
