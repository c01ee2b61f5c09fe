/*
 * Turns a file name into a TV LocalVideo by trying the regexes in PATTERNS in order, and the first
 * full match wins. From the matched groups it takes a cleaned show name, a season (with
 * spelled-out numbers one to nine converted to digits), an episode when the pattern has one, and
 * the trailing text. A year at the end of the show name is split off into its own field. When no
 * pattern matches, the result is null.
 */
package nl.weldatec.subtitles.core.parser;

import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.enums.VideoType;

import org.apache.commons.lang.StringUtils;

public class EpisodeParser implements VideoParser {
    /**
     * Order matters because broad patterns come last. "Show.Name.S02E05.720p.mkv" matches the
     * first pattern with show "Show.Name", season "02", episode "05" and remainder ".720p.mkv",
     * whereas the later bare-two-digit patterns would also accept names that have no episode at
     * all.
     */
    public static final List<String> PATTERNS = Arrays.asList("(.*?)[.\\s][sS]?(?<season>\\d{2})[eE](?<episode>\\d{2})(.*)",
            "(.*?)[.\\s][sS]eason[.\\s]?(?<season>\\d{1,2})(.*)",
            "(.*?)[.\\s](?:[sS](?:eason)?[.\\s])?(?<season>one|two|three|four|five|six|seven|eight|nine)(.*)",
            "(\\w+)(?:\\.|\\s+)?(?<season>\\d{1,2})x(?<episode>\\d{1,2})(.*)",
            "([\\w\\s']+)[.\\s](?<season>\\d{1,2})x(?<episode>\\d{1,2})(.*)",
            "([\\w\\s']+)\\.(?<season>\\d)(?<episode>\\d\\d)\\.(.*)",
            "(.*?)[.\\s][sS](?<season>\\d{1,2})(.*)",
            "(.*?)[.\\s]?(?<season>\\d{2})?[exXe](?<episode>\\d{2})(.*)",
            "(.*?)[.\\s](?<season>\\d{2})(.*)",
            "(\\w+)\\.(?<season>\\d{1,2})(.*)");
    private Map<String, String> numbers = new HashMap<>();

    public EpisodeParser() {
        numbers.put("one", "1");
        numbers.put("two", "2");
        numbers.put("three", "3");
        numbers.put("four", "4");
        numbers.put("five", "5");
        numbers.put("six", "6");
        numbers.put("seven", "7");
        numbers.put("eight", "8");
        numbers.put("nine", "9");
    }

    @Override
    public LocalVideo parseVideo(final String fileName) {
        for (String pattern : PATTERNS) {
            // Each pattern is compiled again on every call, and matches() requires the whole name
            // to fit.
            Matcher matcher = Pattern.compile(pattern).matcher(fileName);
            if (matcher.matches()) {
                return convertNameToEpisode(matcher, fileName);
            }
        }
        return null;
    }

    private LocalVideo convertNameToEpisode(Matcher matcher, String fileName) {
        String showname = matcher.group(1);
        // Every character that is not a letter, digit, whitespace or apostrophe becomes a space,
        // so "Show.Name" becomes "Show Name".
        showname = showname.replaceAll("[^\\p{L}\\p{N}\\s']", " ").trim();
        String season = "1";
        String episode = "";
        try {
            // Leading zeros are removed, so "02" becomes "2", and an empty result such as from
            // "00" falls back to "1". A pattern without a season group throws here and season
            // stays "1"; an optional season group that matched nothing yields null, which also
            // becomes "1".
            season = StringUtils.defaultIfEmpty(StringUtils.stripStart(matcher.group("season"), "0"), "1");
        } catch (IllegalArgumentException ex) {
            // no season tag found in regex
        }
        // Word seasons are mapped to digits, so "three" becomes "3".
        for (Map.Entry<String, String> entry : numbers.entrySet()) {
            season = season.replace(entry.getKey(), entry.getValue());
        }
        String remainder = "";
        // Four groups means the pattern has an episode group and the trailing text is group 4.
        // Three groups means a season-only pattern whose trailing text is group 3, so the episode
        // stays "".
        if (matcher.groupCount() == 4) {
            try {
                episode = StringUtils.stripStart(matcher.group("episode"), "0");
            } catch (IllegalArgumentException ex) {
                // no episode tag found in regex
            }
            remainder = matcher.group(4);
        } else if (matcher.groupCount() == 3) {
            remainder = matcher.group(3);
        }

        // Extract year if present in showname
        String year = extractYearFromShowName(showname);
        
        // Clean showname by removing year from the end if present
        if (StringUtils.isNotBlank(year)) {
            // The cleanup runs after punctuation has become spaces, so "Doctor.Who.2005" gives
            // show "Doctor Who" and year "2005".
            showname = showname.replaceAll("\\s*(19\\d{2}|20\\d{2})\\s*$", "").trim();
        }

        return new LocalVideo(VideoType.TV, showname, StringUtils.trim(remainder), season, episode, year, fileName);
    }

    private String extractYearFromShowName(String showname) {
        if (StringUtils.isBlank(showname)) {
            return "";
        }
        
        // Pattern to match 4-digit years (1900-2099) at the end of the show name
        java.util.regex.Pattern yearPattern = java.util.regex.Pattern.compile("\\s*(19\\d{2}|20\\d{2})\\s*$");
        java.util.regex.Matcher yearMatcher = yearPattern.matcher(showname);
        
        if (yearMatcher.find()) {
            return yearMatcher.group(1);
        }
        
        return "";
    }
}
