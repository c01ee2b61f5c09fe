/*
 * Packs and unpacks zip data. zipDirectory and unzipDir copy only files under a "shared_prefs"
 * path between a directory tree and a zip file, while unzip turns an in-memory archive into one
 * DownloadResult per entry. The useNewCharSet flag is fixed when the shared instance is first
 * made, and it decides whether unzip reads entry names as CP866.
 */
package nl.weldatec.subtitles.core.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import nl.weldatec.subtitles.core.domain.DownloadResult;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class ZipUtility {
    private static ZipUtility instance;
    private final boolean useNewCharSet;

    public ZipUtility(boolean useNewCharSet) {
        this.useNewCharSet = useNewCharSet;
    }

    /**
     * Only the first call's flag is used; later calls return the same instance regardless of their
     * argument.
     */
    public static ZipUtility getInstance(boolean useNewCharSet){
        if (instance == null) {
            instance = new ZipUtility(useNewCharSet);
        }
        return instance;
    }

    public void zipDirectory(File dir, File zipFile) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // dir is both the folder that is walked and the base that entry names are made
            // relative to.
            zip(dir, dir, zip);
        }
    }

    // Only readable files below a shared_prefs path are added
    private void zip(File directory, File base, ZipOutputStream zip) throws IOException {
        File[] files = directory.listFiles();
        byte[] buffer = new byte[8192];
        int read;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recurses with the same base, so nested files keep their path relative to the
                    // top folder.
                    zip(file, base, zip);
                } else {
                    if (!file.canRead() || !file.getAbsolutePath().contains("shared_prefs")) {
                        continue;
                    }
                    try (FileInputStream in = new FileInputStream(file)) {
                        // The entry name is the path after the base and its separator; for
                        // example, base "/data/app" and file "/data/app/shared_prefs/a.xml" give
                        // "shared_prefs/a.xml".
                        zip.putNextEntry(new ZipEntry(file.getPath().substring(base.getPath().length() + 1)));
                        while (-1 != (read = in.read(buffer))) {
                            zip.write(buffer, 0, read);
                        }
                    }
                }
            }
        }
    }

    public List<DownloadResult> unzip(byte[] data) throws IOException {
        List<DownloadResult> result = new ArrayList<>();
        try (ZipInputStream zipInputStream = createZipInput(data)) {
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                // Reads only the current entry's bytes, because ZipInputStream signals end of
                // stream at each entry boundary.
                byte[] bytes = IOUtils.toByteArray(zipInputStream);
                // The name loses its extension, so "movie.en.srt" becomes "movie.en". Directory
                // entries also produce a result, with no bytes.
                result.add(new DownloadResult(bytes, FilenameUtils.removeExtension(entry.getName())));
                entry = zipInputStream.getNextEntry();
            }
        }
        return result;
    }

    private ZipInputStream createZipInput(byte[] data){
       // CP866 applies only to decoding entry names; without the flag the ZipInputStream default
       // charset is used.
       return useNewCharSet ? new ZipInputStream(new ByteArrayInputStream(data), Charset.forName("CP866")) : new ZipInputStream(new ByteArrayInputStream(data));
    }


    public static void unzipDir(File zipFile, File destinationDir) throws IOException {
        int BUFFER = 8192;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration zipFileEntries = zip.entries();
            // The trailing separator makes the prefix test below match only paths inside the
            // folder, and not a sibling folder such as "dest2".
            String destinationPath = destinationDir.getCanonicalPath() + File.separator;

            // Process each entry
            while (zipFileEntries.hasMoreElements()) {
                // grab a zip file entry
                ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
                File destFile = new File(destinationDir, entry.getName());
                // Skips entries whose resolved path leaves the destination, such as names starting
                // with "../".
                if (!destFile.getCanonicalPath().startsWith(destinationPath)) {
                    continue;
                }
                if (!destFile.getAbsolutePath().contains("shared_prefs")) {
                    continue;
                }
                if (entry.isDirectory() && !destFile.exists()) {
                    // if the entry is a new directory, make the directory
                    destFile.mkdirs();
                    continue;
                }

                // A failure on one entry is swallowed, so the remaining entries are still
                // extracted.
                try {
                    // Creates missing parent folders, because a file entry can come before its
                    // directory entry or have none.
                    destFile.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry);
                         BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destFile))) {
                        byte[] buff = new byte[BUFFER];
                        int read = 0;
                        while (-1 != (read = in.read(buff))) {
                            out.write(buff, 0, read);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
