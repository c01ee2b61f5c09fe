package nl.weldatec.subtitles.subsource;

import java.util.List;

import nl.weldatec.subtitles.core.service.StringCompareService;

/**
 * Gson-mapped reply of subtitles.
 */
public class SubSourceSubtitlesResponse {
    private boolean success;
    private List<SubSourceSubtitle> data;

    public boolean isSuccess() {
        return success;
    }

    public List<SubSourceSubtitle> getData() {
        return data;
    }

    public static class SubSourceSubtitle {
        private int subtitleId;
        /**
         * An API name such as "english".
         */
        private String language;
        /**
         * The release names the subtitle was made for.
         */
        private List<String> releaseInfo;

        public int getSubtitleId() {
            return subtitleId;
        }

        public String getLanguage() {
            return language;
        }

        /**
         * The release name most like the local file name, or the local file name itself when the
         * subtitle lists no release.
         */
        public String getVersionString(String localFileName) {
            String version = localFileName;
            float best = -1;
            if (releaseInfo != null) {
                for (String release : releaseInfo) {
                    float similarity = StringCompareService.compareString(release, localFileName);
                    if (similarity > best) {
                        best = similarity;
                        version = release;
                    }
                }
            }
            return version;
        }
    }
}
