/*
 * Sets out the operations that each subtitle source offers: finding provider videos for a local
 * file, listing subtitles by video or by hash, listing languages and providers, downloading, and
 * naming its Provider. The default helper lets every implementation filter provider results by
 * season and episode in the same way.
 */
package nl.weldatec.subtitles.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import nl.weldatec.subtitles.core.domain.DownloadResult;
import nl.weldatec.subtitles.core.domain.LocalVideo;
import nl.weldatec.subtitles.core.domain.SubtitleDto;
import nl.weldatec.subtitles.core.domain.VideoDto;
import nl.weldatec.subtitles.core.domain.enums.Provider;

import org.apache.commons.lang.StringUtils;

public interface SubtitleDownloader {

    List<VideoDto> getVideos(LocalVideo localVideo, String language) throws IOException;

    List<SubtitleDto> getSubtitles(VideoDto video, String language) throws IOException;

    Map<String, String> getSupportedLanguages() throws IOException;

    List<DownloadResult> downloadSubtitle(SubtitleDto subtitle) throws IOException;

    Provider getType();

    List<SubtitleDto> getSubtitlesByHash(String hash, String language) throws IOException;

    Map<String, String> getSupportedProviders() throws IOException;

    /**
     * Check if the input String contains the season and episode number
     */
    default boolean matchesSeasonEpisode(String input, VideoDto video) {
        if (StringUtils.isBlank(input)) {return false;}
        // The full tag, such as "S02E05", is matched case-insensitively. With no season, the tag
        // is "" and containsIgnoreCase finds an empty string in any non-blank input, so the method
        // returns true here.
        if(StringUtils.containsIgnoreCase(input, video.getFormattedTvName())){
            return true;
        }
        String seasonStr = video.getLocalVideo().getSeasonNumber();
        if (StringUtils.isNotBlank(seasonStr)) {
            // The season must parse as an integer, or parseInt throws. Season "2" becomes "S02".
            String sNumber = "S" + String.format("%02d", Integer.parseInt(seasonStr));
            boolean matchesSeason = input.toUpperCase().contains(sNumber);
            // This is reached only when the exact tag was not found, so a different episode such
            // as "S02E07" for video S02E05 returns false. A season-only name such as
            // "Show.S02.Complete" returns true, and "Show.S03" returns false.
            if (input.toUpperCase().matches(".*" + sNumber + "E\\d{2}.*")) {
                return false; //season and episode already in name
            }
            return matchesSeason; //return true if season matches, else false
        }
        return true;
    }
}
