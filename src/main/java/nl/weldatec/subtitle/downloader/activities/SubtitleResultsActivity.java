/*
 * init fetches the queue handler's current command for absolutePath and fills the list only when
 * that command carries found subtitles; any other status closes the screen. A tap posts a
 * DownloadSubtitleCommand on the EventBus, and the screen then listens to the queue handler until
 * a SubtitleDownloadedEvent for the same file arrives. It then shows an interstitial ad, posts
 * ShowSubtitleDownloadedEvent once the ad reports back, and finishes; onDestroy unregisters the
 * listener.
 */
package nl.weldatec.subtitle.downloader.activities;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import nl.weldatec.subtitle.downloader.adapter.SubtitleResultsListAdapter;
import nl.weldatec.subtitle.downloader.ads.InterstitualAdService;
import nl.weldatec.subtitle.downloader.event.Command;
import nl.weldatec.subtitle.downloader.event.DownloadSubtitleCommand;
import nl.weldatec.subtitle.downloader.event.ShowSubtitleDownloadedEvent;
import nl.weldatec.subtitle.downloader.event.SubtitleDownloadedEvent;
import nl.weldatec.subtitle.downloader.event.SubtitlesFoundEvent;
import nl.weldatec.subtitle.downloader.operation.OperationExecutor;
import nl.weldatec.subtitle.downloader.operation.SubtitlesQueueHandler;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the subtitles found for the video at absolutePath; a tap downloads one. The screen returns
 * the path's hash as result code, the key SubtitlesFoundHandler keeps its waiting screens under.
 */
public class SubtitleResultsActivity extends AppCompatActivity implements SubtitlesQueueHandler.Listener {
    SharedPrefs_ sharedPrefs;
    SubtitleResultsListAdapter subtitleResultsListAdapter;
    OperationExecutor operationExecutor;
    ListView subtitleResultsView;
    Toolbar toolbar;
    View closeResultsScreen;
    String absolutePath;

    @Inject
    PrefUtils prefUtils;

    @Inject
    SubtitlesQueueHandler subtitlesQueueHandler;

    @Inject
    InterstitualAdService interstitualAdService;

    void init() {
        // Set before the status check, so the caller gets the hash even when the screen closes at
        // once.
        setResult(absolutePath.hashCode());
        Command command = subtitlesQueueHandler.getStatusForSub(absolutePath);
        // A null status fails this check too and closes the screen.
        if (!(command instanceof SubtitlesFoundEvent)) {
            closeResultsScreen();
            return;
        }
        SubtitlesFoundEvent event = (SubtitlesFoundEvent) command;
        toolbar.setTitle(event.getEvent().getEvent().getFile().getName());
        subtitleResultsListAdapter.setData(event.getSubtitles());
        subtitleResultsView.setAdapter(subtitleResultsListAdapter);
        subtitleResultsView.setOnItemClickListener((parent, view, position, id) -> EventBus.getDefault()
                .post(new DownloadSubtitleCommand(event, subtitleResultsListAdapter.getItem(position), this)));
        // Registered last; the early return above means a screen that closed never registers.
        subtitlesQueueHandler.addListener(this);
    }

    @Override
    public void onChange(Command command) {
        // The path sits four event levels down; downloads for other videos in the queue are
        // ignored.
        if (command instanceof SubtitleDownloadedEvent
                && absolutePath.equals(((SubtitleDownloadedEvent) command).getEvent().getEvent().getEvent().getEvent().getFile().getAbsolutePath())) {
            SubtitleDownloadedEvent downloaded = (SubtitleDownloadedEvent) command;
            // Taken from the event rather than this screen, which finishes right after and may be
            // gone when the ad callback posts.
            Activity searchActivity = downloaded.getEvent().getEvent().getEvent().getEvent().getActivity();
            // the download already took the 2 s an ad needs to load
            interstitualAdService.show(this, 2000, result -> EventBus.getDefault().post(new ShowSubtitleDownloadedEvent(downloaded, searchActivity)));
            closeResultsScreen();
        }
    }

    void closeResultsScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guards onDestroy against a handler that was never set.
        if (subtitlesQueueHandler != null) {
            subtitlesQueueHandler.removeListener(this);
        }
        super.onDestroy();
    }
}
