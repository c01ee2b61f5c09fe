package nl.weldatec.subtitles.subdl;

/**
 * Gson-mapped account reply whose fields nothing reads; unknown JSON keys are skipped.
 */
public class UserApiResponse {
}
