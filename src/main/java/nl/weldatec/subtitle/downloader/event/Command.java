package nl.weldatec.subtitle.downloader.event;

/**
 * Base of every command and event of the search pipeline; the status names its stage.
 */
public class Command {

    public enum Status {
        SEARCHING_VIDEOS,
        FOUND_MULTIPLE_VIDEOS,
        NO_VIDEOS_FOUND,
        SEARCHING_SUBTITLES,
        FOUND_SUBTITLES,
        NO_SUBTITLES_FOUND,
        DOWNLOADING_SUBTITLE,
        DOWNLOADED_SUBTITLE,
        SHOW_DOWNLOADED_SUBTITLE,
        CANCELLED
    }

    private final Status status;

    public Command(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
