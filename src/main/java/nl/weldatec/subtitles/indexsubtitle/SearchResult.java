/*
 * Gson-mapped search hit with a title and the page path on the site.
 */
package nl.weldatec.subtitles.indexsubtitle;

public class SearchResult {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
