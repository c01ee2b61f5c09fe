/*
 * Builds its view in code as a WebView with JavaScript and DOM storage enabled. It loads the
 * remote help page with the current time in milliseconds appended as a query value, so the URL
 * differs on each open. Every navigation the page attempts is handed to openLink, which picks a
 * target by the link's prefix. On resume it sets the toolbar title, but only when the host
 * activity is SettingsActivity.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.SettingsActivity
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.MailSender
import nl.weldatec.subtitle.downloader.util.MarketUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

/**
 * The help page in a web view, as the help preference showed it: links leave the page for mail,
 * dialer, store or browser, and a page that fails to load falls back to the bundled faq.html.
 */
@AndroidEntryPoint(Fragment::class)
class FaqFragment : Hilt_FaqFragment() {
    @Inject
    lateinit var prefUtils: PrefUtils

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                // Returning true cancels the load for every link, including links back to the help
                // site, so no navigation stays inside this WebView.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    openLink(request.url)
                    return true
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Only a main-frame failure swaps in the bundled page. Failed images, scripts
                    // or other sub-resources of a loaded page are ignored.
                    if (request.isForMainFrame) {
                        FirebaseUtility.logMessage("Could not open faq", "FaqFragment")
                        view.loadUrl("file:///android_asset/faq.html")
                    }
                }
            }
            loadUrl("https://www.help-site.example?timestamp=" + System.currentTimeMillis())
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.setToolbarTitle(getString(R.string.settings_support_help_title))
    }

    private fun openLink(uri: Uri) {
        val link = uri.toString()
        when {
            // The address in the mailto link is not used; MailSender receives only the user id
            // from prefUtils.
            link.startsWith("mailto:") -> MailSender.contactDev(requireContext(), prefUtils.getUserId())
            link.startsWith("tel:") -> startActivity(Intent(Intent.ACTION_DIAL, uri))
            link.startsWith("market://") -> MarketUtility.openMarket(requireContext(), link.removePrefix("market://"))
            else -> startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
