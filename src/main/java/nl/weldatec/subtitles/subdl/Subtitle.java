package nl.weldatec.subtitles.subdl;

/**
 * Gson-mapped subtitle of a search reply. url is the download path, language the code (e.g.
 * "EN"); season and episode are null when the provider does not narrow them.
 */
public class Subtitle {
    private String release_name;
    private String url;
    private String language;
    private Integer season;
    private Integer episode;

    public String getRelease_name() {
        return release_name;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getSeason() {
        return season;
    }

    public Integer getEpisode() {
        return episode;
    }
}
