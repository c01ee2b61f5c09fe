/*
 * Classifies a video file name by asking MovieParser, then EpisodeParser, and returning the first
 * non-null LocalVideo; if both fail, a LocalVideo titled with the whole name is returned.
 */
package nl.weldatec.subtitle.downloader.parser;

import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitle.downloader.dto.LocalVideo;

public class FileNameParser {
    private List<VideoParser> parsers;

    public FileNameParser() {
        parsers = new ArrayList<>();

        // MovieParser goes first, so an episode name with a year after it, such as
        // "Show.S01E02.2019.mkv", is read as a movie.
        parsers.add(new MovieParser());
        parsers.add(new EpisodeParser());
    }

    public LocalVideo parseVideo(String videoName) {
        for (VideoParser parser : parsers) {
            LocalVideo video = parser.parseVideo(videoName);
            if (video != null) {
                return video;
            }
        }
        //return unknown video
        return new LocalVideo("", videoName, "", "", "", "");
    }
}
