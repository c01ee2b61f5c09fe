package nl.weldatec.subtitles.opensubtitles.exception;

import java.io.IOException;

/**
 * The daily download limit is used up. hasAccountConfigured tells whether a logged-in account hit
 * it.
 */
public class OpenSubtitlesLimitReachedException extends IOException {
    private final boolean hasAccountConfigured;

    public OpenSubtitlesLimitReachedException(String message, boolean hasAccountConfigured) {
        super(message);
        this.hasAccountConfigured = hasAccountConfigured;
    }

    public boolean isHasAccountConfigured() {
        return hasAccountConfigured;
    }
}
