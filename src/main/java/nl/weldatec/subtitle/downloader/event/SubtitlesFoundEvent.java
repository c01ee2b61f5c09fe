/*
 * Reports a successful subtitle search under status FOUND_SUBTITLES. It carries the
 * SearchSubtitlesCommand that started it and the SubtitleDto results, which are stored and
 * returned as given.
 */
package nl.weldatec.subtitle.downloader.event;

import java.util.List;

import nl.weldatec.subtitles.core.domain.SubtitleDto;

public class SubtitlesFoundEvent extends Command {
    private final SearchSubtitlesCommand searchSubtitlesCommand;
    private final List<SubtitleDto> subtitles;

    public SubtitlesFoundEvent(SearchSubtitlesCommand searchSubtitlesCommand, List<SubtitleDto> subtitles) {
        super(Status.FOUND_SUBTITLES);
        this.searchSubtitlesCommand = searchSubtitlesCommand;
        this.subtitles = subtitles;
    }

    public List<SubtitleDto> getSubtitles() {
        return subtitles;
    }

    public SearchSubtitlesCommand getEvent() {
        return searchSubtitlesCommand;
    }
}
