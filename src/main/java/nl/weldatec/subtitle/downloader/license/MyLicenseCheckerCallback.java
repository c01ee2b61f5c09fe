/*
 * Reacts to the outcome of a Play licensing check run for a given Activity. A granted license
 * either leaves the current screen in place or, on a retry, restarts MainActivity. A denial or an
 * application error replaces the screen with LicenseErrorActivity. That screen receives an int
 * extra "error" and a text extra "errorMessage": denials pass the licensing reason with an empty
 * message, and application errors pass -1 with a readable description.
 */
package nl.weldatec.subtitle.downloader.license;

import android.app.Activity;
import android.content.Intent;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import nl.weldatec.subtitle.downloader.activities.LicenseErrorActivity;
import nl.weldatec.subtitle.downloader.activities.MainActivity;

public class MyLicenseCheckerCallback implements LicenseCheckerCallback {

    private Activity activity;
    private boolean retry;
    private LicenseChecker licenseChecker;

    public MyLicenseCheckerCallback(Activity activity, boolean retry, LicenseChecker licenseChecker) {
        this.activity = activity;
        this.retry = retry;
        this.licenseChecker = licenseChecker;
    }

    @Override
    public void allow(int reason) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // Only a retry relaunches MainActivity and finishes this Activity; on a first check the
        // Activity that started the check stays as it is.
        if (retry) {
            Intent myIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(myIntent);
            activity.finish();
        }
        // The checker is shut down only after an allowed result; the other two callbacks do not
        // call onDestroy.
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
        }
    }

    @Override
    public void dontAllow(int reason) {
        Intent intent = new Intent(activity, LicenseErrorActivity.class);
        intent.putExtra("error", reason);
        intent.putExtra("errorMessage", "");
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing LicenseErrorActivity in the task and clears
        // the activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void applicationError(int errorCode) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        String result;
        switch (errorCode) {
            case ERROR_INVALID_PACKAGE_NAME:
                result = "Invalid package name";
                break;
            case ERROR_INVALID_PUBLIC_KEY:
                result = "Invalid public key";
                break;
            case ERROR_MISSING_PERMISSION:
                result = "Missing permission";
                break;
            case ERROR_NON_MATCHING_UID:
                result = "Non matching UID";
                break;
            case ERROR_NOT_MARKET_MANAGED:
                result = "Not market managed";
                break;
            case ERROR_CHECK_IN_PROGRESS:
                result = "Error check in progress";
                break;
            default:
                // An unknown code leaves the label empty, but the numeric code still appears in
                // the message.
                result = "";
        }
        Intent intent = new Intent(activity, LicenseErrorActivity.class);
        intent.putExtra("error", -1);
        // The -1 marks an application error, as opposed to a licensing reason. For
        // ERROR_MISSING_PERMISSION the text reads "Error: Missing permission (<code>). If this is
        // an error, ...".
        intent.putExtra("errorMessage", "Error: " + result + " (" + errorCode + "). If this is an error, please contact the developer for a correction.");
        activity.startActivity(intent);
        activity.finish();
    }

}
