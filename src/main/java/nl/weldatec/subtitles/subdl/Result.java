package nl.weldatec.subtitles.subdl;

/**
 * Gson-mapped film or show of a search reply.
 */
public class Result {
    private String name;
    private String imdb_id;
    private Integer year;

    public String getName() {
        return name;
    }

    public String getImdb_id() {
        return imdb_id;
    }

    public Integer getYear() {
        return year;
    }
}
