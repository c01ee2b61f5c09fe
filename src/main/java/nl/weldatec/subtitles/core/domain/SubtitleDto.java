package nl.weldatec.subtitles.core.domain;

import java.io.Serializable;

/**
 * One subtitle found by a provider for a video. What id and url hold is up to the provider that
 * created it; downloadSubtitle of that provider reads them back.
 */
public class SubtitleDto implements Serializable {
    private String id;
    private VideoDto video;
    private String version;
    private String url;
    private SubtitleLanguage language;
    private boolean sync;

    public SubtitleDto(String id, VideoDto video, String version, String url, SubtitleLanguage language) {
        this.id = id;
        this.video = video;
        this.version = version;
        this.url = url;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public VideoDto getVideo() {
        return video;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The name of a subtitle is its version (release name).
     */
    public String getName() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public SubtitleLanguage getLanguage() {
        return language;
    }

    /**
     * True when the subtitle was found by the video's hash, so it is in sync with the video.
     */
    public boolean isSync() {
        return sync;
    }

    public boolean getSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
