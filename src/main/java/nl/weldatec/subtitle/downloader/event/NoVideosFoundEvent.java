/*
 * Reports a video search with no results, under status NO_VIDEOS_FOUND. It keeps the originating
 * SearchVideosCommand, whether all providers were tried, whether the search ran authenticated, and
 * an optional error message.
 */
package nl.weldatec.subtitle.downloader.event;

import com.google.common.base.Optional;

public class NoVideosFoundEvent extends Command {
    private final SearchVideosCommand command;
    private final Optional<String> exception;
    private final boolean allProvidersUsed;
    private final boolean authenticated;

    /**
     * The two booleans are adjacent, with usedAllProviders before authenticated, so swapping them
     * at a call site still compiles but inverts both flags.
     */
    public NoVideosFoundEvent(SearchVideosCommand command, boolean usedAllProviders, boolean authenticated, Optional<String> exception) {
        super(Status.NO_VIDEOS_FOUND);
        this.command = command;
        this.exception = exception;
        this.allProvidersUsed = usedAllProviders;
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isAllProvidersUsed() {
        return allProvidersUsed;
    }

    public SearchVideosCommand getCommand() {
        return command;
    }

    public Optional<String> getException() {
        return exception;
    }
}
