package nl.weldatec.subtitles.indexsubtitle;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoints are relative to the IndexSubtitle site root.
 */
public interface IndexSubtitleAPI {

    /**
     * Titles matching the query; each url is a page path on the site.
     */
    @GET("search")
    Call<List<SearchResult>> search(@Query("query") String query);

    /**
     * The id and token that make up the download link of one subtitle.
     */
    @GET("subtitleInfo")
    Call<IndexSubtitleInfoResponse> getSubtitleInfo(@Query("id") String id,
                                                    @Query("language") String language,
                                                    @Query("url") String url);
}
