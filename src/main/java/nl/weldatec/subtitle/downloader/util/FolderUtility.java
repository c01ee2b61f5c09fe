/*
 * Resolves the storage paths the app uses and records the user's folder and SD-card grants.
 * getSecondaryStorage is the shared source for the removable card: hasExternalSdCard,
 * saveExternalSdCardUri, humanReadablePath and isOnExternalCard all call it. The intent from
 * createOpenDocumentTreeIntent leads to a tree URI. That URI then goes to saveExternalSdCardUri,
 * stored under SharedPrefs_ sdCardRootUri, or to persistDownloadLocationUri, stored through
 * PrefUtils. A rejected SD-card choice raises a failure counter in PrefUtils and reopens the
 * picker dialog until that counter reaches its limit.
 */
package nl.weldatec.subtitle.downloader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.List;

import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.dialog.SelectExternalSdCardDialog;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

import org.apache.commons.lang.StringUtils;

public class FolderUtility {
    public static boolean hasExternalSdCard(Context context) {
        return getSecondaryStorage(context) != null;
    }

    /**
     * Below Android R this is the same as the Downloads folder; from R on it is the Movies folder
     * under primary external storage.
     */
    @NonNull
    public static String getMediaStoreLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return getDownloadLocation();
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_MOVIES;
        }
    }

    public static String getDownloadLocation() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * Takes only the first path FileUtility reports, so with several removable volumes the others
     * are ignored; returns null when the list is empty.
     */
    public static String getSecondaryStorage(Context context) {
        List<String> extDirs = FileUtility.getExtSdCardPaths(context);
        return !extDirs.isEmpty() ? extDirs.get(0) : null;
    }

    /**
     * Returns quietly, with only a log entry, when no secondary storage exists, so no URI is
     * stored then.
     */
    public static void saveExternalSdCardUri(Uri uri, Activity context) {
        String externalSdCardPath = FolderUtility.getSecondaryStorage(context);
        if (externalSdCardPath == null) {
            FirebaseUtility.logMessage("No secondary storage found so not saving the external sd card uri", "FolderUtility");
            return;
        }
        File externalSdCardRoot = new File(externalSdCardPath);
        DocumentFile selectedFile = DocumentFile.fromTreeUri(context, uri);
        // Before R the chosen tree must be the card root, checked by comparing its name with the
        // last segment of the card path. When fromTreeUri returns null, this check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && selectedFile != null && !StringUtils.equals(selectedFile.getName(), externalSdCardRoot.getName())) {
            FirebaseUtility.logMessage("You did not select the root of the external SD-card, please try again", "FolderUtility");
            Toast.makeText(context, "You did not select the root of the external SD-card, please try again", Toast.LENGTH_SHORT).show();
            increaseFailureAndShowDialog(context);
            return;
        }
        // From R on, any folder inside the card is accepted, as long as its resolved path starts
        // with the card path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !StringUtils.startsWith(FileUtility.getPath(uri, context), externalSdCardPath)) {
            FirebaseUtility.logMessage("You did not select the external SD-card, please try again", "FolderUtility");
            Toast.makeText(context, "You did not select a folder in the external SD-card, please try again", Toast.LENGTH_SHORT).show();
            increaseFailureAndShowDialog(context);
            return;
        }
        // The persistable grant is taken before the URI is stored, so a failing grant leaves the
        // preference unchanged.
        try {
            int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            FirebaseUtility.logMessage("Saving persistable uri for external sd card " + Build.VERSION.SDK_INT, "FolderUtility");
            SharedPrefs_.getInstance(context).sdCardRootUri().put(uri.toString());
        } catch (Exception e) {
            FirebaseUtility.logMessage("Could not take persistable uri permission, build version: " + Build.VERSION.SDK_INT, "FolderUtility");
            FirebaseUtility.logError(e, "", "FolderUtility");
            // This failure raises the same counter as a wrong selection but does not reopen the
            // dialog.
            PrefUtils.getInstance().increaseFailuresSdCardPermission();
            Toast.makeText(context, "An error occurred while trying to access your SD-card, please contact the developer.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts the failure first, then shows the picker dialog again only while the limit in
     * PrefUtils is not yet reached.
     */
    private static void increaseFailureAndShowDialog(Activity activity) {
        PrefUtils prefUtils = PrefUtils.getInstance();
        prefUtils.increaseFailuresSdCardPermission();
        if (!prefUtils.reachedLimitSdCardPermission()) {
            showSelectExternalSdCardDialog(activity);
        }
    }

    /**
     * Does nothing unless the activity is a FileExplorerActivity, whose launchExternalSdCardPicker
     * is the dialog's callback.
     */
    public static void showSelectExternalSdCardDialog(Activity context) {
        if (context instanceof FileExplorerActivity) {
            FileExplorerActivity explorerActivity = (FileExplorerActivity) context;
            new SelectExternalSdCardDialog(context, explorerActivity::launchExternalSdCardPicker).show();
        }
    }

    /**
     * The persistable flag lets the returned tree URI be passed to takePersistableUriPermission
     * later.
     */
    @NonNull
    public static Intent createOpenDocumentTreeIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        return intent;
    }

    /**
     * Exceptions from takePersistableUriPermission are not caught here; they reach the caller
     * before anything is saved. On success the location type becomes LOCAL_DOCUMENT and the
     * file-system path of the tree is returned.
     */
    public static String persistDownloadLocationUri(Activity activity, Uri treeUri) {
        int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        activity.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        FirebaseUtility.logMessage("Saving persistable uri for download location, version android: " + Build.VERSION.SDK_INT, "FolderUtility");
        PrefUtils prefUtils = PrefUtils.getInstance();
        prefUtils.setDownloadLocation(treeUri.toString());
        prefUtils.setDownloadLocationType(DownloadLocation.LOCAL_DOCUMENT);
        return FileUtility.getPath(treeUri, activity);
    }

    /**
     * Replaces the primary storage root with /internal and then the card path with /external. For
     * example, with primary root /storage/emulated/0, /storage/emulated/0/Download/a.srt becomes
     * /internal/Download/a.srt. String.replace swaps every occurrence, not just a leading one.
     */
    public static String humanReadablePath(Activity context, String absolutePath) {
        String path = absolutePath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "/internal");
        String secondaryStorage = FolderUtility.getSecondaryStorage(context);
        if (secondaryStorage != null) {
            path = path.replace(secondaryStorage, "/external");
        }
        return path;
    }

    /**
     * Plain prefix test against the first card path; false when there is no card or the path is
     * null.
     */
    public static boolean isOnExternalCard(String absoluteFilePath, Context context) {
        String secondaryStorage = FolderUtility.getSecondaryStorage(context);
        return secondaryStorage != null && absoluteFilePath != null && absoluteFilePath.startsWith(secondaryStorage);
    }
}
