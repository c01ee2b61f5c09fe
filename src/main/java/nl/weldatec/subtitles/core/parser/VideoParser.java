package nl.weldatec.subtitles.core.parser;

import nl.weldatec.subtitles.core.domain.LocalVideo;

public interface VideoParser {
    /**
     * Returns null when the file name does not match this parser.
     */
    LocalVideo parseVideo(String fileName);
}
