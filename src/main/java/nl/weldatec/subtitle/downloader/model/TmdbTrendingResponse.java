package nl.weldatec.subtitle.downloader.model;

import java.util.List;

/**
 * The trending and multi-search endpoints share this shape.
 */
public class TmdbTrendingResponse {

    private List<TmdbTrendingItem> results;

    public List<TmdbTrendingItem> getResults() {
        return results;
    }
}
