package nl.weldatec.subtitle.downloader;

import java.lang.reflect.Field;

import androidx.test.core.app.ApplicationProvider;

import coil.Coil;
import coil.ImageLoader;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.service.SftpClientState;
import nl.weldatec.subtitle.downloader.service.SftpClientStateHolder;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.indexsubtitle.IndexSubtitleDownloader;
import nl.weldatec.subtitles.subdl.SubDlDownloader;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric makes a new Application for every test, while the app's own static singletons
 * would keep the previous one's context: they are dropped before each test.
 */
final class AppState {
    private AppState() {
    }

    static void reset() {
        clear(PrefUtils.class, "instance");
        clear(SharedPrefs_.class, "instance");
        // Coil's image loader (with its memory cache) would outlive the test's Application too
        Coil.setImageLoader(() -> ImageLoader.create(ApplicationProvider.getApplicationContext()));
        // drops earlier tests' handlers; the file explorer registers this application's
        clear(EventBus.class, "defaultInstance");
        // flags and clients that one test's settings or connections leave behind
        Constants.reloadRequired = false;
        Constants.sftpClient = null;
        Constants.initializingClient.set(false);
        SftpClientStateHolder.updateState(SftpClientState.DISCONNECTED);
        clear(SubDlDownloader.class, "INSTANCE");
        clear(IndexSubtitleDownloader.class, "instance");
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
