/*
 * Shows a help dialog on click. The dialog holds a WebView that loads the remote help page with a
 * timestamp query. The WebView never follows links itself: each one is routed to mail, the dialer,
 * the market or an outside viewer. If the main page fails to load, the error is logged to Firebase
 * and the bundled FAQ asset is loaded instead.
 */
package nl.weldatec.subtitle.downloader.pref;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.MailSender;
import nl.weldatec.subtitle.downloader.util.MarketUtility;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public class HelpPreference extends Preference {

    public HelpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onClick() {
        showDialog();
    }

    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final WebView webView = new WebView(getContext());
        // The current time makes each request URL distinct, so a cached copy of the page is not
        // reused.
        webView.loadUrl("https://www.help-site.example?timestamp=" + System.currentTimeMillis());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Both shouldOverrideUrlLoading overloads send the link to proceedUrl and return true.
        // Older Android calls the String form and newer releases the request form. Returning true
        // means the WebView never navigates away from the help page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                proceedUrl(view, Uri.parse(url));
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                proceedUrl(view, request.getUrl());
                return true;
            }

            private void proceedUrl(WebView view, Uri uri) {
                // Any mailto: link, whatever address it names, opens the developer contact flow
                // with the stored user id.
                if (uri.toString().startsWith("mailto:")) {
                    MailSender.contactDev(getContext(), PrefUtils.getInstance().getUserId());
                } else if (uri.toString().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    getContext().startActivity(intent);
                } else if (uri.toString().startsWith("market://")) {
                    MarketUtility.openMarket(getContext(), uri.toString().replace("market://", ""));
                } else {
                    // Every other link, including http and https, is handed to whichever app can
                    // view it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are ignored; only a failed
                // page load triggers the fallback.
                if (!request.isForMainFrame()) {
                    return;
                }
                FirebaseUtility.logMessage("Could not open faq", "HelpPreference");
                FirebaseUtility.logError(new IllegalStateException("Could not open FAQ"), "", "HelpPreference");
                // fall back to the bundled FAQ page
                view.loadUrl("file:///android_asset/faq.html");
            }

        });
        builder.setView(webView);
        builder.setPositiveButton("Close", (dialog, which) -> {
            dialog.dismiss();
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // styleButtons returns the dialog, so show can be chained onto it.
        DialogCreator.styleButtons(dialog, getContext()).show();
    }
}
