/*
 * Shows error messages, toasts and snackbars for subclasses and launches every UI call as a
 * coroutine on the injected mainScope, so callers return right away. showError logs through
 * FirebaseUtility, switches the API server on network failures and then shows a toast. The
 * snackbar helpers build a Snackbar anchored on main_content, optionally with a "Remove ads"
 * action that opens the purchase flow through AdService.
 */
package nl.weldatec.subtitle.downloader.operation

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

abstract class EventHandler constructor(
    val prefUtils: PrefUtils,
    val adService: AdService,
    private val mainScope: CoroutineScope
){

    protected fun showError(context: Activity?, message: String, e: Throwable?) {
        mainScope.launch {
            FirebaseUtility.logMessage("Error in handling event:"+message, "EventHandler")
            FirebaseUtility.logError(e, message, "EventHandler")
            // These three network exception types switch the API server and append a connectivity
            // hint to the message; a null or any other throwable only shows the message.
            if (e is SocketException || e is SocketTimeoutException || e is UnknownHostException) {
                prefUtils.switchApiServer()
                showToast(context, "$message\n" + "Please check your internet connection")
            } else {
                showToast(context, message)
            }
        }
    }

    protected fun showToast(context: Context?, text: String?) {
        mainScope.launch {
            // A non-Activity or null context skips the finishing check; an Activity that is
            // finishing gets no toast.
            if (context !is Activity || !context.isFinishing) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun showSnackbar(context: Activity, text: String?, showRemoveAddButton: Boolean){
        mainScope.launch {
            showSnackBar(context, text, Snackbar.LENGTH_SHORT, showRemoveAddButton)
        }
    }
    fun showLongSnackbar(context: Activity, text: String?, showRemoveAddButton: Boolean){
        mainScope.launch {
            showSnackBar(context, text, Snackbar.LENGTH_LONG,showRemoveAddButton)
        }
    }

    fun showSnackbar(snackbar: Snackbar){
        mainScope.launch {
            snackbar.show()
        }
    }

    /**
     * Returns null without showing anything when the Activity is finishing; otherwise returns the
     * snackbar it has already shown.
     */
    protected fun showSnackBar(context: Activity, text: String?, length: Int, showRemoveAddButton: Boolean): Snackbar?{
        if(!context.isFinishing) {
            return makeSnackBar(context, text, length, showRemoveAddButton).also { it.show() }
        }
        return null
    }
    protected fun makeSnackBar(context: Activity, text: String?, length: Int, showRemoveAddButton: Boolean): Snackbar{
        val mainTextView = context.findViewById<View>(R.id.main_content)
        // text must be non-null here, because !! throws a NullPointerException otherwise.
        val snackbar = Snackbar.make(mainTextView, text!!, length)
        if(showRemoveAddButton){
            // When the action button is shown, the fixed 4000 ms duration replaces the length
            // passed in.
            snackbar.setDuration(4000).setAction(
                "Remove ads"
            ) { adService.showRemoveAddsPurchase(context) }
        }
        snackbar.view.findViewById<TextView>(nl.weldatec.subtitle.downloader.R.id.snackbar_text).maxLines = 3
        return snackbar
    }
}
