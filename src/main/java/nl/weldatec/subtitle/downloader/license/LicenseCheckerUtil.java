/*
 * Starts a Play licence check for an activity and holds the one live LicenseChecker in a static
 * field. checkLicense first releases any earlier checker, then builds a new one from a
 * server-managed policy and the app's public key, and hands the answer to MyLicenseCheckerCallback
 * together with the retry flag.
 */
package nl.weldatec.subtitle.downloader.license;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.ServerManagedPolicy;

import nl.weldatec.subtitle.downloader.util.Constants;

/**
 * Runs the Play licence check for an activity and keeps the checker until it is destroyed.
 */
public class LicenseCheckerUtil {
    /**
     * Fixed salt that, with the package name and ANDROID_ID, keys the AES wrapper around the
     * policy's stored data, so data stored under another salt or device cannot be read back.
     */
    private static final byte[] SALT = new byte[]{-46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89};

    private static LicenseChecker licenseChecker;

    public static void checkLicense(Activity activity, boolean retry) {
        // The previous checker is released first, because assigning the static field below would
        // otherwise drop it without onDestroy.
        destroyService();
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseChecker = new LicenseChecker(activity,
                new ServerManagedPolicy(activity, new AESObfuscator(SALT, activity.getPackageName(), deviceId)),
                Constants.BASE64_PUBLIC_KEY);
        // checkAccess answers asynchronously through the callback, which also receives this
        // checker and the retry flag.
        licenseChecker.checkAccess(new MyLicenseCheckerCallback(activity, retry, licenseChecker));
    }

    public static void destroyService() {
        if (licenseChecker != null) {
            licenseChecker.onDestroy();
            // Cleared so a repeated destroyService call does nothing.
            licenseChecker = null;
        }
    }
}
