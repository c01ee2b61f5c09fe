package nl.weldatec.subtitle.downloader.activities

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp

import dagger.hilt.android.HiltAndroidApp

import java.lang.reflect.InvocationTargetException

import nl.weldatec.subtitle.downloader.util.Constants

import org.apache.http.conn.ssl.AllowAllHostnameVerifier

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()
        System.setProperty("jcifs.smb.client.ipcSigningEnforced", "false")
        FirebaseApp.initializeApp(this)
        appContext = applicationContext
        Constants.checkDarkMode()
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
