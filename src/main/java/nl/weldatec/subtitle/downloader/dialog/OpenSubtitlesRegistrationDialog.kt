/*
 * Builds an AlertDialog when it is shown: a WebView loads a bundled HTML page about registration,
 * with a title about the daily download limit and a positive button that opens the registration
 * website in a browser. The content is built again on every show call, just before the dialog
 * appears.
 */
package nl.weldatec.subtitle.downloader.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.InflateException
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.util.FirebaseUtility

class OpenSubtitlesRegistrationDialog(private val context: Context) : AlertDialog(context) {

    /**
     * constructDialog must come before super.show so the view, title and button exist when the
     * dialog is displayed.
     */
    override fun show() {
        constructDialog()
        super.show()
    }

    private fun constructDialog() {
        val layoutInflater: LayoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        try {
            val registrationView = layoutInflater
                .inflate(R.layout.opensubtitles_registration, null)
            val myWebView: WebView = registrationView
                .findViewById(R.id.webViewPager)
            myWebView.loadUrl("file:///android_asset/opensubtitles_registration.html");
            setView(registrationView)
        } catch (e: InflateException) {
            FirebaseUtility.logError(e, "", "OpenSubtitlesRegistrationDialog")
        }
        setTitle("Reached daily download limit for OpenSubtitles.com")
        setButton(BUTTON_POSITIVE, "Create account") { _, _ ->
            FirebaseUtility.logMessage("Starting create account OS", "OpenSubtitlesRegistrationDialog")
            try {
                // An ACTION_VIEW intent with a web URI leaves the choice of app to the system; if
                // starting it throws, the user sees a toast and the error is logged.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://www.opensubtitles.com/en/home")
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(context, "Could not open website", Toast.LENGTH_SHORT).show()
                FirebaseUtility.logError(e, "Could not open OS website", "OpenSubtitlesRegistrationDialog")
            }
        }
    }
}
