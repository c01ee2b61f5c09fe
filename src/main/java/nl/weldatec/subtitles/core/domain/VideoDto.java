/*
 * Describes one video entry found at a subtitle provider: the local file it was matched to, the
 * provider's name and URL for it, the provider, and an optional id. Equality and hashing use the
 * local video, provider, name and URL but not the id. getFormattedTvName builds the season/episode
 * tag from the linked local video.
 */
package nl.weldatec.subtitles.core.domain;

import com.google.common.base.Objects;

import java.io.Serializable;

import nl.weldatec.subtitles.core.domain.enums.Provider;

import org.apache.commons.lang.StringUtils;

public class VideoDto implements Serializable {
    /**
     * The id is left null by both constructors and is set only through setId.
     */
    private String id;
    private LocalVideo localVideo;
    private String name;
    private String url;
    private Provider provider;

    public VideoDto() {
    }

    public VideoDto(LocalVideo localVideo, final String name, final String url, Provider provider) {
        this.localVideo = localVideo;
        this.name = name;
        this.url = url;
        this.provider = provider;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LocalVideo getLocalVideo() {
        return localVideo;
    }

    /**
     * The result depends only on the local video, which must be non-null; the no-arg constructor
     * leaves it null until setLocalVideo is called. For season "3" and episode "7" the result is
     * "S03E07". Without an episode it is "S03", and without a season it is "" even if an episode
     * is set.
     */
    public String getFormattedTvName() {
        if(StringUtils.isNotBlank(getLocalVideo().getSeasonNumber())){
            // leftPad only pads and never cuts, so season "123" gives "S123".
            String fullSeason ="S"+StringUtils.leftPad(getLocalVideo().getSeasonNumber(), 2, "0");
            if(StringUtils.isNotBlank(getLocalVideo().getEpisodeNumber())){
                return fullSeason + "E"+ StringUtils.leftPad(getLocalVideo().getEpisodeNumber(), 2, "0");
            }
            return fullSeason;
        }
        return "";
    }

    public void setLocalVideo(LocalVideo localVideo) {
        this.localVideo = localVideo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoDto videoDto = (VideoDto) o;
        // The id is left out, so two entries that differ only in id are equal. hashCode uses the
        // same four fields to stay consistent.
        return Objects.equal(localVideo, videoDto.localVideo) &&
                Objects.equal(provider, videoDto.provider) &&
                Objects.equal(name, videoDto.name) &&
                Objects.equal(url, videoDto.url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(localVideo, provider, name, url);
    }
}
