/*
 * Carries the request to download one chosen subtitle under the DOWNLOADING_SUBTITLE status. It
 * keeps the SubtitlesFoundEvent it follows from and the Activity it was issued from.
 */
package nl.weldatec.subtitle.downloader.event;

import android.app.Activity;

import nl.weldatec.subtitles.core.domain.SubtitleDto;

public class DownloadSubtitleCommand extends Command{
    private final SubtitlesFoundEvent event;
    /**
     * This SubtitleDto is the core domain type, not the one in the downloader dto package.
     */
    private final SubtitleDto subtitleDto;
    private final Activity activity;


    public DownloadSubtitleCommand(SubtitlesFoundEvent event, SubtitleDto subtitleDto, Activity activity) {
        super(Status.DOWNLOADING_SUBTITLE);
        this.event = event;
        this.subtitleDto = subtitleDto;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SubtitlesFoundEvent getEvent() {
        return event;
    }

    public SubtitleDto getSubtitleDto() {
        return subtitleDto;
    }
}
