/*
 * Drives the app's main screen under Robolectric through a metadata search to a results list, taps
 * subtitle rows and checks the saved bytes, the snackbar text, the download counters and the
 * toasts. The test's OutsideServers answer the provider requests from the shared served data, so
 * each test first registers versions with serve and then opens the details screen. Each save
 * target gets its own wiring: plain folders, an SD card added by a context shadow, two content
 * providers built here, an in-process SSH server and a separately started smbd. Every wait goes
 * through await, which alternates real sleeps with virtual main-looper time because downloads
 * finish on background threads. Archive payloads are assembled in memory by zip, rar and rarBlock.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.fragment.MediaDetailsFragmentKt;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.Language;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.core.domain.enums.Provider;

import standin.OutsideServers;

/**
 * A result tapped on the details screen is downloaded, saved, and reported in a snackbar.
 * Subtitles come from the app's own API server (Podnapisi) or SubDL, both answered by their
 * stand-in ({@link OutsideServers}) from the test's files.
 */
@RunWith(RobolectricTestRunner.class)
// a phone-sized screen leaves room for the results below the details
@Config(qualifiers = "w411dp-h891dp")
public class SubtitleDownloadTest {
    /**
     * Only loopbackAddress uses it; it is unseeded, so each run picks different addresses.
     */
    private static final Random RANDOM = new Random();
    /** One movie; the subtitle versions the providers offer for it, with the bytes each download returns. */
    private final OutsideServers.Data served = new OutsideServers.Data().add(new OutsideServers.Title(603, "tt0000603", "Big Movie", "2020-01-01"));
    /**
     * Rebuilt in setUp for every test from served and closed in tearDown, so no server outlives
     * its test.
     */
    private OutsideServers outside;
    /**
     * The Robolectric external storage root; the expected paths beginning "/internal/" in the
     * snackbar checks name files below this folder.
     */
    private File storage;

    /**
     * Runs before each test, so preferences and purchases never carry over from the previous one.
     */
    @Before
    public void setUp() throws Exception {
        // Clears app-wide state first, so later settings start from a known base.
        AppState.reset();
        // An empty purchase list makes every test start unpaid;
        // afterBuyingRemoveAdsTheSnackbarOffersNoPurchase replaces it.
        BillingClient.setTestPurchases(Collections.emptyList());
        outside = new OutsideServers(served);
        storage = Environment.getExternalStorageDirectory();
        // One preferred language, with code "en", which matches the language of every Subtitle
        // that serve registers.
        prefs().setPreferredLanguages(Set.of(new Language(1, "en", "English")));
        // Podnapisi is the only enabled provider unless a test sets another, as
        // unpacksZipAndRarDownloads does with SubDl.
        prefs().setEnabledUserProviders(Set.of("Podnapisi"));
    }

    /**
     * Frees whatever the servers hold; the SFTP and SMB tests stop their own servers in finally
     * blocks.
     */
    @After
    public void tearDown() throws Exception {
        outside.close();
    }

    /**
     * Two versions next to a local video: the second tap comes while the first download is held,
     * then the first is saved under the video's base name, and a repeat tap is reported rather
     * than downloaded again.
     */
    @Test
    public void savesNextToTheVideoOneDownloadAtATime() throws Exception {
        File video = video();
        serve("Big.Movie.2020.BluRay", srt("Hello"));
        serve("Big.Movie.2020.WEB", srt("Other"));
        MainActivity activity = openDetails(Collections.singletonList(new CustomLocalFile(video)));

        // With the latch set before the taps, the first download cannot complete, so it is still
        // running when the second row is tapped.
        outside.holdDownloads = new CountDownLatch(1);
        tap(activity, "Big.Movie.2020.BluRay");
        tap(activity, "Big.Movie.2020.WEB");
        // Read synchronously right after the second tap, so the test expects this toast before the
        // latch is released.
        assertEquals(activity.getString(R.string.subtitle_wait_for_current_download), ShadowToast.getTextOfLatestToast());
        // Releases the held download; awaitDownloaded then polls until the first row reads
        // "Downloaded".
        outside.holdDownloads.countDown();
        SnackbarContentLayout snackbar = awaitDownloaded(activity, "Big.Movie.2020.BluRay");

        // The saved name comes from the video "Big.Movie.2020.mkv" with .srt in place of .mkv, not
        // from the version "Big.Movie.2020.BluRay".
        assertArrayEquals(srt("Hello"), Files.readAllBytes(new File(video.getParentFile(), "Big.Movie.2020.srt").toPath()));
        assertEquals("Downloaded subtitle to: \n/internal/Movies/Big.Movie.2020.srt", snackbar.getMessageView().getText().toString());
        assertEquals(1, prefs().getSubtitlesDownloaded());
        assertEquals(1, prefs().subsDownloadedForProvider(Provider.PODNAPISI));
        // The refused tap left no trace: the second row still offers "Download".
        assertEquals("Download", state(activity, "Big.Movie.2020.WEB"));

        // unpaid: the action opens the purchase, which the billing stand-in cannot offer
        assertEquals("Remove ads", snackbar.getActionView().getText().toString());
        snackbar.getActionView().performClick();
        await(() -> "Sorry, the product is not available. Please contact the developer.".equals(ShadowToast.getTextOfLatestToast()));

        // A second tap on the downloaded row must be answered with a snackbar, and the counter
        // check below shows that nothing was fetched again.
        tap(activity, "Big.Movie.2020.BluRay");
        await(() -> "Already downloaded: Big.Movie.2020.BluRay".equals(snackbarText(activity)));
        assertEquals(1, prefs().getSubtitlesDownloaded());
    }

    /**
     * With no source file, a LOCAL location is a plain folder below storage;
     * downloadWithoutSourceFile returns the reported path.
     */
    @Test
    public void savesInPhoneStorage() throws Exception {
        // The Subs folder is never created here, so the expected result implies the download
        // creates it.
        setDownloadLocation(DownloadLocation.LOCAL, new File(storage, "Subs").getPath());
        assertEquals("/internal/Subs/Big.Movie.2020.BluRay.srt", downloadWithoutSourceFile());
        assertArrayEquals(srt("Hello"), Files.readAllBytes(new File(storage, "Subs/Big.Movie.2020.BluRay.srt").toPath()));
    }

    /**
     * The WithSdCard shadow adds a second storage volume; the file reaches the card through a
     * document tree URI rather than direct file access.
     */
    @Test
    @Config(shadows = WithSdCard.class)
    public void savesOnTheSdCardThroughItsGrant() throws Exception {
        // A sibling of the primary storage root, named like a volume id, which is also the
        // document-id prefix mapped below.
        File card = new File(storage.getParentFile(), "1234-ABCD");
        WithSdCard.card = card;
        // Both volumes are mapped, so document ids beginning "primary:" and "1234-ABCD:" resolve
        // to their own folders.
        ExternalStorageDocuments.install(Map.of("primary", storage, "1234-ABCD", card));
        // Stores the tree URI for the card's root (document id "1234-ABCD:" with an empty path),
        // as though access to the whole card had been granted.
        SharedPrefs_.getInstance(ApplicationProvider.getApplicationContext()).sdCardRootUri()
                .put(DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, "1234-ABCD:").toString());
        // The location is a file path on the card, while the file in the end is written through
        // the tree URI stored above.
        setDownloadLocation(DownloadLocation.LOCAL_EXTERNAL, new File(card, "Subs").getPath());

        assertEquals("/external/Subs/Big.Movie.2020.BluRay.srt", downloadWithoutSourceFile());
        assertArrayEquals(srt("Hello"), Files.readAllBytes(new File(card, "Subs/Big.Movie.2020.BluRay.srt").toPath()));
    }

    /**
     * The download is written by inserting into MediaStoreFiles, which accepts only a few standard
     * first folders such as Movies.
     */
    @Test
    public void savesThroughMediaStore() throws Exception {
        // Registers MediaStoreFiles under the real MediaStore authority, so the app's resolver
        // calls reach it.
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        setDownloadLocation(DownloadLocation.LOCAL_MEDIA_STORE, new File(storage, Environment.DIRECTORY_MOVIES).getPath());
        assertEquals("/internal/Movies/Big.Movie.2020.BluRay.srt", downloadWithoutSourceFile());
        assertArrayEquals(srt("Hello"), Files.readAllBytes(new File(storage, "Movies/Big.Movie.2020.BluRay.srt").toPath()));
    }

    /**
     * The location is a document tree URI; the file is created through
     * ExternalStorageDocuments.call and written through its openFile.
     */
    @Test
    public void savesInAChosenDocumentTree() throws Exception {
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        ExternalStorageDocuments.install(Map.of("primary", storage));
        // The tree's folder must already exist, because query and openFile resolve ids straight to
        // files on disk.
        new File(storage, "Subs").mkdirs();
        // Tree document id "primary:Subs" resolves to storage/Subs through
        // ExternalStorageDocuments.file.
        setDownloadLocation(DownloadLocation.LOCAL_DOCUMENT,
                DocumentsContract.buildTreeDocumentUri(ExternalStorageDocuments.AUTHORITY, "primary:Subs").toString());
        assertEquals("/internal/Subs/Big.Movie.2020.BluRay.srt", downloadWithoutSourceFile());
        assertArrayEquals(srt("Hello"), Files.readAllBytes(new File(storage, "Subs/Big.Movie.2020.BluRay.srt").toPath()));
    }

    /**
     * Starts an Apache SSHD server whose SFTP root is a temporary folder, points the app at it by
     * network settings and checks that the file lands in that folder's Subs.
     */
    @Test
    public void savesOnAnSftpServer() throws Exception {
        Path root = Files.createTempDirectory("sftp");
        Files.createDirectories(root.resolve("Subs"));
        // A random loopback address, so the fixed port 22 below is free on this address.
        String host = loopbackAddress();
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost(host);
        // The server has to sit on this fixed port, since the settings written by network carry
        // only the host name.
        sshd.setPort(22);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(root.resolve("host-key")));
        // Accepts only user "tester" with the password that network stores for every test.
        sshd.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Maps the SFTP root "/" to the temporary folder, so the location "/Subs" below is
        // root/Subs on disk.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        // X25519 keys from the app's BouncyCastle provider do not fit the JDK's key agreement
        sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false, List.of(BuiltinDHFactories.dhg14_256), ServerBuilder.DH2KEX));
        sshd.start();
        try {
            // Must come before openDetails, because the main screen makes its connection while it
            // starts.
            network("SFTP", host, "tester");
            setDownloadLocation(DownloadLocation.SFTP, "/Subs");
            serve("Big.Movie.2020.BluRay", srt("Hello"));
            MainActivity activity = openDetails(Collections.emptyList());
            // the main screen connects to the configured server
            await(() -> Constants.sftpClient != null);
            tap(activity, "Big.Movie.2020.BluRay");
            SnackbarContentLayout snackbar = awaitDownloaded(activity, "Big.Movie.2020.BluRay");
            assertEquals("Downloaded subtitle to: \n/Subs/Big.Movie.2020.BluRay.srt", snackbar.getMessageView().getText().toString());
            assertArrayEquals(srt("Hello"), Files.readAllBytes(root.resolve("Subs/Big.Movie.2020.BluRay.srt")));
        } finally {
            // Closing the app's shared client first keeps it from holding a session while the
            // server shuts down.
            Constants.closeClient();
            sshd.stop(true);
        }
    }

    /** Debian's Samba from a config of its own: share "films", user root with password "secret". */
    @Test
    public void savesOnAnSmbShare() throws Exception {
        Path root = Files.createTempDirectory("smb");
        Files.createDirectories(root.resolve("films/Subs"));
        Files.createDirectories(root.resolve("private"));
        String host = loopbackAddress();
        // Binds only to the chosen address and keeps the password database and log in the
        // temporary folder, so several servers on different loopback addresses do not collide.
        StringBuilder conf = new StringBuilder("[global]\nserver role = standalone server\nsmb ports = 445\ninterfaces = " + host
                + "/8\nbind interfaces only = yes\ndisable netbios = yes\nload printers = no\nprintcap name = /dev/null\ndisable spoolss = yes\n"
                + "passdb backend = tdbsam:" + root.resolve("private/passdb.tdb") + "\nlog file = " + root.resolve("log") + "\n");
        // Sends every runtime folder smbd writes to into the temporary private folder, so the
        // server needs no system folders.
        for (String setting : List.of("pid directory", "lock directory", "state directory", "cache directory", "private dir", "ncalrpc dir")) {
            conf.append(setting).append(" = ").append(root.resolve("private")).append('\n');
        }
        conf.append("[films]\npath = ").append(root.resolve("films")).append("\nread only = no\n");
        String config = root.resolve("smb.conf").toString();
        Files.writeString(Path.of(config), conf);
        // With -s, smbpasswd reads the new password twice from standard input, which the next
        // lines write.
        Process passwd = new ProcessBuilder("/usr/bin/smbpasswd", "-c", config, "-a", "-s", "root").redirectErrorStream(true)
                .redirectOutput(root.resolve("smbpasswd.out").toFile()).start();
        // The same password that network stores for the app.
        passwd.getOutputStream().write("secret\nsecret\n".getBytes(StandardCharsets.UTF_8));
        passwd.getOutputStream().close();
        // Stops the test if the user could not be added; the tool's own output is in
        // smbpasswd.out.
        assertEquals(0, passwd.waitFor());
        // In the foreground smbd stays a child of this process, so it can be destroyed after the
        // test.
        Process smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", config).redirectErrorStream(true)
                .redirectOutput(root.resolve("smbd.out").toFile()).start();
        try {
            // Polls until port 445 accepts a connection, trying for up to half a second on each
            // attempt, so the download never races the server's start-up.
            await(() -> {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, 445), 500);
                    return true;
                } catch (IOException notYet) {
                    return false;
                }
            });
            // User root, matching the account added with smbpasswd.
            network("SMB", host, "root");
            setDownloadLocation(DownloadLocation.SMB, "smb://" + host + "/films/Subs");
            assertEquals("smb://" + host + "/films/Subs/Big.Movie.2020.BluRay.srt", downloadWithoutSourceFile());
            assertArrayEquals(srt("Hello"), Files.readAllBytes(root.resolve("films/Subs/Big.Movie.2020.BluRay.srt")));
        } finally {
            // smbd and the helpers it starts, all on this config
            ProcessHandle.allProcesses().filter(process -> process.info().commandLine().map(line -> line.contains(config)).orElse(false))
                    .forEach(ProcessHandle::destroy);
            // Also ends the parent process started here, after the command-line match above.
            smbd.destroy();
        }
    }

    /**
     * With SubDl enabled, a ZIP with several files saves each subtitle under its own name, while a
     * RAR with one file takes the video's name.
     */
    @Test
    public void unpacksZipAndRarDownloads() throws Exception {
        prefs().setEnabledUserProviders(Set.of("SubDl"));
        File video = video();
        // Each part is 32 bytes of cue header, 360 of text and a newline, 393 bytes in all, above
        // the 300-byte mark the test checks.
        byte[] part1 = srt("One".repeat(120));
        byte[] part2 = srt("Two".repeat(120));
        // info.txt is 7 bytes long and is not a subtitle, and the test expects no info.srt for it.
        serve("Big.Movie.2020.Zipped", zip(Map.of("Part.1.srt", part1, "Part.2.srt", part2, "info.txt", "made by".getBytes())));
        // A single stored file built by rar; its own name is not the expected saved name.
        serve("Big.Movie.2020.Packed", rar("Big.Movie.2020.Packed.srt", srt("Packed")));
        MainActivity activity = openDetails(Collections.singletonList(new CustomLocalFile(video)));

        // several files: each one over 300 bytes keeps its own name
        tap(activity, "Big.Movie.2020.Zipped");
        awaitDownloaded(activity, "Big.Movie.2020.Zipped");
        assertArrayEquals(part1, Files.readAllBytes(new File(video.getParentFile(), "Part.1.srt").toPath()));
        assertArrayEquals(part2, Files.readAllBytes(new File(video.getParentFile(), "Part.2.srt").toPath()));
        // The text entry is not saved as a subtitle.
        assertFalse(new File(video.getParentFile(), "info.srt").exists());

        tap(activity, "Big.Movie.2020.Packed");
        awaitDownloaded(activity, "Big.Movie.2020.Packed");
        // The single file gets the video's base name, like a plain download.
        assertArrayEquals(srt("Packed"), Files.readAllBytes(new File(video.getParentFile(), "Big.Movie.2020.srt").toPath()));
        // Both archive downloads count for SubDl, one per tap and not per extracted file.
        assertEquals(2, prefs().subsDownloadedForProvider(Provider.SUBDL));
    }

    /**
     * Toggles the include-language preference between two downloads and expects the language code
     * inserted before .srt only while it is on.
     */
    @Test
    public void includesTheLanguageInTheFileNameWhenChosen() throws Exception {
        File video = video();
        serve("Big.Movie.2020.BluRay", srt("Hello"));
        serve("Big.Movie.2020.WEB", srt("Other"));
        MainActivity activity = openDetails(Collections.singletonList(new CustomLocalFile(video)));

        // Changed after the screen opened, so the setting is read when the download is saved, not
        // when the screen is created.
        SharedPrefs_.getInstance(activity).includeLanguage().put(true);
        tap(activity, "Big.Movie.2020.BluRay");
        awaitDownloaded(activity, "Big.Movie.2020.BluRay");
        assertArrayEquals(srt("Hello"), Files.readAllBytes(new File(video.getParentFile(), "Big.Movie.2020.en.srt").toPath()));

        // With the option off, the second version takes the plain video name, the same name the
        // first would have had.
        SharedPrefs_.getInstance(activity).includeLanguage().put(false);
        tap(activity, "Big.Movie.2020.WEB");
        awaitDownloaded(activity, "Big.Movie.2020.WEB");
        assertArrayEquals(srt("Other"), Files.readAllBytes(new File(video.getParentFile(), "Big.Movie.2020.srt").toPath()));
    }

    /**
     * With the remove_ads purchase present, the snackbar shows no action.
     */
    @Test
    public void afterBuyingRemoveAdsTheSnackbarOffersNoPurchase() throws Exception {
        BillingClient.setTestPurchases(List.of("remove_ads"));
        serve("Big.Movie.2020.BluRay", srt("Hello"));
        MainActivity activity = openDetails(Collections.singletonList(new CustomLocalFile(video())));
        tap(activity, "Big.Movie.2020.BluRay");
        SnackbarContentLayout snackbar = awaitDownloaded(activity, "Big.Movie.2020.BluRay");
        // Unlike the unpaid message, this one has no line break after the colon.
        assertEquals("Downloaded subtitle to: /internal/Movies/Big.Movie.2020.srt", snackbar.getMessageView().getText().toString());
        // Without an action the button is GONE, not just empty.
        assertEquals(View.GONE, snackbar.getActionView().getVisibility());
    }

    /**
     * First pins shouldRequestReview to its boundary, then drives a real download across it.
     */
    @Test
    public void afterMoreThanTwentyDownloadsAReviewIsRequested() throws Exception {
        // Twenty is not enough, twenty-one is, and a review already asked for never triggers
        // again.
        assertFalse(MediaDetailsFragmentKt.shouldRequestReview(20, false));
        assertTrue(MediaDetailsFragmentKt.shouldRequestReview(21, false));
        assertFalse(MediaDetailsFragmentKt.shouldRequestReview(21, true));

        // Twenty earlier downloads, so the tapped one makes the count 21, the first count the
        // asserts above accept.
        for (int i = 0; i < 20; i++) {
            prefs().increaseSubtitlesDownloaded();
        }
        serve("Big.Movie.2020.BluRay", srt("Hello"));
        MainActivity activity = openDetails(Collections.singletonList(new CustomLocalFile(video())));
        tap(activity, "Big.Movie.2020.BluRay");
        // without the Play Store here the review request fails, and the snackbar shows instead
        awaitDownloaded(activity, "Big.Movie.2020.BluRay");
        // The counter rises even though the review path was taken.
        assertEquals(21, prefs().getSubtitlesDownloaded());
        assertFalse(prefs().askedForReview());
    }

    /**
     * Three failures in a row: no download location, a folder that cannot be created, and a listed
     * version the server no longer has; none of them counts as a download.
     */
    @Test
    public void errorsReachTheUser() throws Exception {
        serve("Big.Movie.2020.BluRay", srt("Hello"));
        serve("Big.Movie.2020.Gone", srt("Gone"));
        // An empty location with type LOCAL counts as unset.
        setDownloadLocation(DownloadLocation.LOCAL, "");
        MainActivity activity = openDetails(Collections.emptyList());
        // listed, then gone from the site
        served.subtitles.removeIf(subtitle -> subtitle.release.equals("Big.Movie.2020.Gone"));

        // The toast is read without waiting, so the test expects the refusal while handling the
        // tap.
        tap(activity, "Big.Movie.2020.BluRay");
        assertEquals("Please set a download location first", ShadowToast.getTextOfLatestToast());

        // An empty regular file; asking for Subs below it gives a path that cannot become a
        // folder.
        File blocker = new File(storage, "blocker");
        Files.write(blocker.toPath(), new byte[0]);
        // Only the location changes; the next tap goes through the download itself.
        setDownloadLocation(DownloadLocation.LOCAL, new File(blocker, "Subs").getPath());
        tap(activity, "Big.Movie.2020.BluRay");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Could not download subtitle: "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(blocker.getPath()));
        // After a failure the row goes back to "Download".
        assertEquals("Download", state(activity, "Big.Movie.2020.BluRay"));

        // A valid folder again, so the next failure can only come from the missing version.
        setDownloadLocation(DownloadLocation.LOCAL, new File(storage, "Subs").getPath());
        tap(activity, "Big.Movie.2020.Gone");
        await(() -> "Could not download subtitle: Could not download subtitle, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download", state(activity, "Big.Movie.2020.Gone"));
        // None of the three failures raised the counter.
        assertEquals(0, prefs().getSubtitlesDownloaded());
    }

    /**
     * Registers a version for title 603 in language "en"; the id is one more than the number
     * already served, so ids run 1, 2, 3 in serve order.
     */
    private void serve(String version, byte[] file) {
        served.add(new OutsideServers.Subtitle(served.subtitles.size() + 1, 603, 0, 0, "en", version).file(file));
    }

    /**
     * Reads and writes the same preferences the app uses, through the application context.
     */
    private static PrefUtils prefs() {
        return PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    /** A loopback address of its own, so the server can take the port the app dials. */
    private static String loopbackAddress() {
        return "127." + (100 + RANDOM.nextInt(100)) + "." + RANDOM.nextInt(256) + "." + (1 + RANDOM.nextInt(254));
    }

    /**
     * Every test that calls this uses the same password, which its server is set up to accept.
     */
    private static void network(String type, String host, String user) {
        prefs().setNetworkType(type);
        prefs().setHostName(host);
        prefs().setUsername(user);
        prefs().setPassword("secret");
    }

    /**
     * Type and location are both stored, since what the location means depends on the type.
     */
    private static void setDownloadLocation(DownloadLocation type, String location) {
        prefs().setDownloadLocationType(type);
        prefs().setDownloadLocation(location);
    }

    /**
     * An empty file is enough, because only its name and folder matter to these tests.
     */
    private File video() throws IOException {
        File video = new File(storage, "Movies/Big.Movie.2020.mkv");
        // Storage starts empty for each test, so the Movies folder has to be made first.
        video.getParentFile().mkdirs();
        video.createNewFile();
        return video;
    }

    /** Without a source file the subtitle goes to the download location, named after its version. */
    private String downloadWithoutSourceFile() throws Exception {
        serve("Big.Movie.2020.BluRay", srt("Hello"));
        MainActivity activity = openDetails(Collections.emptyList());
        tap(activity, "Big.Movie.2020.BluRay");
        return awaitDownloaded(activity, "Big.Movie.2020.BluRay").getMessageView().getText().toString().replace("Downloaded subtitle to: \n", "");
    }

    /** From the main screen, the way the file explorer asks: a TMDB search for the files, one movie found opens its details. */
    private MainActivity openDetails(List<CustomFile> files) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views are ready for
        // the search.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The files passed here are what later decides whether a download is saved next to a video
        // or in the download location.
        activity.searchMetadata("Big Movie", files);
        // Waits until one row exists per served version; versions removed afterwards stay in the
        // list.
        await(() -> results(activity) != null && results(activity).getAdapter().getItemCount() == served.subtitles.size());
        return activity;
    }

    /**
     * Null until the details screen has put the list on screen, which openDetails checks first.
     */
    private static RecyclerView results(MainActivity activity) {
        return activity.findViewById(R.id.subtitleResultsRecycler);
    }

    /** The result row showing the subtitle version; the list is sorted by the app. */
    private static View row(MainActivity activity, String version) {
        // Only rows attached as children are scanned, so a version off screen is reported as
        // missing; the phone-sized screen in the class config keeps these few rows visible.
        RecyclerView recycler = results(activity);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (version.contentEquals(((TextView) row.findViewById(R.id.subtitleTitle)).getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Waits for the row to appear first, since results can arrive after the screen opens.
     */
    private static void tap(MainActivity activity, String version) throws InterruptedException {
        await(() -> row(activity, version) != null);
        row(activity, version).performClick();
    }

    /**
     * Gives "" when the row is not on screen, so a missing row never equals "Download" or
     * "Downloaded".
     */
    private static String state(MainActivity activity, String version) {
        View row = row(activity, version);
        return row == null ? "" : ((TextView) row.findViewById(R.id.subtitleActionText)).getText().toString();
    }

    /** Waits for the item to show as downloaded, then for the animations around the new snackbar. */
    private static SnackbarContentLayout awaitDownloaded(MainActivity activity, String version) throws InterruptedException {
        await(() -> "Downloaded".equals(state(activity, version)));
        // One second of main-looper time lets the snackbar's show animation finish before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SnackbarContentLayout snackbar = snackbar(activity.getWindow().getDecorView());
        assertTrue(snackbar != null);
        return snackbar;
    }

    private static String snackbarText(MainActivity activity) {
        SnackbarContentLayout snackbar = snackbar(activity.getWindow().getDecorView());
        return snackbar == null ? null : snackbar.getMessageView().getText().toString();
    }

    /**
     * Searches the view tree depth first; when several snackbars exist, the last one in child
     * order wins, because a later match replaces an earlier one.
     */
    private static SnackbarContentLayout snackbar(View view) {
        if (view instanceof SnackbarContentLayout) {
            return (SnackbarContentLayout) view;
        }
        SnackbarContentLayout found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SnackbarContentLayout child = snackbar(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /**
     * Polls at most 300 times; each round sleeps 20 ms so background threads can run, then
     * advances the main looper by 100 ms, about 6 s of real and 30 s of looper time before the
     * final check fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks again after the loop, so a condition that turned true in the last round still
        // passes.
        assertTrue(done.getAsBoolean());
    }

    /**
     * A one-cue SRT; the cue header with its leading index line is 32 bytes in UTF-8, before the
     * text.
     */
    private static byte[] srt(String text) {
        return ("1\n00:00:01,000 --> 00:00:02,000\n" + text + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * One entry per map item, in the map's iteration order, which Map.of does not fix.
     */
    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the central directory, so the bytes are read only after the
        // try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
            }
        }
        return bytes.toByteArray();
    }

    /** A RAR 4 archive holding one stored (uncompressed) file. */
    private static byte[] rar(String name, byte[] data) {
        // The output is a fixed opening byte sequence, a first block with six zero bytes, a file
        // block, the raw data, and a closing block with no body.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
        out.writeBytes(rarBlock(0x73, 0, new byte[6]));
        CRC32 crc = new CRC32();
        crc.update(data);
        byte[] fileName = name.getBytes(StandardCharsets.US_ASCII);
        // The file body is 25 bytes plus the name: four 4-byte ints, one 4-byte CRC of the data,
        // three single bytes and one short, so a 25-character name makes 50 bytes.
        ByteBuffer file = ByteBuffer.allocate(25 + fileName.length).order(ByteOrder.LITTLE_ENDIAN);
        // The data length goes in twice because the file is stored as is, its size being the same
        // before and after packing.
        file.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue()).putInt(0)
                .put((byte) 20).put((byte) 0x30).putShort((short) fileName.length).putInt(0x20).put(fileName);
        out.writeBytes(rarBlock(0x74, 0x8000, file.array()));
        out.writeBytes(data);
        out.writeBytes(rarBlock(0x7B, 0x4000, new byte[0]));
        return out.toByteArray();
    }

    /**
     * Every block starts with a 7-byte header: a 2-byte checksum, a type byte, 2 bytes of flags
     * and a 2-byte total size, all little-endian.
     */
    private static byte[] rarBlock(int type, int flags, byte[] rest) {
        ByteBuffer block = ByteBuffer.allocate(7 + rest.length).order(ByteOrder.LITTLE_ENDIAN);
        // The size field counts the header too, so a block with an empty body says 7.
        block.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + rest.length)).put(rest);
        CRC32 crc = new CRC32();
        // The CRC covers everything after the checksum field, from offset 2 to the end.
        crc.update(block.array(), 2, block.capacity() - 2);
        // Only the low 16 bits of the CRC32 fit the first two bytes.
        return block.putShort(0, (short) crc.getValue()).array();
    }

    /** Robolectric knows one storage volume; this adds the SD card the app looks for. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class WithSdCard extends ShadowContextImpl {
        /**
         * Static because Robolectric creates the shadow itself; each test using the shadow sets it
         * before the activity starts.
         */
        static File card;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            // The first entry lies in primary storage and the second under the card folder, both
            // with the same subpath and type.
            return new File[]{new File(Environment.getExternalStorageDirectory(), "Android/data/app/files/" + type),
                    new File(card, "Android/data/app/files/" + type)};
        }
    }

    /** MediaStore's files table: an insert names a file below primary storage, in a standard folder. */
    public static final class MediaStoreFiles extends ContentProvider {
        /**
         * Position i holds the file for id i + 1; the list lives only as long as this provider
         * instance.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The relative path's first segment decides whether the insert is allowed; the display
            // name becomes the file name inside that folder.
            String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            // For example "Movies/" splits to "Movies" and is accepted, while "Subs/" is refused
            // with an exception.
            if (!List.of(Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOCUMENTS).contains(folder.split("/")[0])) {
                throw new IllegalArgumentException("Primary directory " + folder.split("/")[0] + " not allowed for " + uri);
            }
            // A trailing slash in the relative path gives a doubled separator, which java.io.File
            // collapses.
            files.add(new File(Environment.getExternalStorageDirectory(), folder + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The id is the list size after adding, so the first insert returns id 1.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Reverses the numbering from insert: id 1 is position 0.
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            // Folders appear only when the file is opened, not when it is inserted.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The external storage documents provider, as DocumentsContract calls it: document id "volume:path" is that path on the volume. */
    public static final class ExternalStorageDocuments extends ContentProvider {
        /**
         * Matches the authority used to build the tree URIs in the tests, so DocumentsContract
         * calls on those URIs reach this class.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";
        /**
         * Static and replaced by install, so each test sees only the volumes it mapped.
         */
        private static Map<String, File> volumes = new HashMap<>();

        /**
         * Maps volumes first, because the provider resolves every id against this map.
         */
        static void install(Map<String, File> volumes) {
            ExternalStorageDocuments.volumes = volumes;
            Robolectric.setupContentProvider(ExternalStorageDocuments.class, AUTHORITY);
        }

        /**
         * Splits on the first colon only: "primary:Subs/a.srt" gives volume "primary" and path
         * "Subs/a.srt", and "1234-ABCD:" gives the volume's own folder.
         */
        private static File file(String documentId) {
            String[] parts = documentId.split(":", 2);
            // An unmapped volume name yields a null parent, so the path is read relative to the
            // working directory.
            return new File(volumes.get(parts[0]), parts[1]);
        }

        /**
         * No slash after a bare volume root: child("1234-ABCD:", "Subs") is "1234-ABCD:Subs", but
         * child("primary:Subs", "a.srt") is "primary:Subs/a.srt".
         */
        private static String child(String parentId, String name) {
            return parentId + (parentId.endsWith(":") ? "" : "/") + name;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** DocumentsContract.createDocument: a file or folder in the parent document. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The parent document comes in the "uri" extra, with the new name and MIME type beside
            // it.
            Uri parent = extras.getParcelable("uri");
            String id = child(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
            try {
                // A directory MIME type makes folders, any other type an empty file; either call
                // is false when the target already exists.
                boolean created = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? file(id).mkdirs() : file(id).createNewFile();
                Bundle out = new Bundle();
                // A null URI in the reply means nothing new was made.
                out.putParcelable("uri", created ? DocumentsContract.buildDocumentUriUsingTree(parent, id) : null);
                return out;
            } catch (IOException e) {
                // Wraps the IO failure, because call cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        }

        /** A document, or the children of one. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Both a document URI and a children URI carry the document id used here.
            String id = DocumentsContract.getDocumentId(uri);
            List<String> ids = new ArrayList<>();
            // A children URI ends in "children"; any other URI asks about that document alone.
            if (uri.getLastPathSegment().equals("children")) {
                String[] names = file(id).list();
                // A missing folder or a plain file lists as null, which gives an empty cursor.
                for (String name : names == null ? new String[0] : names) {
                    ids.add(child(id, name));
                }
            } else {
                ids.add(id);
            }
            // RowBuilder.add by name fills only the columns in the projection and skips the rest.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String documentId : ids) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(Document.COLUMN_DOCUMENT_ID, documentId);
                row.add(Document.COLUMN_DISPLAY_NAME, file(documentId).getName());
                // Folders report the directory MIME type, everything else a generic binary type.
                row.add(Document.COLUMN_MIME_TYPE, file(documentId).isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The mode string, such as "w" or "rw", is turned into the file descriptor flags.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
