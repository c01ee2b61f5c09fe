/*
 * Sends log lines and exceptions to Firebase Crashlytics; the overloads without a tag pass null,
 * which logs the message without a prefix.
 */
package nl.weldatec.subtitle.downloader.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.apache.commons.lang.StringUtils;

public class FirebaseUtility {

    public static void logError(Throwable throwable, String message) {
        logError(throwable, message, null);
    }

    public static void logError(Throwable throwable, String message, String tag) {
        // A blank message is not logged, but the exception is still recorded.
        if (StringUtils.isNotBlank(message)) {
            logMessage(message, tag);
        }
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void logMessage(String message) {
        logMessage(message, null);
    }

    public static void logMessage(String message, String tag) {
        // A tag gives "tag: message".
        FirebaseCrashlytics.getInstance().log(tag == null ? message : tag + ": " + message);
    }
}
