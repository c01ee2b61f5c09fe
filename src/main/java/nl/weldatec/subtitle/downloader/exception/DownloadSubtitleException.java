/*
 * Bundles the failed command and its cause into ExceptionEvent under the DOWNLOADING_SUBTITLE
 * status, so receivers can tell which stage failed.
 */
package nl.weldatec.subtitle.downloader.exception;

import nl.weldatec.subtitle.downloader.event.DownloadSubtitleCommand;

/**
 * Failure of a DownloadSubtitleCommand, posted on the EventBus.
 */
public class DownloadSubtitleException extends ExceptionEvent<DownloadSubtitleCommand> {

    public DownloadSubtitleException(DownloadSubtitleCommand command, Exception exception) {
        super(Status.DOWNLOADING_SUBTITLE, exception, command);
    }
}
