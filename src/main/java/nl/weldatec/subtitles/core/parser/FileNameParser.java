package nl.weldatec.subtitles.core.parser;

import java.util.Arrays;
import java.util.List;

import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.enums.VideoType;

public class FileNameParser {
    private static FileNameParser instance;
    /**
     * MovieParser goes first: it refuses names with an episode tag, while EpisodeParser would
     * misread a movie name with a year.
     */
    private final List<VideoParser> parsers = Arrays.asList(new MovieParser(), new EpisodeParser());

    public static FileNameParser getInstance() {
        if (instance == null) {
            instance = new FileNameParser();
        }
        return instance;
    }

    /**
     * Never returns null: an unmatched name becomes an UNKNOWN video named after the whole input.
     */
    public LocalVideo parseVideo(String fileName) {
        for (VideoParser parser : parsers) {
            LocalVideo video = parser.parseVideo(fileName);
            if (video != null) {
                return video;
            }
        }
        return new LocalVideo(VideoType.UNKNOWN, fileName, "", "", "", "", fileName);
    }
}
