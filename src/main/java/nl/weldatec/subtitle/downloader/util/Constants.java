/*
 * Holds app-wide constants (request codes, analytics event names, provider keys and limits,
 * file-name filters) and the single shared SFTP connection. initSftpClient closes any previous
 * connection, makes sure the registered BC provider is the bundled class, connects with password
 * authentication and publishes the SFTPClient through the static sftpClient field and
 * SftpClientStateHolder. closeClient tears down the SFTP and then the SSH client. Other helpers
 * read the app label and set the night mode.
 */
package nl.weldatec.subtitle.downloader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.io.IOException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.common.KeyType;
import net.schmizz.sshj.sftp.SFTPClient;
import net.schmizz.sshj.transport.verification.OpenSSHKnownHosts;

import nl.weldatec.subtitle.downloader.activities.MyApplication;
import nl.weldatec.subtitle.downloader.service.SftpClientState;
import nl.weldatec.subtitle.downloader.service.SftpClientStateHolder;

import org.apache.commons.io.filefilter.RegexFileFilter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Constants {
    public static final int SET_DOWNLOAD_LOCATION = 1200;
    public static final int SET_DOWNLOAD_LOCATION_DOCUMENT_FILE = 43;
    public final static String EVENT_AD_SHOWN = "AdShown";
    public final static String EVENT_SUBTITLE_DOWNLOADED = "SubtitleDownloaded";
    public final static String EVENT_FILE_WRITE_FAILED = "FileWriteFailed";
    public final static String EVENT_CANCEL_EVENT = "CancelDownload";
    public final static String EVENT_NO_VIDEOS_FOUND = "NoVideosFound";
    public final static String EVENT_NO_SUBTITLES_FOUND = "NoSubtitlesFound";
    public final static String EVENT_DOWNLOAD_LIMIT_REACHED = "DownloadLimitReached";
    public final static String EVENT_COULD_NOT_SHOW_AD = "CouldNotShowAd";
    public final static String EVENT_DOWNLOAD_SUBTITLE_EXCEPTION = "DownloadSubtitleException";
    public final static String EVENT_SUBTITLES_FOUND = "SubtitlesFound";
    public static final String EVENT_VIDEO_FOUND = "VideoFound";
    public final static String EVENT_CONTACT_REVIEW = "ContactReview";
    public final static String EVENT_NO_REVIEW = "NoReview";
    public final static String EVENT_YES_REVIEW = "YesReview";
    public static final String EVENT_OPEN_SUBTITLES_SUCCESS = "OpenSubtitlesLoginSuccess";
    public static final String EVENT_OPEN_SUBTITLES_FAILED = "OpenSubtitlesLoginFailed";
    public static final String PROVIDER_DOWN_EXCEPTION = "ProviderDownException";
    // purchase events
    public final static String EVENT_REMOVE_ADS_PURCHASE_COMPLETED = "RemoveAdsPurchaseCompleted";
    public final static String EVENT_REMOVE_ADS_PURCHASE_CANCELED = "RemoveAdsPurchaseCanceled";
    public final static String EVENT_REMOVE_ADS_PURCHASE_FAILED = "RemoveAdsPurchaseFailed";
    public final static String EVENT_REMOVE_ADS_PURCHASE_ALREADY_OWNED = "RemoveAdsPurchaseAlreadyOwned";
    public final static String EVENT_REMOVE_ADS_PURCHASE_PENDING = "RemoveAdsPurchasePending";
    public final static String EVENT_BUY_ME_A_COFFEE_PURCHASE_COMPLETED = "BuyMeACoffeePurchaseCompleted";
    public final static String EVENT_BUY_ME_A_COFFEE_PURCHASE_CANCELED = "BuyMeACoffeePurchaseCanceled";
    public final static String EVENT_BUY_ME_A_COFFEE_PURCHASE_FAILED = "BuyMeACoffeePurchaseFailed";
    public final static String EVENT_BUY_ME_A_COFFEE_PURCHASE_ALREADY_OWNED = "BuyMeACoffeePurchaseAlreadyOwned";
    public final static String EVENT_BUY_ME_A_COFFEE_PURCHASE_PENDING = "BuyMeACoffeePurchasePending";
    //selectable external sd card
    public static final int SELECT_EXTERNAL_SD_CARD = 42;
    public static boolean reloadRequired = false;
    /**
     * Public and mutable: callers read the live client from here; it is null until a connection
     * succeeds and again after a successful close.
     */
    public static SFTPClient sftpClient;
    /**
     * Kept private so that only closeClient disconnects the SSH session the SFTP client runs over.
     */
    private static SSHClient sshClient;
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    public static List<String> SUB_DL_KEYS = List.of("YOUR_SUBDL_API_KEY_1", "YOUR_SUBDL_API_KEY_2", "YOUR_SUBDL_API_KEY_3");
    public static List<String> SUB_SOURCE_KEYS = List.of("YOUR_SUBSOURCE_API_KEY");
    public static long extraVIPDownloads = 12;
    public static long subDlSleepBetweenPagesMs = 200;
    public static long subDlSearchLimits = 20;
    public static long subSourceSearchLimits = 30;
    /**
     * Re-entry guard: initSftpClient returns at once while this is true and clears it in its
     * finally block, even when connecting throws.
     */
    public static AtomicBoolean initializingClient = new AtomicBoolean(false);
    /**
     * Accepts names that start with letters, spaces or brackets, do not start with VID_, VID- or
     * Snapchat, and end in a listed video or srt extension; e.g. 'Movie [2020].mkv' passes, while
     * 'VID_001.mp4', '2020.mkv' and 'clip.txt' do not.
     */
    public static final RegexFileFilter fileFilter = new RegexFileFilter("^(?:(?!VID[_-])(?!Snapchat)[\\sA-Za-z\\[\\]]+).*(mkv|srt|avi|mp4|mpeg|mpg|divx|mov|flv|m4v|mpv|3gp)$");
    /**
     * Same rule without srt and with dots allowed in the leading run, so a name ending in srt
     * never matches.
     */
    public static final RegexFileFilter videoFilter = new RegexFileFilter("^(?:(?!VID[_-])(?!Snapchat)[\\sA-Za-z\\.\\[\\]]+).*(mkv|avi|mp4|mpeg|mpg|divx|mov|flv|m4v|mpv|3gp)$");

    public static synchronized void initSftpClient(final String host, final String user, final String pass) throws IOException {
        // Returns without connecting while another initialization is in progress; sftpClient keeps
        // its current value.
        if (Constants.initializingClient.get()) {
            return;
        }
        Constants.initializingClient.set(true);
        try {
            closeClient();
            // Runs before SSHClient is created, so a differing BC provider has already been
            // replaced when the client is configured.
            setupBouncyCastle();
            final SSHClient client = new SSHClient();
            try {
                // A host's key is recorded on the first connection; a later key that differs is refused.
                client.addHostKeyVerifier(new OpenSSHKnownHosts(new File(MyApplication.Companion.getAppContext().getFilesDir(), "known_hosts")) {
                    @Override
                    protected boolean hostKeyUnverifiableAction(String hostname, PublicKey key) {
                        try {
                            write(new HostEntry(null, hostname, KeyType.fromKey(key), key));
                            return true;
                        } catch (IOException e) {
                            return false;
                        }
                    }
                });
                // Authentication must follow connect, and the SFTP subsystem is opened only after
                // authentication succeeds.
                client.connect(host);
                client.authPassword(user, pass);
                sftpClient = client.newSFTPClient();
            } catch (IOException | RuntimeException e) {
                try {
                    client.disconnect();
                } catch (IOException closeException) {
                    e.addSuppressed(closeException);
                }
                throw e;
            }
            // sshClient and the READY state are set only after every connection step has
            // succeeded.
            sshClient = client;
            SftpClientStateHolder.updateState(SftpClientState.READY);
        } finally {
            Constants.initializingClient.set(false);
        }
    }

    /**
     * Each close step catches its own errors, so a failure closing SFTP still lets the SSH
     * disconnect run; sshClient is cleared in finally, while sftpClient and the DISCONNECTED state
     * change only when the close succeeds.
     */
    public static void closeClient() {
        if (sftpClient != null) {
            try {
                sftpClient.close();
                sftpClient = null;
                SftpClientStateHolder.updateState(SftpClientState.DISCONNECTED);
            } catch (Exception e) {
                FirebaseUtility.logMessage("Could not close existing sftp client", "Constants");
                FirebaseUtility.logError(e, "", "Constants");
            }
        }
        if (sshClient != null) {
            try {
                sshClient.disconnect();
            } catch (Exception e) {
                FirebaseUtility.logError(e, "", "Constants");
            } finally {
                sshClient = null;
            }
        }
    }

    /**
     * Replaces a registered BC provider of another class with the bundled BouncyCastle provider.
     */
    private static void setupBouncyCastle() {
        final Provider provider = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
        // With no BC provider registered there is nothing to replace, and none is added.
        if (provider == null) {
            return;
        }
        // Already the bundled class, e.g. on a later call after a replacement, so nothing changes.
        if (provider.getClass().equals(BouncyCastleProvider.class)) {
            return;
        }
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        // Position 1 gives the bundled provider the highest preference among the registered JCA
        // providers.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public static String getApplicationName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label is a literal string; any exception, e.g. from a null
            // nonLocalizedLabel, falls back to the fixed name.
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception e) {
            return "Subtitle Downloader";
        }
    }

    public static void checkDarkMode() {
        try {
            // Turns night mode off for the whole app whatever the system setting.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } catch (Exception e) {
            FirebaseUtility.logError(e, "", "Constants");
        }
    }

}
