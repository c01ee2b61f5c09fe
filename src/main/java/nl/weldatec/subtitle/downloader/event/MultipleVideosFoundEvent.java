/*
 * Reports that a video search returned several matches, under the FOUND_MULTIPLE_VIDEOS status. It
 * pairs the list with the SearchVideosCommand that produced it.
 */
package nl.weldatec.subtitle.downloader.event;

import java.util.List;

import nl.weldatec.subtitles.core.domain.VideoDto;

public class MultipleVideosFoundEvent extends Command{
    private final SearchVideosCommand event;
    private final List<VideoDto> videos;

    public MultipleVideosFoundEvent(SearchVideosCommand event, List<VideoDto> videos) {
        super(Status.FOUND_MULTIPLE_VIDEOS);
        this.event = event;
        // The list is stored as passed, so later changes made by the caller show up here.
        this.videos = videos;
    }

    public SearchVideosCommand getEvent() {
        return event;
    }

    public List<VideoDto> getVideos() {
        return videos;
    }
}
