package nl.weldatec.subtitle.downloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

/**
 * The NETWORK page against real servers on a loopback address of their own (port 445 for SMB, 22 for
 * SFTP, as the app dials them): Debian's Samba and an in-process Apache MINA SSHD, both serving
 * folders this test fills.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkExplorerTest {
    private static final Random RANDOM = new Random();
    private static Path root;
    private static String smbHost;
    private static Process smbd;
    private static String sftpHost;
    private static SshServer sshd;
    /**
     * Counts every SSH session the server creates, across all tests. sftpListsTheServerFolder
     * zeroes it just before opening the page, so the count then covers only that test's sessions.
     */
    private static final AtomicInteger sshSessions = new AtomicInteger();

    private static String loopbackAddress() {
        // Picks the second octet from 100..199, the third from 0..255 and the fourth from 1..254,
        // giving an address such as 127.142.7.33. The last octet is never 0 or 255.
        return "127." + (100 + RANDOM.nextInt(100)) + "." + RANDOM.nextInt(256) + "." + (1 + RANDOM.nextInt(254));
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // Every fixture lives under one temp directory. smb/films becomes the share, holding the
        // Extras folder and Up.mkv, and sftp becomes the SFTP root, holding Series/S01 and Up.mkv.
        // The tests expect exactly these rows.
        root = Files.createTempDirectory("network-explorer");
        Files.createDirectories(root.resolve("smb/films/Extras"));
        Files.createFile(root.resolve("smb/films/Up.mkv"));
        Files.createDirectories(root.resolve("sftp/Series/S01"));
        Files.createFile(root.resolve("sftp/Up.mkv"));
        // startSamba returns only once port 445 on smbHost accepts connections, so smbd is
        // reachable before any test runs.
        startSamba();
        sftpHost = loopbackAddress();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost(sftpHost);
        sshd.setPort(22);
        // The host key is generated into the temp root on first use. The app records the key in
        // known_hosts, which sftpListsTheServerFolder checks.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(root.resolve("host-key")));
        sshd.setPasswordAuthenticator((user, password, session) -> {
            // A login as slow as a real server's: the page opens while the start's connection logs in.
            LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(1));
            return "tester".equals(user) && "secret".equals(password);
        });
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Roots every session at the sftp folder, so the app sees that folder as "/" and a
        // subfolder as "/Series", which is the title the test expects.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.resolve("sftp")));
        // Robolectric puts Conscrypt first among the security providers, and its X25519 refuses the
        // JDK's keys: the server offers a classic Diffie-Hellman key exchange instead.
        sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
                Collections.singletonList(BuiltinDHFactories.dhg14_256), ServerBuilder.DH2KEX));
        // Fires for each new session, including sessions whose login later fails, which is why the
        // test resets the counter right before opening the page.
        sshd.addSessionListener(new SessionListener() {
            @Override
            public void sessionCreated(Session session) {
                sshSessions.incrementAndGet();
            }
        });
        sshd.start();
    }

    /** smbd from a config of its own: share "films", user root with password "secret". */
    private static void startSamba() throws Exception {
        // The private directory receives the passdb, the pid, lock, state and cache directories,
        // and the ncalrpc directory. Samba therefore needs no system directories.
        Path dir = root.resolve("samba");
        Files.createDirectories(dir.resolve("private"));
        smbHost = loopbackAddress();
        // "interfaces" with a /8 plus "bind interfaces only" keep smbd on smbHost alone. Disabling
        // netbios leaves port 445 as the only listener, and the printing settings keep the print
        // service out.
        StringBuilder conf = new StringBuilder("[global]\nserver role = standalone server\nsmb ports = 445\n")
                .append("interfaces = ").append(smbHost).append("/8\nbind interfaces only = yes\ndisable netbios = yes\n")
                .append("load printers = no\nprintcap name = /dev/null\ndisable spoolss = yes\n")
                .append("passdb backend = tdbsam:").append(dir.resolve("private/passdb.tdb")).append('\n')
                .append("log file = ").append(dir.resolve("log")).append('\n');
        for (String setting : asList("pid directory", "lock directory", "state directory", "cache directory", "private dir", "ncalrpc dir")) {
            conf.append(setting).append(" = ").append(dir.resolve("private")).append('\n');
        }
        // The share is named films and is writable, and its path is the smb/films fixture folder.
        conf.append("[films]\npath = ").append(root.resolve("smb/films")).append("\nread only = no\n");
        Path config = dir.resolve("smb.conf");
        Files.write(config, conf.toString().getBytes(StandardCharsets.UTF_8));
        // -c makes smbpasswd use this config, so user root goes into the passdb under the temp
        // directory. -a adds the user, and -s reads the new password twice from stdin, which is
        // why "secret" is written on two lines.
        Process passwd = new ProcessBuilder("/usr/bin/smbpasswd", "-c", config.toString(), "-a", "-s", "root")
                .redirectErrorStream(true).redirectOutput(dir.resolve("smbpasswd.out").toFile()).start();
        passwd.getOutputStream().write("secret\nsecret\n".getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the input, so smbpasswd does not wait for more data. A non-zero exit
        // fails class setup before smbd is started.
        passwd.getOutputStream().close();
        assertEquals("smbpasswd", 0, passwd.waitFor());
        // --foreground keeps smbd as this Process, so isAlive() in the wait loop and destroy() in
        // stopServers act on the server itself.
        smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", config.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("smbd.out").toFile()).start();
        // Polls for up to 30 s. Each attempt allows 500 ms to connect and then sleeps 100 ms. A
        // connection returns at once; smbd exiting or the deadline passing fails the assertion,
        // which names the directory holding smbd.out and the log.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(smbHost, 445), 500);
                return;
            } catch (IOException notYet) {
                assertTrue("smbd did not start, see " + dir, smbd.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServers() throws IOException {
        // true stops the SSH server immediately, without waiting for open sessions to close.
        sshd.stop(true);
        // smbd and the RPC helpers it starts, which all run on this config
        String config = root.resolve("samba/smb.conf").toString();
        // Destroys every process whose command line contains the config path. A process whose
        // command line cannot be read maps to false and is left alone.
        ProcessHandle.allProcesses()
                .filter(process -> process.info().commandLine().map(line -> line.contains(config)).orElse(false))
                .forEach(ProcessHandle::destroy);
        smbd.destroy();
    }

    @Before
    public void setUp() {
        AppState.reset();
        // Grants the video permission before each test builds MainActivity.
        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void closeSftpClient() {
        // Closes the client that Constants keeps after each test, so that a connection made by one
        // test is not carried into the next.
        Constants.closeClient();
    }

    /**
     * Writes the type, host, user and password into the PrefUtils singleton. Call it before
     * openNetwork(), because the page reads these values when it connects.
     */
    private static PrefUtils network(String type, String host, String user, String password) {
        PrefUtils prefUtils = PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
        prefUtils.setNetworkType(type);
        prefUtils.setHostName(host);
        prefUtils.setUsername(user);
        prefUtils.setPassword(password);
        return prefUtils;
    }

    private static MainActivity openNetwork() {
        // setup() runs the activity through to resumed. Selecting nav_network then opens the page,
        // which connects in the background, so callers must wait for rows rather than read them at
        // once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.nav_network);
        return activity;
    }

    @Test
    public void smbListsTheSharesAndAShareTheTestFilled() {
        network("SMB", smbHost, "root", "secret");
        MainActivity activity = openNetwork();
        // The share list includes IPC$ next to films, because Samba exposes it. SMB rows carry a
        // trailing slash for folders.
        Explorer.waitForRows(activity, asList("films/", "IPC$/"));
        Explorer.tap(activity, "films/");
        Explorer.waitForRows(activity, asList("Extras/", "Up.mkv"));
        // Inside a share, the title is the smb URL of the share with a trailing slash.
        assertEquals("smb://" + smbHost + "/films/", activity.getTitle().toString());

        // Back from inside a share returns to the share list instead of leaving the page.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Explorer.waitForRows(activity, asList("films/", "IPC$/"));
    }

    @Test
    public void aFailedSmbLoginIsReported() {
        network("SMB", smbHost, "root", "wrong");
        MainActivity activity = openNetwork();
        // A refused SMB login surfaces as a toast, and the explorer is left with no rows.
        Explorer.waitUntil("error toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Could not connect to your SMB share"));
        assertEquals(asList(), Explorer.rows(activity));
    }

    private static void assertConnectionSnackbar(MainActivity activity) {
        Explorer.waitUntil("snackbar", () -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Could not connect to your network share. Verify your connection to the share.",
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void aBadSmbHostShowsTheConnectionSnackbar() {
        // A host with the non-numeric port "abc" fails before any login, and the page shows the
        // generic connection snackbar instead of the SMB toast.
        network("SMB", "127.0.0.1:abc", "root", "secret");
        assertConnectionSnackbar(openNetwork());
    }

    @Test
    public void aFailedSftpLoginShowsTheConnectionSnackbar() {
        // A refused SFTP login leads to the same snackbar as a bad SMB host, unlike the SMB login
        // toast.
        network("SFTP", sftpHost, "tester", "wrong");
        assertConnectionSnackbar(openNetwork());
    }

    @Test
    public void sftpListsTheServerFolder() {
        network("SFTP", sftpHost, "tester", "secret");
        sshSessions.set(0);
        MainActivity activity = openNetwork();
        // SFTP rows carry no trailing slash on folders, unlike SMB rows.
        Explorer.waitForRows(activity, asList("Series", "Up.mkv"));
        // Exactly one session means the page reuses the connection made at startup, even though
        // that login is still running when the page opens.
        assertEquals("SSH sessions", 1, sshSessions.get());
        assertEquals("no error snackbar", null, activity.findViewById(com.google.android.material.R.id.snackbar_text));
        assertTrue("the server's key is recorded", new File(activity.getFilesDir(), "known_hosts").exists());
        Explorer.tap(activity, "Series");
        Explorer.waitForRows(activity, asList("S01"));
        // SFTP titles show the remote path relative to the server root.
        assertEquals("/Series", activity.getTitle().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        Explorer.waitForRows(activity, asList("Series", "Up.mkv"));
        // The second back press happens at the top folder, where it finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Explorer.waitUntil("back at the top to close the app", activity::isFinishing);
    }
}
