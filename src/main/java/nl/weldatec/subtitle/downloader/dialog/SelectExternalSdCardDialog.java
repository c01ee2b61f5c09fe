/*
 * Builds a dialog at show time that asks the user to give the app write access to an external SD
 * card, with a body chosen by platform level. Cancel logs the refusal and counts it through
 * PrefUtils. OK logs and runs the caller's onConfirm action. Because the content is built inside
 * show(), each call sets the view, title and buttons again before the base class displays them.
 */
package nl.weldatec.subtitle.downloader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public class SelectExternalSdCardDialog extends AlertDialog {

    private final Activity activity;
    private final Runnable onConfirm;

    public SelectExternalSdCardDialog(Activity activity, Runnable onConfirm) {
        super(activity);
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    @Override
    public void show() {
        constructDialog();
        super.show();
    }

    private void constructDialog() {
        // Before API 30 an explanatory web page is shown, otherwise the folder layout
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If inflation fails, the error is logged and the dialog still appears with its title and
        // buttons but no body.
        try {
            View v;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                v = inflater.inflate(R.layout.select_external_sd_card_root, null);
                WebView webView = v.findViewById(R.id.webViewPager);
                // The explanation is a page bundled in the app's assets, loaded into the WebView.
                webView.loadUrl("file:///android_asset/sd_card_permission.html");
            } else {
                v = inflater.inflate(R.layout.select_external_sd_card_folder, null);
            }
            this.setView(v);
        }
        catch (InflateException e){
            FirebaseUtility.logError(e, "", "SelectExternalSdCardDialog");
        }
        this.setTitle("Give app write permissions to SD-card ");
        this.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                (dialog, which) -> {
                    FirebaseUtility.logMessage("User pressed cancel when asking for permissions for external sd card", "SelectExternalSdCardDialog");
                    // A new PrefUtils is made for each click to record one more refused attempt.
                    new PrefUtils(activity).increaseFailuresSdCardPermission();
                    dialog.dismiss();
                });
        this.setButton(DialogInterface.BUTTON_POSITIVE, "Ok, let's do it!",
                (dialog, which) -> {
                    FirebaseUtility.logMessage("Starting activity for retrieving permissions for external sd card", "SelectExternalSdCardDialog");
                    // A failure in onConfirm is only logged. The AlertDialog button still closes
                    // the dialog as usual.
                    try {
                        onConfirm.run();
                    } catch (Exception e) {
                        FirebaseUtility.logError(e, "Could not show choose external sd card dialog, please contact developer", "SelectExternalSdCardDialog");
                    }
                });
    }
}
