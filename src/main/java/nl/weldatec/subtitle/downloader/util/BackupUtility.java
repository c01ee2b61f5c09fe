/*
 * Copies the app's private data directory to and from zip archives in a fixed external-storage
 * folder, and lists those archives. backupData zips dataDir into BACKUP_DIR plus the given name
 * with an .srt suffix, restoreData unzips a named file from the same folder into dataDir, and
 * getBackups returns names ending in .srt or .zip. fixPreferencesName renames a differently named
 * shared-preferences file to the package's default name.
 */
package nl.weldatec.subtitle.downloader.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitles.core.util.ZipUtility;

import org.apache.commons.lang.StringUtils;

public class BackupUtility {

    /**
     * Not final and computed at class load, so every method uses whatever value it holds at call
     * time.
     */
    public static  String  BACKUP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/Subtitle Downloader Pro/";

    public static String backupData(final Activity activity, final String subtitleLocation) throws IOException {
        String dst = BACKUP_DIR + subtitleLocation + ".srt";
        File backup = new File(dst);
        if (!backup.getParentFile().exists()) {
            backup.getParentFile().mkdirs();
        }
        File data = new File(activity.getApplicationInfo().dataDir);
        // The flag passed to getInstance is true on API 24 (N) and above.
        final ZipUtility zipUtility = ZipUtility.getInstance(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        zipUtility.zipDirectory(data, backup);
        return backup.getAbsolutePath();
    }

    public static void restoreData(final String filePath, Activity activity) throws IOException {
        File backup = new File(BACKUP_DIR + filePath);
        File data = new File(activity.getApplicationInfo().dataDir);
        ZipUtility.unzipDir(backup, data);
    }

    public static void fixPreferencesName(Activity activity) {
        String prefName = getPackageName(activity);
        String dir = activity.getApplicationInfo().dataDir + "/shared_prefs";

        File prefDir = new File(dir);
        // Matches any name containing _preferences except the package's own default file; e.g.
        // with package a.b, a.b_preferences.xml is skipped and x_preferences.xml is picked. Only
        // the first match is renamed.
        File[] prefFiles = prefDir.listFiles((dir1, name) -> StringUtils.contains(name, "_preferences") && !(prefName + "_preferences.xml").equals(name));
        if (prefFiles != null && prefFiles.length > 0) {
            prefFiles[0].renameTo(new File(prefDir, getPackageName(activity) + "_preferences.xml"));
            prefFiles[0].delete();
        }
    }

    private static String getPackageName(final Activity activity) {
        return activity.getPackageName();
    }

    public static List<String> getBackups() {
        final File baseDir = new File(BACKUP_DIR);
        final ArrayList<String> result = new ArrayList<>();
        if(baseDir.exists()){
            final File[] files = baseDir.listFiles((dir, name) -> name.endsWith(".srt") || name.endsWith(".zip"));
            for(final File file: files){
                result.add(file.getName());
            }
        }
        return result;
    }
}
