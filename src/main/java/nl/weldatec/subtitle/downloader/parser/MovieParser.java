/*
 * Detects movie names that carry a year from 1900 to 2099 and returns a LocalVideo with empty
 * type, the text before the year as title, the year, and the rest as description; otherwise null.
 */
package nl.weldatec.subtitle.downloader.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.weldatec.subtitle.downloader.dto.LocalVideo;

public class MovieParser implements VideoParser {
    // Matches: Mission Impossible III 2007
    private static final String YEAR_PATTERN = "^(.+?)[.( \\t]*(?:(?:(19\\d{2}|20\\d{2}))(.*|(?:(?=bluray|\\d+p|brrip|WEBRip)..*)?[.](mkv|avi|mpe?g|mp4)$))";


    @Override
    public LocalVideo parseVideo(String videoName) {
        Matcher matcher = Pattern
                .compile(YEAR_PATTERN)
                .matcher(videoName);
        if (matcher.matches()) {
            return convertNameToVideo(matcher);
        }
        return null;
    }

    private LocalVideo convertNameToVideo(Matcher matcher) {
        // Example: "Mission.Impossible.III.2007.mkv" gives title "Mission Impossible III", year
        // "2007" and description ".mkv".
        String title = matcher.group(1).replace(".", " ").replaceAll("[^\\p{L}\\p{N}\\s]", "").trim();
        String year = matcher.group(2);
        return new LocalVideo("", title, matcher.group(3), "", "", year);
    }
}
