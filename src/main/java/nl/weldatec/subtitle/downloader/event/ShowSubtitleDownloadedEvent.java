/*
 * Pairs a finished SubtitleDownloadedEvent with the Activity that should display it, under status
 * SHOW_DOWNLOADED_SUBTITLE, so the result and its target screen travel as one command.
 */
package nl.weldatec.subtitle.downloader.event;

import android.app.Activity;

public class ShowSubtitleDownloadedEvent extends Command {
    private final SubtitleDownloadedEvent subtitleDownloadedEvent;
    private final Activity activity;

    public ShowSubtitleDownloadedEvent(SubtitleDownloadedEvent subtitleDownloadedEvent, Activity activity) {
        super(Status.SHOW_DOWNLOADED_SUBTITLE);
        this.subtitleDownloadedEvent = subtitleDownloadedEvent;
        this.activity = activity;
    }

    public SubtitleDownloadedEvent getEvent() {
        return subtitleDownloadedEvent;
    }

    public Activity getActivity() {
        return activity;
    }
}
