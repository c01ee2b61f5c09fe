package nl.weldatec.subtitles.opensubtitles.model;

/**
 * Gson-mapped object whose fields nothing reads; unknown JSON keys are skipped.
 */
public class SubtitleAttributesFeatureDetails {
}
