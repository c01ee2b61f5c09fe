/*
 * Mutable holder for one subtitle search result, with a getter and setter for each field and no
 * validation or other logic. The adapter in this document reads only the file name, download link,
 * IDSubtitle, ISO639, release name, user nickname and hearing-impaired text to build each
 * Subtitle; the other fields are kept but not read there. Field names start with a capital letter,
 * unlike their camelCase setter parameters, which affects how each setter has to assign.
 */
package nl.weldatec.lib.api.model;

public class OpenSubtitlesSubtitleDescriptor {
    /**
     * Passed unchanged into each Subtitle the adapter builds.
     */
    private String ISO639;
    /**
     * Unset int fields stay 0. The adapter converts IDSubtitle with String.valueOf, so an unset id
     * becomes "0".
     */
    private int IDMovie;
    private int IDSubMovieFile;
    private String MovieReleaseName;
    private int IDMovieImdb;
    private int MovieYear;
    private int SubDownloadsCnt;
    private String SubHash;
    private String SubLanguageID;
    /**
     * SubSize and MovieByteSize are long, so values above 2,147,483,647 fit.
     */
    private long SubSize;
    /**
     * Kept as text; the adapter's Boolean.parseBoolean gives true only for "true" in any case, and
     * false for anything else, including null.
     */
    private String SubHearingImpaired;
    private String SubRating;
    private String SubAuthorComment;
    private String SubFormat;
    private String LanguageName;
    private String MovieName;
    private String SubFileName;
    private String SubDownloadLink;
    private long MovieByteSize;
    /**
     * This and the other String fields such as SubRating, UserRank, MovieImdbRating and SubAddDate
     * are stored as given; nothing here parses or checks them.
     */
    private String MovieTimeMS;
    private String SubAddDate;
    private String UserNickName;
    private String MovieNameEng;
    private int SubSumCD;
    private String SubComments;
    private String SubBad;
    private String SubActualCD;
    private String SubtitlesLink;
    private String MatchedBy;
    private String MovieHash;
    private int IDSubtitle;
    private String UserRank;
    private String MovieImdbRating;
    private String ZipDownloadLink;
    private int IDSubtitleFile;
    private int UserID;

    public String getUserNickName() {
        return UserNickName;
    }

    /**
     * The parameter differs from the field only in its first letter's case, so a bare assignment
     * writes the field.
     */
    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getSubFormat() {
        return SubFormat;
    }

    public void setSubFormat(String subFormat) {
        SubFormat = subFormat;
    }

    public int getIDSubtitle() {
        return IDSubtitle;
    }

    /**
     * The parameter has exactly the field's name, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay 0.
     */
    public void setIDSubtitle(int IDSubtitle) {
        this.IDSubtitle = IDSubtitle;
    }

    public int getIDMovie() {
        return IDMovie;
    }

    /**
     * Same rule as setIDSubtitle: the parameter shadows the field, so this. is required.
     */
    public void setIDMovie(int IDMovie) {
        this.IDMovie = IDMovie;
    }

    public String getSubBad() {
        return SubBad;
    }

    public void setSubBad(String subBad) {
        SubBad = subBad;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getZipDownloadLink() {
        return ZipDownloadLink;
    }

    public void setZipDownloadLink(String zipDownloadLink) {
        ZipDownloadLink = zipDownloadLink;
    }

    public long getSubSize() {
        return SubSize;
    }

    public void setSubSize(long subSize) {
        SubSize = subSize;
    }

    public String getSubFileName() {
        return SubFileName;
    }

    public void setSubFileName(String subFileName) {
        SubFileName = subFileName;
    }

    public String getSubDownloadLink() {
        return SubDownloadLink;
    }

    public void setSubDownloadLink(String subDownloadLink) {
        SubDownloadLink = subDownloadLink;
    }

    public String getUserRank() {
        return UserRank;
    }

    public void setUserRank(String userRank) {
        UserRank = userRank;
    }

    public String getSubActualCD() {
        return SubActualCD;
    }

    public void setSubActualCD(String subActualCD) {
        SubActualCD = subActualCD;
    }

    public String getMovieImdbRating() {
        return MovieImdbRating;
    }

    public void setMovieImdbRating(String movieImdbRating) {
        MovieImdbRating = movieImdbRating;
    }

    public String getSubAuthorComment() {
        return SubAuthorComment;
    }

    public void setSubAuthorComment(String subAuthorComment) {
        SubAuthorComment = subAuthorComment;
    }

    public String getSubRating() {
        return SubRating;
    }

    public void setSubRating(String subRating) {
        SubRating = subRating;
    }

    public String getSubtitlesLink() {
        return SubtitlesLink;
    }

    public void setSubtitlesLink(String subtitlesLink) {
        SubtitlesLink = subtitlesLink;
    }

    /**
     * Returns the raw text; any conversion to a boolean happens in the caller.
     */
    public String getSubHearingImpaired() {
        return SubHearingImpaired;
    }

    public void setSubHearingImpaired(String subHearingImpaired) {
        SubHearingImpaired = subHearingImpaired;
    }

    public String getSubHash() {
        return SubHash;
    }

    public void setSubHash(String subHash) {
        SubHash = subHash;
    }

    public int getIDSubMovieFile() {
        return IDSubMovieFile;
    }

    /**
     * The parameter shadows the field of the same name, so this. is required here as well.
     */
    public void setIDSubMovieFile(int IDSubMovieFile) {
        this.IDSubMovieFile = IDSubMovieFile;
    }

    public String getISO639() {
        return ISO639;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the field would stay null.
     */
    public void setISO639(String ISO639) {
        this.ISO639 = ISO639;
    }

    public int getSubDownloadsCnt() {
        return SubDownloadsCnt;
    }

    public void setSubDownloadsCnt(int subDownloadsCnt) {
        SubDownloadsCnt = subDownloadsCnt;
    }

    public String getMovieHash() {
        return MovieHash;
    }

    public void setMovieHash(String movieHash) {
        MovieHash = movieHash;
    }

    public int getSubSumCD() {
        return SubSumCD;
    }

    public void setSubSumCD(int subSumCD) {
        SubSumCD = subSumCD;
    }

    public String getSubComments() {
        return SubComments;
    }

    public void setSubComments(String subComments) {
        SubComments = subComments;
    }

    public long getMovieByteSize() {
        return MovieByteSize;
    }

    public void setMovieByteSize(long movieByteSize) {
        MovieByteSize = movieByteSize;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }

    public int getMovieYear() {
        return MovieYear;
    }

    public void setMovieYear(int movieYear) {
        MovieYear = movieYear;
    }

    public String getSubLanguageID() {
        return SubLanguageID;
    }

    public void setSubLanguageID(String subLanguageID) {
        SubLanguageID = subLanguageID;
    }

    public String getMovieReleaseName() {
        return MovieReleaseName;
    }

    public void setMovieReleaseName(String movieReleaseName) {
        MovieReleaseName = movieReleaseName;
    }

    public String getMovieTimeMS() {
        return MovieTimeMS;
    }

    public void setMovieTimeMS(String movieTimeMS) {
        MovieTimeMS = movieTimeMS;
    }

    public String getMatchedBy() {
        return MatchedBy;
    }

    public void setMatchedBy(String matchedBy) {
        MatchedBy = matchedBy;
    }

    public String getMovieName() {
        return MovieName;
    }

    public void setMovieName(String movieName) {
        MovieName = movieName;
    }

    public String getSubAddDate() {
        return SubAddDate;
    }

    public void setSubAddDate(String subAddDate) {
        SubAddDate = subAddDate;
    }

    public int getIDMovieImdb() {
        return IDMovieImdb;
    }

    /**
     * The parameter shadows the field, so this. is required, or the IMDb id would stay 0.
     */
    public void setIDMovieImdb(int IDMovieImdb) {
        this.IDMovieImdb = IDMovieImdb;
    }

    public String getMovieNameEng() {
        return MovieNameEng;
    }

    public void setMovieNameEng(String movieNameEng) {
        MovieNameEng = movieNameEng;
    }

    public int getIDSubtitleFile() {
        return IDSubtitleFile;
    }

    /**
     * The parameter shadows the field, so this. is required, or the file id would stay 0.
     */
    public void setIDSubtitleFile(int IDSubtitleFile) {
        this.IDSubtitleFile = IDSubtitleFile;
    }
}
