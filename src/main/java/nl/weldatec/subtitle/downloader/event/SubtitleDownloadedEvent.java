/*
 * Signals a finished subtitle download under status DOWNLOADED_SUBTITLE, pairing the
 * DownloadSubtitleCommand that requested it with a location string.
 */
package nl.weldatec.subtitle.downloader.event;

public class SubtitleDownloadedEvent extends Command {
    private final DownloadSubtitleCommand downloadSubtitleCommand;
    private final String location;

    public SubtitleDownloadedEvent(DownloadSubtitleCommand downloadSubtitleCommand, String location) {
        super(Status.DOWNLOADED_SUBTITLE);
        this.location = location;
        this.downloadSubtitleCommand = downloadSubtitleCommand;
    }

    public String getLocation() {
        return location;
    }

    public DownloadSubtitleCommand getEvent() {
        return downloadSubtitleCommand;
    }
}
