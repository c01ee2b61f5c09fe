/*
 * Holds the attribute block of one entry in a JSON response and lets Gson fill it by reflection,
 * with each private field bound by @SerializedName to a snake_case key. Each of the 24 properties
 * can be reached three ways: a fluent method that assigns and returns this for chaining, a getter,
 * and a void setter. All three touch the same field with no checks or copies. Nested values for
 * uploader, feature details, related links and files are kept as their own model types, and
 * equals, hashCode and toString each walk all 24 fields in the same declared order.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Instances are plain mutable holders without synchronization, so an instance shared between
 * threads needs outside locking. Because hashCode covers every field, an object placed in a
 * HashSet or used as a HashMap key must not be changed afterwards, or lookups will miss it.
 */
public class Latest200ResponseDataInnerAttributes {
    public static final String SERIALIZED_NAME_SUBTITLE_ID = "subtitle_id";
    @SerializedName(SERIALIZED_NAME_SUBTITLE_ID)
    private String subtitleId;

    public static final String SERIALIZED_NAME_LANGUAGE = "language";
    @SerializedName(SERIALIZED_NAME_LANGUAGE)
    private String language;

    public static final String SERIALIZED_NAME_DOWNLOAD_COUNT = "download_count";
    /**
     * Counts, scores, fps and the legacy id are BigDecimal, so Gson keeps the exact digits and
     * scale written in the JSON; for example, 23.976 stays 23.976 with no binary rounding. A
     * caller that needs an int must convert, and intValueExact throws on any fractional part.
     */
    @SerializedName(SERIALIZED_NAME_DOWNLOAD_COUNT)
    private BigDecimal downloadCount;

    public static final String SERIALIZED_NAME_NEW_DOWNLOAD_COUNT = "new_download_count";
    @SerializedName(SERIALIZED_NAME_NEW_DOWNLOAD_COUNT)
    private BigDecimal newDownloadCount;

    public static final String SERIALIZED_NAME_HEARING_IMPAIRED = "hearing_impaired";
    @SerializedName(SERIALIZED_NAME_HEARING_IMPAIRED)
    private Boolean hearingImpaired;

    public static final String SERIALIZED_NAME_HD = "hd";
    @SerializedName(SERIALIZED_NAME_HD)
    private Boolean hd;

    public static final String SERIALIZED_NAME_FORMAT = "format";
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON value has, such as a String,
     * a Double, a Boolean, a List or a Map, and leaves null when the key is absent. Callers must
     * check the runtime type before casting.
     */
    @SerializedName(SERIALIZED_NAME_FORMAT)
    private Object format;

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
    private Object machineTranslated;

    public static final String SERIALIZED_NAME_UPLOAD_DATE = "upload_date";
    /**
     * The upload date stays the raw JSON string and nothing here parses or checks it. Sorting or
     * comparing dates therefore needs parsing by the caller, since string order matches time order
     * only for a fixed, zero-padded layout.
     */
    @SerializedName(SERIALIZED_NAME_UPLOAD_DATE)
    private String uploadDate;

    public static final String SERIALIZED_NAME_RELEASE = "release";
    @SerializedName(SERIALIZED_NAME_RELEASE)
    private String release;

    public static final String SERIALIZED_NAME_COMMENTS = "comments";
    @SerializedName(SERIALIZED_NAME_COMMENTS)
    private String comments;

    public static final String SERIALIZED_NAME_LEGACY_SUBTITLE_ID = "legacy_subtitle_id";
    @SerializedName(SERIALIZED_NAME_LEGACY_SUBTITLE_ID)
    private BigDecimal legacySubtitleId;

    public static final String SERIALIZED_NAME_UPLOADER = "uploader";
    @SerializedName(SERIALIZED_NAME_UPLOADER)
    private Latest200ResponseDataInnerAttributesUploader uploader;

    public static final String SERIALIZED_NAME_FEATURE_DETAILS = "feature_details";
    @SerializedName(SERIALIZED_NAME_FEATURE_DETAILS)
    private Latest200ResponseDataInnerAttributesFeatureDetails featureDetails;

    public static final String SERIALIZED_NAME_URL = "url";
    @SerializedName(SERIALIZED_NAME_URL)
    private String url;

    public static final String SERIALIZED_NAME_RELATED_LINKS = "related_links";
    @SerializedName(SERIALIZED_NAME_RELATED_LINKS)
    private Latest200ResponseDataInnerAttributesRelatedLinks relatedLinks;

    /**
     * Starts as an empty LinkedHashSet. Gson builds the object through the implicit no-arg
     * constructor, so the empty set remains when the key is missing, and getFiles then returns an
     * empty set rather than null. A LinkedHashSet keeps items in insertion order and drops any
     * item equal to one already present.
     */
    public static final String SERIALIZED_NAME_FILES = "files";
    @SerializedName(SERIALIZED_NAME_FILES)
    private Set<Latest200ResponseDataInnerAttributesFilesInner> files = new LinkedHashSet<>();


    /**
     * Fluent form of setSubtitleId: it assigns the field and returns this, so calls chain as new
     * Latest200ResponseDataInnerAttributes().subtitleId(a).language(b). Every other fluent method
     * in the class follows the same pattern.
     */
    public Latest200ResponseDataInnerAttributes subtitleId(String subtitleId) {
        this.subtitleId = subtitleId;
        return this;
    }

    /**
     * Get subtitleId
     *
     * @return subtitleId
     **/
    @Nonnull
    public String getSubtitleId() {
        // The @Nonnull mark is an annotation only, and nothing checks it at run time. This getter
        // returns null until a value is set or read from JSON, and the same holds for every getter
        // marked @Nonnull.
        return subtitleId;
    }

    /**
     * Performs the same assignment as the fluent subtitleId method but returns void, in the
     * JavaBeans setter style. No validation is done, so null is stored as given.
     */
    public void setSubtitleId(String subtitleId) {
        this.subtitleId = subtitleId;
    }


    public Latest200ResponseDataInnerAttributes language(String language) {
        this.language = language;
        return this;
    }

    /**
     * Get language
     *
     * @return language
     **/
    @Nonnull
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    /**
     * Stores the reference unchanged; because BigDecimal is immutable, the stored count cannot be
     * altered later through the caller's variable.
     */
    public Latest200ResponseDataInnerAttributes downloadCount(BigDecimal downloadCount) {
        this.downloadCount = downloadCount;
        return this;
    }

    /**
     * Get downloadCount
     *
     * @return downloadCount
     **/
    @Nonnull
    public BigDecimal getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(BigDecimal downloadCount) {
        this.downloadCount = downloadCount;
    }


    public Latest200ResponseDataInnerAttributes newDownloadCount(BigDecimal newDownloadCount) {
        this.newDownloadCount = newDownloadCount;
        return this;
    }

    /**
     * Get newDownloadCount
     *
     * @return newDownloadCount
     **/
    @Nonnull
    public BigDecimal getNewDownloadCount() {
        return newDownloadCount;
    }

    public void setNewDownloadCount(BigDecimal newDownloadCount) {
        this.newDownloadCount = newDownloadCount;
    }


    public Latest200ResponseDataInnerAttributes hearingImpaired(Boolean hearingImpaired) {
        this.hearingImpaired = hearingImpaired;
        return this;
    }

    /**
     * Get hearingImpaired
     *
     * @return hearingImpaired
     **/
    @Nonnull
    public Boolean getHearingImpaired() {
        // Returns the Boolean wrapper, so there are three states: true, false, and null when
        // unset. Unboxing a null result into a boolean throws NullPointerException, and the same
        // applies to every Boolean getter here.
        return hearingImpaired;
    }

    public void setHearingImpaired(Boolean hearingImpaired) {
        this.hearingImpaired = hearingImpaired;
    }


    public Latest200ResponseDataInnerAttributes hd(Boolean hd) {
        this.hd = hd;
        return this;
    }

    /**
     * Get hd
     *
     * @return hd
     **/
    @Nonnull
    public Boolean getHd() {
        return hd;
    }

    public void setHd(Boolean hd) {
        this.hd = hd;
    }


    public Latest200ResponseDataInnerAttributes format(Object format) {
        this.format = format;
        return this;
    }

    /**
     * Get format
     *
     * @return format
     **/
    @Nullable
    public Object getFormat() {
        // Marked @Nullable, unlike the getters for the typed fields. It returns the stored
        // instance itself, so a Map or List read from JSON can be changed through the returned
        // value.
        return format;
    }

    public void setFormat(Object format) {
        this.format = format;
    }


    public Latest200ResponseDataInnerAttributes fps(BigDecimal fps) {
        this.fps = fps;
        return this;
    }

    /**
     * Get fps
     *
     * @return fps
     **/
    @Nonnull
    public BigDecimal getFps() {
        // Returns the BigDecimal as parsed. Comparing it to another rate with equals also compares
        // scale, so use compareTo when 25 and 25.0 must count as the same.
        return fps;
    }

    public void setFps(BigDecimal fps) {
        this.fps = fps;
    }


    public Latest200ResponseDataInnerAttributes votes(BigDecimal votes) {
        this.votes = votes;
        return this;
    }

    /**
     * Get votes
     *
     * @return votes
     **/
    @Nonnull
    public BigDecimal getVotes() {
        return votes;
    }

    public void setVotes(BigDecimal votes) {
        this.votes = votes;
    }


    public Latest200ResponseDataInnerAttributes points(BigDecimal points) {
        this.points = points;
        return this;
    }

    /**
     * Get points
     *
     * @return points
     **/
    @Nonnull
    public BigDecimal getPoints() {
        return points;
    }

    public void setPoints(BigDecimal points) {
        this.points = points;
    }


    public Latest200ResponseDataInnerAttributes ratings(BigDecimal ratings) {
        this.ratings = ratings;
        return this;
    }

    /**
     * Get ratings
     *
     * @return ratings
     **/
    @Nonnull
    public BigDecimal getRatings() {
        return ratings;
    }

    public void setRatings(BigDecimal ratings) {
        this.ratings = ratings;
    }


    public Latest200ResponseDataInnerAttributes fromTrusted(Boolean fromTrusted) {
        this.fromTrusted = fromTrusted;
        return this;
    }

    /**
     * Get fromTrusted
     *
     * @return fromTrusted
     **/
    @Nonnull
    public Boolean getFromTrusted() {
        return fromTrusted;
    }

    public void setFromTrusted(Boolean fromTrusted) {
        this.fromTrusted = fromTrusted;
    }


    public Latest200ResponseDataInnerAttributes foreignPartsOnly(Boolean foreignPartsOnly) {
        this.foreignPartsOnly = foreignPartsOnly;
        return this;
    }

    /**
     * Get foreignPartsOnly
     *
     * @return foreignPartsOnly
     **/
    @Nonnull
    public Boolean getForeignPartsOnly() {
        return foreignPartsOnly;
    }

    public void setForeignPartsOnly(Boolean foreignPartsOnly) {
        this.foreignPartsOnly = foreignPartsOnly;
    }


    public Latest200ResponseDataInnerAttributes aiTranslated(Boolean aiTranslated) {
        this.aiTranslated = aiTranslated;
        return this;
    }

    /**
     * Get aiTranslated
     *
     * @return aiTranslated
     **/
    @Nonnull
    public Boolean getAiTranslated() {
        return aiTranslated;
    }

    public void setAiTranslated(Boolean aiTranslated) {
        this.aiTranslated = aiTranslated;
    }


    public Latest200ResponseDataInnerAttributes machineTranslated(Object machineTranslated) {
        this.machineTranslated = machineTranslated;
        return this;
    }

    /**
     * Get machineTranslated
     *
     * @return machineTranslated
     **/
    @Nullable
    public Object getMachineTranslated() {
        return machineTranslated;
    }

    public void setMachineTranslated(Object machineTranslated) {
        this.machineTranslated = machineTranslated;
    }


    public Latest200ResponseDataInnerAttributes uploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
        return this;
    }

    /**
     * Get uploadDate
     *
     * @return uploadDate
     **/
    @Nonnull
    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }


    public Latest200ResponseDataInnerAttributes release(String release) {
        this.release = release;
        return this;
    }

    /**
     * Get release
     *
     * @return release
     **/
    @Nonnull
    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }


    public Latest200ResponseDataInnerAttributes comments(String comments) {
        this.comments = comments;
        return this;
    }

    /**
     * Get comments
     *
     * @return comments
     **/
    @Nonnull
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public Latest200ResponseDataInnerAttributes legacySubtitleId(BigDecimal legacySubtitleId) {
        this.legacySubtitleId = legacySubtitleId;
        return this;
    }

    /**
     * Get legacySubtitleId
     *
     * @return legacySubtitleId
     **/
    @Nonnull
    public BigDecimal getLegacySubtitleId() {
        return legacySubtitleId;
    }

    public void setLegacySubtitleId(BigDecimal legacySubtitleId) {
        this.legacySubtitleId = legacySubtitleId;
    }


    /**
     * The fluent method and setUploader store the reference they receive, so later changes to that
     * uploader object show through this one and through its equals and hashCode.
     */
    public Latest200ResponseDataInnerAttributes uploader(Latest200ResponseDataInnerAttributesUploader uploader) {
        this.uploader = uploader;
        return this;
    }

    /**
     * Get uploader
     *
     * @return uploader
     **/
    @Nonnull
    public Latest200ResponseDataInnerAttributesUploader getUploader() {
        return uploader;
    }

    public void setUploader(Latest200ResponseDataInnerAttributesUploader uploader) {
        this.uploader = uploader;
    }


    public Latest200ResponseDataInnerAttributes featureDetails(Latest200ResponseDataInnerAttributesFeatureDetails featureDetails) {
        this.featureDetails = featureDetails;
        return this;
    }

    /**
     * Get featureDetails
     *
     * @return featureDetails
     **/
    @Nonnull
    public Latest200ResponseDataInnerAttributesFeatureDetails getFeatureDetails() {
        return featureDetails;
    }

    public void setFeatureDetails(Latest200ResponseDataInnerAttributesFeatureDetails featureDetails) {
        this.featureDetails = featureDetails;
    }


    public Latest200ResponseDataInnerAttributes url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Get url
     *
     * @return url
     **/
    @Nonnull
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Holds one related-links object, not a collection, so Gson expects a JSON object under this
     * key and fails if it finds an array.
     */
    public Latest200ResponseDataInnerAttributes relatedLinks(Latest200ResponseDataInnerAttributesRelatedLinks relatedLinks) {
        this.relatedLinks = relatedLinks;
        return this;
    }

    /**
     * Get relatedLinks
     *
     * @return relatedLinks
     **/
    @Nonnull
    public Latest200ResponseDataInnerAttributesRelatedLinks getRelatedLinks() {
        return relatedLinks;
    }

    public void setRelatedLinks(Latest200ResponseDataInnerAttributesRelatedLinks relatedLinks) {
        this.relatedLinks = relatedLinks;
    }


    /**
     * Stores the caller's set itself, not a copy, so later changes the caller makes to it show up
     * here. Any Set implementation, ordered or not, is accepted. Passing null is allowed, and
     * addFilesItem replaces the null with a new set on its next call.
     */
    public Latest200ResponseDataInnerAttributes files(Set<Latest200ResponseDataInnerAttributesFilesInner> files) {
        this.files = files;
        return this;
    }

    public Latest200ResponseDataInnerAttributes addFilesItem(Latest200ResponseDataInnerAttributesFilesInner filesItem) {
        // Recreates the set when files(null), setFiles(null) or a JSON null has left it null, so
        // adding an item never fails on a missing set.
        if (this.files == null) {
            this.files = new LinkedHashSet<>();
        }
        // Set.add ignores an item equal to one already held, so adding the same file twice leaves
        // one entry. With the default LinkedHashSet, a new item goes last.
        this.files.add(filesItem);
        return this;
    }

    /**
     * Get files
     *
     * @return files
     **/

    @Nonnull
    public Set<Latest200ResponseDataInnerAttributesFilesInner> getFiles() {
        // Returns the live set, not a copy. Adding to it or removing from it changes this object
        // and therefore its equals and hashCode results.
        return files;
    }

    public void setFiles(Set<Latest200ResponseDataInnerAttributesFilesInner> files) {
        this.files = files;
    }


    /**
     * Value equality over all 24 fields: two objects are equal only when each pair of fields
     * matches under Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals an
        // instance of this class, even with identical fields, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Latest200ResponseDataInnerAttributes latest200ResponseDataInnerAttributes = (Latest200ResponseDataInnerAttributes) o;
        // BigDecimal.equals also compares scale, so a downloadCount of 5 in one object and 5.0 in
        // another make the objects unequal. The files sets compare by members regardless of order,
        // as Set.equals requires, and nested models use their own equals.
        return Objects.equals(this.subtitleId, latest200ResponseDataInnerAttributes.subtitleId) &&
                Objects.equals(this.language, latest200ResponseDataInnerAttributes.language) &&
                Objects.equals(this.downloadCount, latest200ResponseDataInnerAttributes.downloadCount) &&
                Objects.equals(this.newDownloadCount, latest200ResponseDataInnerAttributes.newDownloadCount) &&
                Objects.equals(this.hearingImpaired, latest200ResponseDataInnerAttributes.hearingImpaired) &&
                Objects.equals(this.hd, latest200ResponseDataInnerAttributes.hd) &&
                Objects.equals(this.format, latest200ResponseDataInnerAttributes.format) &&
                Objects.equals(this.fps, latest200ResponseDataInnerAttributes.fps) &&
                Objects.equals(this.votes, latest200ResponseDataInnerAttributes.votes) &&
                Objects.equals(this.points, latest200ResponseDataInnerAttributes.points) &&
                Objects.equals(this.ratings, latest200ResponseDataInnerAttributes.ratings) &&
                Objects.equals(this.fromTrusted, latest200ResponseDataInnerAttributes.fromTrusted) &&
                Objects.equals(this.foreignPartsOnly, latest200ResponseDataInnerAttributes.foreignPartsOnly) &&
                Objects.equals(this.aiTranslated, latest200ResponseDataInnerAttributes.aiTranslated) &&
                Objects.equals(this.machineTranslated, latest200ResponseDataInnerAttributes.machineTranslated) &&
                Objects.equals(this.uploadDate, latest200ResponseDataInnerAttributes.uploadDate) &&
                Objects.equals(this.release, latest200ResponseDataInnerAttributes.release) &&
                Objects.equals(this.comments, latest200ResponseDataInnerAttributes.comments) &&
                Objects.equals(this.legacySubtitleId, latest200ResponseDataInnerAttributes.legacySubtitleId) &&
                Objects.equals(this.uploader, latest200ResponseDataInnerAttributes.uploader) &&
                Objects.equals(this.featureDetails, latest200ResponseDataInnerAttributes.featureDetails) &&
                Objects.equals(this.url, latest200ResponseDataInnerAttributes.url) &&
                Objects.equals(this.relatedLinks, latest200ResponseDataInnerAttributes.relatedLinks) &&
                Objects.equals(this.files, latest200ResponseDataInnerAttributes.files);
    }

    @Override
    public int hashCode() {
        // Objects.hash covers the same 24 fields as equals, so equal objects get equal hash codes.
        // As BigDecimal values, 5 and 5.0 hash differently, in step with equals. The hash is
        // recomputed on each call from the current field values.
        return Objects.hash(subtitleId, language, downloadCount, newDownloadCount, hearingImpaired, hd, format, fps, votes, points, ratings, fromTrusted, foreignPartsOnly, aiTranslated, machineTranslated, uploadDate, release, comments, legacySubtitleId, uploader, featureDetails, url, relatedLinks, files);
    }


    /**
     * Builds a multi-line dump inside "class Latest200ResponseDataInnerAttributes { ... }", with
     * one four-space-indented "name: value" line per field. Nested models pass through
     * toIndentedString, so their own lines indent one level deeper.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Latest200ResponseDataInnerAttributes {\n");
        sb.append("    subtitleId: ").append(toIndentedString(subtitleId)).append("\n");
        sb.append("    language: ").append(toIndentedString(language)).append("\n");
        sb.append("    downloadCount: ").append(toIndentedString(downloadCount)).append("\n");
        sb.append("    newDownloadCount: ").append(toIndentedString(newDownloadCount)).append("\n");
        sb.append("    hearingImpaired: ").append(toIndentedString(hearingImpaired)).append("\n");
        sb.append("    hd: ").append(toIndentedString(hd)).append("\n");
        sb.append("    format: ").append(toIndentedString(format)).append("\n");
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
     * Returns "null" for null; otherwise it returns the object's toString with four spaces added
     * after every newline. For example, a nested value printing as "class X {\n    a: 1\n}"
     * becomes "class X {\n        a: 1\n    }", which lines its inner lines up under the parent's
     * field.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
