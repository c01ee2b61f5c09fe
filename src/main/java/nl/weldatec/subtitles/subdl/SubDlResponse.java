package nl.weldatec.subtitles.subdl;

import java.util.List;

/**
 * Gson-mapped search reply: the films found, their subtitles and the paging.
 */
public class SubDlResponse {
    private List<Result> results;
    private List<Subtitle> subtitles;
    private Integer totalPages;
    private Integer currentPage;

    public List<Result> getResults() {
        return results;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }
}
