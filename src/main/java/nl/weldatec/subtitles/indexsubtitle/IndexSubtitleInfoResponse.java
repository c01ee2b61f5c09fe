/*
 * Gson-mapped getSubtitleInfo reply; id and token stay null when the JSON lacks them.
 */
package nl.weldatec.subtitles.indexsubtitle;

public class IndexSubtitleInfoResponse {
    private Integer id;
    private String token;

    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
