/*
 * Parses movie file names into a MOVIE LocalVideo. Names that look like TV episodes are rejected
 * first. The rest must contain a year from 1900 to 2099: the text before the year becomes the
 * title and the text after it becomes the remainder. Names that fail either check give null.
 */
package nl.weldatec.subtitles.core.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.enums.VideoType;

import org.apache.commons.lang.StringUtils;

public class MovieParser implements VideoParser {
    /**
     * Names such as "Show.S01E02.mkv" or "Show 1x02.avi" are treated as TV and left to the episode
     * parsing.
     */
    private static final Pattern TV_PATTERN =
            Pattern.compile("(?i).*[\\s.](S\\d{1,2}E\\d{1,2}|\\d{1,2}[xX]\\d{1,2}).*");

    @Override
    public LocalVideo parseVideo(String fileName) {

        // First check if it's not a TV show
        if (TV_PATTERN.matcher(fileName).matches()) {
            return null;
        }


        // The lazy title stops at the first year. For "The.Matrix.1999.1080p.BluRay.mkv", group 1
        // is "The.Matrix", group 2 is "1999" and group 3 is ".1080p.BluRay.mkv". A name without a
        // year does not match.
        Matcher matcher = Pattern.compile("^(.+?)[.( \\t]*(?:(?:(19\\d{2}|20\\d{2}))(.*|(?:(?=bluray|\\d+p|brrip|WEBRip)..*)?[.](mkv|avi|mpe?g|mp4|srt)$))")
                .matcher(fileName);
        if (matcher.matches()) {
            return convertNameToVideo(matcher, fileName);
        }
        return null;
    }

    private LocalVideo convertNameToVideo(Matcher matcher, String fileName) {
        // Dots become spaces and all other characters that are not letters, digits or whitespace
        // are dropped, so "The.Matrix" becomes "The Matrix".
        String mname = matcher.group(1).replace(".", " ").replaceAll("[^\\p{L}\\p{N}\\s]", "").trim();
        String myear = matcher.group(2);
        // For "Title (1999).mkv", the separator class takes " (" and group 3 is ").mkv", which
        // becomes ".mkv" once the parentheses are removed.
        String mremainder = StringUtils.defaultString(matcher.group(3)).replace("(", "").replace(")", "").trim();
        // Season and episode are always empty strings for movies.
        return new LocalVideo(VideoType.MOVIE, mname, mremainder, "", "", myear, fileName);
    }
}
