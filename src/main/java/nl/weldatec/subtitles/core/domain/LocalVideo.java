/*
 * Holds the fields parsed for one video, including optional TMDB and IMDb ids, and builds a
 * display name from them. Videos are compared by value. All fields are final and set through one
 * of the two constructors; the shorter one leaves both ids null. Equality and hashCode cover all
 * nine fields, so two videos parsed from different search queries differ even when they share a
 * name.
 */
package nl.weldatec.subtitles.core.domain;

import com.google.common.base.Objects;

import java.io.Serializable;

import nl.weldatec.subtitles.core.domain.enums.VideoType;

import org.apache.commons.lang.StringUtils;

/**
 * A video as parsed from a file name or built from metadata. The search query is the text the
 * video was parsed from, or the query built for it.
 */
public class LocalVideo implements Serializable {
    private final VideoType type;
    private final String name;
    private final String version;
    /**
     * Season, episode and year are held as strings, so leading zeros or blanks survive;
     * getFullName pads only for display.
     */
    private final String seasonNumber;
    private final String episodeNumber;
    private final String year;
    private final String searchQuery;
    private final Integer tmdbId;
    private final String imdbId;

    public LocalVideo(VideoType type, String name, String version, String seasonNumber, String episodeNumber, String year, String searchQuery) {
        // Delegates with null ids, so equals treats such a video as different from the same video
        // with ids set.
        this(type, name, version, seasonNumber, episodeNumber, year, searchQuery, null, null);
    }

    public LocalVideo(VideoType type, String name, String version, String seasonNumber, String episodeNumber, String year, String searchQuery, Integer tmdbId, String imdbId) {
        this.type = type;
        this.name = name;
        this.version = version;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.year = year;
        this.searchQuery = searchQuery;
        this.tmdbId = tmdbId;
        this.imdbId = imdbId;
    }

    public VideoType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public String getYear() {
        return year;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public Integer getTmdbId() {
        return tmdbId;
    }

    public String getImdbId() {
        return imdbId;
    }

    /**
     * The name followed by "S01E05" (or "S01" without an episode) when a season is set, else by
     * the year when one is set, e.g. "Breaking Bad S05E14" or "The Matrix 1999".
     */
    public String getFullName() {
        if (StringUtils.isNotBlank(seasonNumber)) {
            // leftPad pads to two digits only, e.g. "5" gives "05" and "123" stays "123".
            String season = " S" + StringUtils.leftPad(seasonNumber, 2, "0");
            if (StringUtils.isNotBlank(episodeNumber)) {
                // A season takes precedence: with a season set, the year is never appended.
                return name + season + "E" + StringUtils.leftPad(episodeNumber, 2, "0");
            }
            return name + season;
        }
        // Without a season or year the bare name is returned.
        return StringUtils.isNotBlank(year) ? name + " " + year : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalVideo that = (LocalVideo) o;
        // type is an enum, so == compares it; Guava's Objects.equal treats two nulls as equal.
        return type == that.type &&
                Objects.equal(name, that.name) &&
                Objects.equal(version, that.version) &&
                Objects.equal(seasonNumber, that.seasonNumber) &&
                Objects.equal(episodeNumber, that.episodeNumber) &&
                Objects.equal(year, that.year) &&
                Objects.equal(searchQuery, that.searchQuery) &&
                Objects.equal(tmdbId, that.tmdbId) &&
                Objects.equal(imdbId, that.imdbId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal videos get equal hashes.
        return Objects.hashCode(type, name, version, seasonNumber, episodeNumber, year, searchQuery, tmdbId, imdbId);
    }
}
