package nl.weldatec.subtitles.indexsubtitle;

/**
 * One row of the subtitle table on a title page; language is the English name, e.g. "English".
 */
public class IndexSubtitleData {
    private String title;
    private String url;
    private String language;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }
}
