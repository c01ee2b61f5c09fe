package nl.weldatec.subtitle.downloader.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitle.downloader.model.CustomDocumentFile;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.CustomMediaStoreFile;
import nl.weldatec.subtitle.downloader.model.CustomSmbFile;
import nl.weldatec.subtitle.downloader.model.DummySftpFile;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * File helpers for the SD card (through the stored SAF tree grant), SAF paths, MediaStore writes
 * and playing videos.
 */
public class FileUtility {

    /**
     * Roots of the removable storages, e.g. "/storage/1234-5678". Primary storage is not included.
     */
    public static List<String> getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs("external");
        // index 0 is the primary storage
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                int index = dirs[i].getAbsolutePath().lastIndexOf("/Android/data");
                if (index > 0) {
                    paths.add(dirs[i].getAbsolutePath().substring(0, index));
                }
            }
        }
        return paths;
    }

    /**
     * The file system path of a file URI or an external storage document or tree URI, e.g.
     * ".../tree/primary%3AMovies" gives "/storage/emulated/0/Movies"; a document inside a tree
     * gives the tree's path. Null for other URIs.
     */
    public static String getPath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String documentId = DocumentsContract.isTreeUri(uri) ? DocumentsContract.getTreeDocumentId(uri) : uri.getLastPathSegment();
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority()) || documentId == null || !documentId.contains(":")) {
            return null;
        }
        String volume = StringUtils.substringBefore(documentId, ":");
        String relativePath = StringUtils.substringAfter(documentId, ":");
        String root = "/storage/" + volume;
        if ("primary".equalsIgnoreCase(volume)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            for (String path : getExtSdCardPaths(context)) {
                if (path.endsWith("/" + volume)) {
                    root = path;
                }
            }
        }
        return relativePath.isEmpty() ? root : root + "/" + relativePath;
    }

    /**
     * The document for a file on the SD card under the stored SD-card grant. Missing folders and the
     * file itself are created. Null without a grant or for a file outside it.
     */
    public static DocumentFile getDocumentFile(File file, Context context) {
        return findDocumentFile(context, SharedPrefs_.getInstance(context).sdCardRootUri().get(), file, true);
    }

    /**
     * Deletes a file on the SD card through the given tree grant.
     */
    public static boolean delete(Context context, String sdCardRootUri, File file) {
        DocumentFile documentFile = findDocumentFile(context, sdCardRootUri, file, false);
        return documentFile != null && documentFile.delete();
    }

    private static DocumentFile findDocumentFile(Context context, String treeUri, File file, boolean create) {
        if (StringUtils.isBlank(treeUri)) {
            return null;
        }
        Uri uri = Uri.parse(treeUri);
        String rootPath = getPath(uri, context);
        if (rootPath == null || !(file.getAbsolutePath().equals(rootPath) || file.getAbsolutePath().startsWith(rootPath + "/"))) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, uri);
        String[] parts = StringUtils.split(file.getAbsolutePath().substring(rootPath.length()), '/');
        for (int i = 0; document != null && i < parts.length; i++) {
            DocumentFile child = document.findFile(parts[i]);
            if (child == null && create) {
                child = i < parts.length - 1 ? document.createDirectory(parts[i]) : document.createFile("application/octet-stream", parts[i]);
            }
            document = child;
        }
        return document;
    }

    public static String writeByteArrayToFile(File file, byte[] content, Context context) throws IOException {
        FileUtils.writeByteArrayToFile(file, content);
        return file.getAbsolutePath();
    }

    /**
     * Writes through MediaStore into the folder of absolutePath (below primary storage). If
     * MediaStore refuses that folder, the first attempt is repeated in the Downloads folder.
     */
    public static String writeUsingMediaStore(Context context, String fileName, byte[] content, String absolutePath, int attempt) throws IOException {
        String directory = FilenameUtils.getFullPathNoEndSeparator(absolutePath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return writeByteArrayToFile(new File(directory, fileName), content, context);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/x-subrip");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, StringUtils.removeStart(directory, Environment.getExternalStorageDirectory().getAbsolutePath() + "/"));
        Uri uri;
        try {
            uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        } catch (IllegalArgumentException e) {
            uri = null;
        }
        if (uri == null) {
            if (attempt == 0) {
                return writeUsingMediaStore(context, fileName, content, FolderUtility.getDownloadLocation() + "/" + fileName, attempt + 1);
            }
            throw new IOException("Could not create " + fileName + " in " + directory);
        }
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            outputStream.write(content);
        }
        return directory + "/" + fileName;
    }

    /**
     * A file whose subtitle can be written: the file itself when its folder is writable (or on the
     * SD card, written through SAF), otherwise a file of the same name in the download location.
     * Null when no download location is set.
     */
    public static CustomFile createCustomFile(CustomFile file, Activity activity) {
        if (!(file instanceof CustomLocalFile) || FolderUtility.isOnExternalCard(file.getAbsolutePath(), activity)
                || (file.getParent() != null && new File(file.getParent()).canWrite())) {
            return file;
        }
        PrefUtils prefUtils = PrefUtils.getInstance();
        String location = prefUtils.getDownloadLocation();
        if (StringUtils.isBlank(location)) {
            return null;
        }
        String name = file.getName();
        switch (prefUtils.getDownloadLocationType()) {
            case LOCAL_DOCUMENT:
                Uri treeUri = Uri.parse(location);
                return new CustomDocumentFile(DocumentFile.fromTreeUri(activity, treeUri), name, getPath(treeUri, activity) + "/" + name);
            case LOCAL_MEDIA_STORE:
                return new CustomMediaStoreFile(name, location + "/" + name);
            case SMB:
                try {
                    return new CustomSmbFile(location + "/" + name, prefUtils.getAuthentication());
                } catch (MalformedURLException e) {
                    return null;
                }
            case SFTP:
                return new DummySftpFile(location + "/" + name);
            default:
                return new CustomLocalFile(new File(location, name));
        }
    }

    /**
     * Opens the video in a player app. A local video is handed over by its MediaStore URI, or through
     * the app's FileProvider when MediaStore does not know it.
     */
    public static void playFile(Activity activity, CustomFile file) {
        Uri uri = file instanceof CustomLocalFile ? getVideoUri(activity, (File) file.getFile()) : Uri.parse(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            FirebaseUtility.logError(e, "Could not play " + file.getAbsolutePath(), "FileUtility");
            Toast.makeText(activity, "No app found to play " + file.getName(), Toast.LENGTH_LONG).show();
        }
    }

    private static Uri getVideoUri(Context context, File file) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
