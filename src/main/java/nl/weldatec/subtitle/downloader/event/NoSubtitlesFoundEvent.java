/*
 * Carries a subtitle search that found nothing, under status NO_SUBTITLES_FOUND. It keeps the
 * original SearchSubtitlesCommand, whether every provider was tried, and an optional error
 * message.
 */
package nl.weldatec.subtitle.downloader.event;

import com.google.common.base.Optional;

public class NoSubtitlesFoundEvent extends Command {
    private final SearchSubtitlesCommand command;
    private final Optional<String> exception;
    private final boolean allProvidersUsed;

    /**
     * exception is a message string, not a Throwable; pass Optional.absent() when the search ended
     * without an error.
     */
    public NoSubtitlesFoundEvent(SearchSubtitlesCommand command, boolean usedAllProviders, Optional<String> exception) {
        super(Status.NO_SUBTITLES_FOUND);
        this.command = command;
        this.exception = exception;
        this.allProvidersUsed = usedAllProviders;
    }

    public Optional<String> getException() {
        return exception;
    }

    public boolean isAllProvidersUsed() {
        return allProvidersUsed;
    }

    public SearchSubtitlesCommand getCommand() {
        return command;
    }
}
