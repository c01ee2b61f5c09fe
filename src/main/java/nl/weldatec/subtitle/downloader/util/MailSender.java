/*
 * Opens an e-mail app addressed to the contact address, with the app name as subject. The body
 * starts with two blank lines, leaving room to type above the user id and device details.
 */
package nl.weldatec.subtitle.downloader.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import nl.weldatec.subtitle.downloader.R;

public class MailSender {

    public static void contactDev(Context context, String userId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.getApplicationName(context));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\nUser id: " + userId + "\nDevice: " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No e-mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}
