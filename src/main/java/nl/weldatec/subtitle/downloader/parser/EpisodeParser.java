/*
 * Parses TV episode names by testing each entry of PATTERNS against the whole name and turning the
 * first match into a TV LocalVideo holding title, season, episode and trailing text; null means no
 * pattern matched.
 */
package nl.weldatec.subtitle.downloader.parser;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.weldatec.subtitle.downloader.dto.LocalVideo;

import org.apache.commons.lang.StringUtils;

public class EpisodeParser implements VideoParser {
    /**
     * The first full match wins, so list order decides how a name is read; each pattern has three
     * or four capture groups.
     */
    public final static List<String> PATTERNS = Arrays.asList("(.*?)[.\\s][sS]?(\\d{2})[eE](\\d{2})(.*)",
            "(.*?)[.\\s][sS]eason[.\\s]?(\\d{1,2})(.*)",
            "(.*?)[.\\s](?:[sS](?:eason)?[.\\s])?(one|two|three|four|five|six|seven|eight|nine)(.*)",
            "(\\w+)(?:\\.|\\s+)?(\\d{1,2})x(\\d{1,2})(.*)",
            "([\\w\\s']+)[.\\s](\\d{1,2})x(\\d{1,2})(.*)",
            "([\\w\\s']+)\\.(\\d)(\\d\\d)\\.(.*)",
            "(.*?)[.\\s][sS](\\d{1,2})(.*)",
            "(.*?)[.\\s](\\d{2})[exXe](\\d{2})(.*)",
            "(.*?)[.\\s](\\d{2})(.*)",
            "(\\w+)\\.(\\d+)(.*)");

    @Override
    public LocalVideo parseVideo(String videoName) {
        for (String pattern : PATTERNS) {
            Matcher matcher = Pattern
                    .compile(pattern)
                    .matcher(videoName);
            if (matcher.matches()) {
                return convertNameToEpisode(matcher);
            }
        }
        return null;
    }

    private LocalVideo convertNameToEpisode(Matcher matcher) {
        //type is always TV
        String type = "TV";
        // Example: "Show.Name.S01E02.720p" matches the first pattern, giving title "Show Name",
        // season "1", episode "2" and description ".720p".
        String title = matcher.group(1).replaceAll("[^\\p{L}\\p{N}\\s\']", " ").trim();

        // Leading zeros are stripped, so "00" gives an empty season; word seasons such as "two"
        // stay as words.
        String season = StringUtils.stripStart(matcher.group(2), "0");
        String episode = "";
        String description = "";
        // groupCount reflects the pattern's groups, not which ones matched.
        if (matcher.groupCount() == 4) {
            episode = StringUtils.stripStart(matcher.group(3), "0");
            description = matcher.group(4);
        } else if (matcher.groupCount() == 3) {
            description = matcher.group(3);
        }
        String year = "";
        return new LocalVideo(type, title, description, season, episode, year);
    }
}
