/*
 * Kinds of video a parsed file name can be; UNKNOWN when none match.
 */
package nl.weldatec.subtitles.core.domain.enums;

public enum VideoType {
    MOVIE,
    TV,
    UNKNOWN
}
