package nl.weldatec.subtitle.downloader.util;

import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.enums.VideoType;
import nl.weldatec.subtitles.core.parser.FileNameParser;

import org.apache.commons.lang.StringUtils;

public class SearchQueryNormalizer {

    /**
     * Typed text (with spaces) keeps its words. A file name is reduced to the title its parser finds,
     * e.g. "The.Matrix.1999.1080p.mkv" gives "The Matrix" and "Friends.S01E02.mkv" gives "Friends".
     */
    public static String normalizeForTmdb(String query) {
        String trimmed = StringUtils.trimToEmpty(query);
        if (trimmed.contains(" ")) {
            return trimmed.replaceAll("\\s+", " ");
        }
        LocalVideo video = FileNameParser.getInstance().parseVideo(trimmed);
        String title = video.getType() == VideoType.UNKNOWN
                ? trimmed.replaceAll("(?i)\\.(mkv|avi|mpe?g|mp4|srt)$", "")
                : video.getName();
        String normalized = title.replaceAll("[._]+", " ").trim();
        return normalized.isEmpty() ? trimmed : normalized;
    }
}
