/*
 * Holds the attributes of one record as Gson maps them from JSON: strings for identifiers, text
 * and the upload date, BigDecimal numbers for counts and ratings, and boxed booleans for flags. It
 * also holds two nested objects under uploader and feature_details and two collections under
 * related_links and files. Every value is stored exactly as given, with no parsing, range checks
 * or derivation between fields, so downloadCount and newDownloadCount, for example, are
 * independent. Each field has a chaining method that returns this, a getter and a void setter, and
 * the two collections also have add methods that rebuild a null collection first. equals, hashCode
 * and toString each cover all 23 fields in the same order.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class SubtitleAttributes {
  /**
   * The key constants are public so other code can build or inspect JSON with the exact names.
   * Renaming a string changes the key Gson binds, and JSON that still uses the old key then leaves
   * the field null.
   */
  public static final String SERIALIZED_NAME_SUBTITLE_ID = "subtitle_id";
  @SerializedName(SERIALIZED_NAME_SUBTITLE_ID)
  private String subtitleId;
  public static final String SERIALIZED_NAME_LANGUAGE = "language";
  @SerializedName(SERIALIZED_NAME_LANGUAGE)
  private String language;
  public static final String SERIALIZED_NAME_DOWNLOAD_COUNT = "download_count";
  @SerializedName(SERIALIZED_NAME_DOWNLOAD_COUNT)
  private BigDecimal downloadCount;
  public static final String SERIALIZED_NAME_NEW_DOWNLOAD_COUNT = "new_download_count";
  @SerializedName(SERIALIZED_NAME_NEW_DOWNLOAD_COUNT)
  private BigDecimal newDownloadCount;
  /**
   * Flags are boxed Booleans with three states, and a flag absent from the JSON stays null.
   * Unboxing such a flag, as in if (attrs.getHearingImpaired()), throws NullPointerException.
   */
  public static final String SERIALIZED_NAME_HEARING_IMPAIRED = "hearing_impaired";
  @SerializedName(SERIALIZED_NAME_HEARING_IMPAIRED)
  private Boolean hearingImpaired;
  public static final String SERIALIZED_NAME_HD = "hd";
  @SerializedName(SERIALIZED_NAME_HD)
  private Boolean hd;
  /**
   * Kept as BigDecimal so a rate such as 23.976 keeps every digit it was given, with no binary
   * rounding of a double. Note that 23.976 and 23.9760 differ in scale and are therefore not equal
   * under equals.
   */
  public static final String SERIALIZED_NAME_FPS = "fps";
  @SerializedName(SERIALIZED_NAME_FPS)
  private BigDecimal fps;
  public static final String SERIALIZED_NAME_VOTES = "votes";
  @SerializedName(SERIALIZED_NAME_VOTES)
  private BigDecimal votes;
  public static final String SERIALIZED_NAME_POINTS = "points";
  @SerializedName(SERIALIZED_NAME_POINTS)
  private BigDecimal points;
  public static final String SERIALIZED_NAME_RATINGS = "ratings";
  @SerializedName(SERIALIZED_NAME_RATINGS)
  private BigDecimal ratings;
  public static final String SERIALIZED_NAME_FROM_TRUSTED = "from_trusted";
  @SerializedName(SERIALIZED_NAME_FROM_TRUSTED)
  private Boolean fromTrusted;
  public static final String SERIALIZED_NAME_FOREIGN_PARTS_ONLY = "foreign_parts_only";
  @SerializedName(SERIALIZED_NAME_FOREIGN_PARTS_ONLY)
  private Boolean foreignPartsOnly;
  public static final String SERIALIZED_NAME_AI_TRANSLATED = "ai_translated";
  @SerializedName(SERIALIZED_NAME_AI_TRANSLATED)
  private Boolean aiTranslated;
  public static final String SERIALIZED_NAME_MACHINE_TRANSLATED = "machine_translated";
  @SerializedName(SERIALIZED_NAME_MACHINE_TRANSLATED)
  private Boolean machineTranslated;
  /**
   * The date is kept as the raw JSON string, and nothing here parses or validates it, so any
   * comparison of two values compares text rather than points in time.
   */
  public static final String SERIALIZED_NAME_UPLOAD_DATE = "upload_date";
  @SerializedName(SERIALIZED_NAME_UPLOAD_DATE)
  private String uploadDate;
  public static final String SERIALIZED_NAME_RELEASE = "release";
  @SerializedName(SERIALIZED_NAME_RELEASE)
  private String release;
  public static final String SERIALIZED_NAME_COMMENTS = "comments";
  @SerializedName(SERIALIZED_NAME_COMMENTS)
  private String comments;
  /**
   * Unlike subtitleId, which is kept as a string, this identifier is numeric. The two come from
   * separate keys, and nothing here links one to the other.
   */
  public static final String SERIALIZED_NAME_LEGACY_SUBTITLE_ID = "legacy_subtitle_id";
  @SerializedName(SERIALIZED_NAME_LEGACY_SUBTITLE_ID)
  private BigDecimal legacySubtitleId;
  /**
   * Nested object that Gson builds from the JSON object under this key. It is null when the key is
   * absent, and its own equals, hashCode and toString feed into this class's.
   */
  public static final String SERIALIZED_NAME_UPLOADER = "uploader";
  @SerializedName(SERIALIZED_NAME_UPLOADER)
  private SubtitleAttributesUploader uploader;
  public static final String SERIALIZED_NAME_FEATURE_DETAILS = "feature_details";
  @SerializedName(SERIALIZED_NAME_FEATURE_DETAILS)
  private SubtitleAttributesFeatureDetails featureDetails;
  public static final String SERIALIZED_NAME_URL = "url";
  @SerializedName(SERIALIZED_NAME_URL)
  private String url;
  /**
   * The element type is Object, so Gson fills this list with its own generic representation of
   * each JSON element, for example maps for JSON objects, and callers must inspect each element's
   * runtime type. The list starts as an empty ArrayList, which keeps order and duplicates.
   */
  public static final String SERIALIZED_NAME_RELATED_LINKS = "related_links";
  @SerializedName(SERIALIZED_NAME_RELATED_LINKS)
  private List<Object> relatedLinks = new ArrayList<>();
  /**
   * Starts as an empty LinkedHashSet that keeps insertion order and drops an element equal, by
   * that element's own equals, to one already held. An element changed after it has been added may
   * no longer be found by contains or remove.
   */
  public static final String SERIALIZED_NAME_FILES = "files";
  @SerializedName(SERIALIZED_NAME_FILES)
  private Set<SubtitleAttributesFilesInner> files = new LinkedHashSet<>();
  /**
   * Chaining form for building an instance in one expression, for example new
   * SubtitleAttributes().subtitleId("a").language("en").hd(true); each such method stores its
   * argument unchanged and returns this.
   */
  public SubtitleAttributes subtitleId(String subtitleId) {
    this.subtitleId = subtitleId;
    return this;
  }
  /**
   * Get subtitleId
   * @return subtitleId
  */
  @Nonnull
  public String getSubtitleId() {
    // Returns the field as stored, which is null until Gson or a setter supplies it.
    return subtitleId;
  }
  public void setSubtitleId(String subtitleId) {
    this.subtitleId = subtitleId;
  }
  public SubtitleAttributes language(String language) {
    this.language = language;
    return this;
  }
  /**
   * Get language
   * @return language
  */
  @Nonnull
  public String getLanguage() {
    return language;
  }
  public void setLanguage(String language) {
    this.language = language;
  }
  public SubtitleAttributes downloadCount(BigDecimal downloadCount) {
    this.downloadCount = downloadCount;
    return this;
  }
  /**
   * Get downloadCount
   * @return downloadCount
  */
  @Nonnull
  public BigDecimal getDownloadCount() {
    return downloadCount;
  }
  public void setDownloadCount(BigDecimal downloadCount) {
    this.downloadCount = downloadCount;
  }
  public SubtitleAttributes newDownloadCount(BigDecimal newDownloadCount) {
    this.newDownloadCount = newDownloadCount;
    return this;
  }
  /**
   * Get newDownloadCount
   * @return newDownloadCount
  */
  @Nonnull
  public BigDecimal getNewDownloadCount() {
    return newDownloadCount;
  }
  public void setNewDownloadCount(BigDecimal newDownloadCount) {
    this.newDownloadCount = newDownloadCount;
  }
  public SubtitleAttributes hearingImpaired(Boolean hearingImpaired) {
    this.hearingImpaired = hearingImpaired;
    return this;
  }
  /**
   * Get hearingImpaired
   * @return hearingImpaired
  */
  @Nonnull
  public Boolean getHearingImpaired() {
    return hearingImpaired;
  }
  public void setHearingImpaired(Boolean hearingImpaired) {
    this.hearingImpaired = hearingImpaired;
  }
  public SubtitleAttributes hd(Boolean hd) {
    this.hd = hd;
    return this;
  }
  /**
   * Get hd
   * @return hd
  */
  @Nonnull
  public Boolean getHd() {
    return hd;
  }
  public void setHd(Boolean hd) {
    this.hd = hd;
  }
  public SubtitleAttributes fps(BigDecimal fps) {
    this.fps = fps;
    return this;
  }
  /**
   * Get fps
   * @return fps
  */
  @Nonnull
  public BigDecimal getFps() {
    return fps;
  }
  public void setFps(BigDecimal fps) {
    this.fps = fps;
  }
  public SubtitleAttributes votes(BigDecimal votes) {
    this.votes = votes;
    return this;
  }
  /**
   * Get votes
   * @return votes
  */
  @Nonnull
  public BigDecimal getVotes() {
    return votes;
  }
  public void setVotes(BigDecimal votes) {
    this.votes = votes;
  }
  public SubtitleAttributes points(BigDecimal points) {
    this.points = points;
    return this;
  }
  /**
   * Get points
   * @return points
  */
  @Nonnull
  public BigDecimal getPoints() {
    return points;
  }
  public void setPoints(BigDecimal points) {
    this.points = points;
  }
  public SubtitleAttributes ratings(BigDecimal ratings) {
    this.ratings = ratings;
    return this;
  }
  /**
   * Get ratings
   * @return ratings
  */
  @Nonnull
  public BigDecimal getRatings() {
    return ratings;
  }
  public void setRatings(BigDecimal ratings) {
    this.ratings = ratings;
  }
  public SubtitleAttributes fromTrusted(Boolean fromTrusted) {
    this.fromTrusted = fromTrusted;
    return this;
  }
  /**
   * Get fromTrusted
   * @return fromTrusted
  */
  @Nonnull
  public Boolean getFromTrusted() {
    return fromTrusted;
  }
  public void setFromTrusted(Boolean fromTrusted) {
    this.fromTrusted = fromTrusted;
  }
  public SubtitleAttributes foreignPartsOnly(Boolean foreignPartsOnly) {
    this.foreignPartsOnly = foreignPartsOnly;
    return this;
  }
  /**
   * Get foreignPartsOnly
   * @return foreignPartsOnly
  */
  @Nonnull
  public Boolean getForeignPartsOnly() {
    return foreignPartsOnly;
  }
  public void setForeignPartsOnly(Boolean foreignPartsOnly) {
    this.foreignPartsOnly = foreignPartsOnly;
  }
  public SubtitleAttributes aiTranslated(Boolean aiTranslated) {
    this.aiTranslated = aiTranslated;
    return this;
  }
  /**
   * Get aiTranslated
   * @return aiTranslated
  */
  @Nonnull
  public Boolean getAiTranslated() {
    return aiTranslated;
  }
  public void setAiTranslated(Boolean aiTranslated) {
    this.aiTranslated = aiTranslated;
  }
  public SubtitleAttributes machineTranslated(Boolean machineTranslated) {
    this.machineTranslated = machineTranslated;
    return this;
  }
  /**
   * Get machineTranslated
   * @return machineTranslated
  */
  @Nonnull
  public Boolean getMachineTranslated() {
    return machineTranslated;
  }
  public void setMachineTranslated(Boolean machineTranslated) {
    this.machineTranslated = machineTranslated;
  }
  public SubtitleAttributes uploadDate(String uploadDate) {
    this.uploadDate = uploadDate;
    return this;
  }
  /**
   * Get uploadDate
   * @return uploadDate
  */
  @Nonnull
  public String getUploadDate() {
    return uploadDate;
  }
  public void setUploadDate(String uploadDate) {
    this.uploadDate = uploadDate;
  }
  public SubtitleAttributes release(String release) {
    this.release = release;
    return this;
  }
  /**
   * Get release
   * @return release
  */
  @Nonnull
  public String getRelease() {
    return release;
  }
  public void setRelease(String release) {
    this.release = release;
  }
  public SubtitleAttributes comments(String comments) {
    this.comments = comments;
    return this;
  }
  /**
   * Get comments
   * @return comments
  */
  @Nonnull
  public String getComments() {
    return comments;
  }
  public void setComments(String comments) {
    this.comments = comments;
  }
  public SubtitleAttributes legacySubtitleId(BigDecimal legacySubtitleId) {
    this.legacySubtitleId = legacySubtitleId;
    return this;
  }
  /**
   * Get legacySubtitleId
   * @return legacySubtitleId
  */
  @Nonnull
  public BigDecimal getLegacySubtitleId() {
    return legacySubtitleId;
  }
  public void setLegacySubtitleId(BigDecimal legacySubtitleId) {
    this.legacySubtitleId = legacySubtitleId;
  }
  public SubtitleAttributes uploader(SubtitleAttributesUploader uploader) {
    this.uploader = uploader;
    return this;
  }
  /**
   * Get uploader
   * @return uploader
  */
  @Nonnull
  public SubtitleAttributesUploader getUploader() {
    return uploader;
  }
  public void setUploader(SubtitleAttributesUploader uploader) {
    this.uploader = uploader;
  }
  public SubtitleAttributes featureDetails(SubtitleAttributesFeatureDetails featureDetails) {
    this.featureDetails = featureDetails;
    return this;
  }
  /**
   * Get featureDetails
   * @return featureDetails
  */
  @Nonnull
  public SubtitleAttributesFeatureDetails getFeatureDetails() {
    return featureDetails;
  }
  public void setFeatureDetails(SubtitleAttributesFeatureDetails featureDetails) {
    this.featureDetails = featureDetails;
  }
  public SubtitleAttributes url(String url) {
    this.url = url;
    return this;
  }
  /**
   * Get url
   * @return url
  */
  @Nonnull
  public String getUrl() {
    return url;
  }
  public void setUrl(String url) {
    this.url = url;
  }
  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here. Null
   * is accepted, and addRelatedLinksItem then starts a new ArrayList.
   */
  public SubtitleAttributes relatedLinks(List<Object> relatedLinks) {
    this.relatedLinks = relatedLinks;
    return this;
  }
  public SubtitleAttributes addRelatedLinksItem(Object relatedLinksItem) {
    // Recreates the list only when an earlier assignment left it null, so adding never discards
    // existing items.
    if (this.relatedLinks == null) {
      this.relatedLinks = new ArrayList<>();
    }
    this.relatedLinks.add(relatedLinksItem);
    return this;
  }
  /**
   * Get relatedLinks
   * @return relatedLinks
  */
  @Nonnull
  public List<Object> getRelatedLinks() {
    // Returns the live list, so changes made through it alter this object's equality and hash.
    return relatedLinks;
  }
  public void setRelatedLinks(List<Object> relatedLinks) {
    this.relatedLinks = relatedLinks;
  }
  /**
   * Replaces the set with the caller's own instance. A null stored here is later replaced by
   * addFilesItem with an empty LinkedHashSet.
   */
  public SubtitleAttributes files(Set<SubtitleAttributesFilesInner> files) {
    this.files = files;
    return this;
  }
  public SubtitleAttributes addFilesItem(SubtitleAttributesFilesInner filesItem) {
    // Covers a set that files or setFiles set to null; the first item added then goes into a fresh
    // LinkedHashSet.
    if (this.files == null) {
      this.files = new LinkedHashSet<>();
    }
    this.files.add(filesItem);
    return this;
  }
  /**
   * Get files
   * @return files
  */
  @Nonnull
  public Set<SubtitleAttributesFilesInner> getFiles() {
    // Returns the live set, so changes made through it alter the results of this object's equals
    // and hashCode.
    return files;
  }
  public void setFiles(Set<SubtitleAttributesFilesInner> files) {
    this.files = files;
  }
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass() comparison makes a subclass instance never equal to a plain
    // SubtitleAttributes, even with the same 23 field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubtitleAttributes subtitleAttributes = (SubtitleAttributes) o;
    // Fields compare with the null-safe Objects.equals, so two nulls match. relatedLinks compares
    // in order as a List, while files compares as a Set and ignores order. BigDecimal fields also
    // compare scale, so votes of 10 and 10.0 differ.
    return Objects.equals(this.subtitleId, subtitleAttributes.subtitleId) &&
        Objects.equals(this.language, subtitleAttributes.language) &&
        Objects.equals(this.downloadCount, subtitleAttributes.downloadCount) &&
        Objects.equals(this.newDownloadCount, subtitleAttributes.newDownloadCount) &&
        Objects.equals(this.hearingImpaired, subtitleAttributes.hearingImpaired) &&
        Objects.equals(this.hd, subtitleAttributes.hd) &&
        Objects.equals(this.fps, subtitleAttributes.fps) &&
        Objects.equals(this.votes, subtitleAttributes.votes) &&
        Objects.equals(this.points, subtitleAttributes.points) &&
        Objects.equals(this.ratings, subtitleAttributes.ratings) &&
        Objects.equals(this.fromTrusted, subtitleAttributes.fromTrusted) &&
        Objects.equals(this.foreignPartsOnly, subtitleAttributes.foreignPartsOnly) &&
        Objects.equals(this.aiTranslated, subtitleAttributes.aiTranslated) &&
        Objects.equals(this.machineTranslated, subtitleAttributes.machineTranslated) &&
        Objects.equals(this.uploadDate, subtitleAttributes.uploadDate) &&
        Objects.equals(this.release, subtitleAttributes.release) &&
        Objects.equals(this.comments, subtitleAttributes.comments) &&
        Objects.equals(this.legacySubtitleId, subtitleAttributes.legacySubtitleId) &&
        Objects.equals(this.uploader, subtitleAttributes.uploader) &&
        Objects.equals(this.featureDetails, subtitleAttributes.featureDetails) &&
        Objects.equals(this.url, subtitleAttributes.url) &&
        Objects.equals(this.relatedLinks, subtitleAttributes.relatedLinks) &&
        Objects.equals(this.files, subtitleAttributes.files);
  }
  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects hash alike. Objects.hash allocates an array
    // of all 23 values on every call, and changing any field after insertion into a hash-based
    // collection leaves the object under its old hash.
    return Objects.hash(subtitleId, language, downloadCount, newDownloadCount, hearingImpaired, hd, fps, votes, points, ratings, fromTrusted, foreignPartsOnly, aiTranslated, machineTranslated, uploadDate, release, comments, legacySubtitleId, uploader, featureDetails, url, relatedLinks, files);
  }
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Writes one labelled line per field between a class header and a closing brace. Nested values
    // pass through toIndentedString so that their lines stay aligned.
    sb.append("class SubtitleAttributes {\n");
    sb.append("    subtitleId: ").append(toIndentedString(subtitleId)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
    sb.append("    downloadCount: ").append(toIndentedString(downloadCount)).append("\n");
    sb.append("    newDownloadCount: ").append(toIndentedString(newDownloadCount)).append("\n");
    sb.append("    hearingImpaired: ").append(toIndentedString(hearingImpaired)).append("\n");
    sb.append("    hd: ").append(toIndentedString(hd)).append("\n");
    sb.append("    fps: ").append(toIndentedString(fps)).append("\n");
    sb.append("    votes: ").append(toIndentedString(votes)).append("\n");
    sb.append("    points: ").append(toIndentedString(points)).append("\n");
    sb.append("    ratings: ").append(toIndentedString(ratings)).append("\n");
    sb.append("    fromTrusted: ").append(toIndentedString(fromTrusted)).append("\n");
    sb.append("    foreignPartsOnly: ").append(toIndentedString(foreignPartsOnly)).append("\n");
    sb.append("    aiTranslated: ").append(toIndentedString(aiTranslated)).append("\n");
    sb.append("    machineTranslated: ").append(toIndentedString(machineTranslated)).append("\n");
    sb.append("    uploadDate: ").append(toIndentedString(uploadDate)).append("\n");
    sb.append("    release: ").append(toIndentedString(release)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    legacySubtitleId: ").append(toIndentedString(legacySubtitleId)).append("\n");
    sb.append("    uploader: ").append(toIndentedString(uploader)).append("\n");
    sb.append("    featureDetails: ").append(toIndentedString(featureDetails)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    relatedLinks: ").append(toIndentedString(relatedLinks)).append("\n");
    sb.append("    files: ").append(toIndentedString(files)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  /**
   * Null becomes the text "null"; otherwise four spaces are added after each newline. A nested
   * value printing three lines, with its middle line indented four spaces, therefore appears with
   * that line at eight spaces and its closing brace at four.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
