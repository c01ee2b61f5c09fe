/*
 * Asks for subtitles for one chosen video under the SEARCHING_SUBTITLES status. It keeps the
 * originating SearchVideosCommand so the later steps can reach it.
 */
package nl.weldatec.subtitle.downloader.event;

import nl.weldatec.subtitles.core.domain.VideoDto;

public class SearchSubtitlesCommand extends Command {

    private final SearchVideosCommand event;
    private final VideoDto videoDto;

    public SearchSubtitlesCommand(SearchVideosCommand event, VideoDto videoDto) {
        super(Status.SEARCHING_SUBTITLES);
        this.event = event;
        this.videoDto = videoDto;
    }

    public SearchVideosCommand getEvent() {
        return event;
    }

    public VideoDto getVideoDto() {
        return videoDto;
    }
}
