/*
 * Holds one page of subtitle search results in the shape Gson maps from JSON: the paging numbers
 * total_pages, total_count and page, and the subtitles under data. Gson fills the private fields
 * through their SerializedName keys, while code that builds a response by hand can chain the
 * fluent setters, each of which returns this. The data set starts empty and keeps insertion order,
 * so subtitles stay in the order they were added. equals, hashCode and toString all read the same
 * four fields.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class SubtitleResponse {
    /**
     * The JSON key is public so callers can refer to it by name, and the annotation below binds
     * the field to that same key.
     */
    public static final String SERIALIZED_NAME_TOTAL_PAGES = "total_pages";
    @SerializedName(SERIALIZED_NAME_TOTAL_PAGES)
    private BigDecimal totalPages;

    public static final String SERIALIZED_NAME_TOTAL_COUNT = "total_count";
    @SerializedName(SERIALIZED_NAME_TOTAL_COUNT)
    private BigDecimal totalCount;

    public static final String SERIALIZED_NAME_PAGE = "page";
    @SerializedName(SERIALIZED_NAME_PAGE)
    private BigDecimal page;

    /**
     * A LinkedHashSet drops subtitles equal to one already held and keeps insertion order; the
     * initializer gives a new instance an empty, non-null set.
     */
    public static final String SERIALIZED_NAME_DATA = "data";
    @SerializedName(SERIALIZED_NAME_DATA)
    private Set<Subtitle> data = new LinkedHashSet<>();

    public SubtitleResponse() {
    }

    /**
     * Stores the value and returns this so calls chain, e.g. new
     * SubtitleResponse().page(p).totalPages(t).
     */
    public SubtitleResponse totalPages(BigDecimal totalPages) {

        this.totalPages = totalPages;
        return this;
    }

    /**
     * Get totalPages
     *
     * @return totalPages
     **/
    @Nonnull
    public BigDecimal getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(BigDecimal totalPages) {
        this.totalPages = totalPages;
    }


    public SubtitleResponse totalCount(BigDecimal totalCount) {

        this.totalCount = totalCount;
        return this;
    }

    /**
     * Get totalCount
     *
     * @return totalCount
     **/
    @Nonnull
    public BigDecimal getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(BigDecimal totalCount) {
        this.totalCount = totalCount;
    }


    public SubtitleResponse page(BigDecimal page) {

        this.page = page;
        return this;
    }

    /**
     * Get page
     *
     * @return page
     **/
    @Nonnull
    public BigDecimal getPage() {
        return page;
    }

    public void setPage(BigDecimal page) {
        this.page = page;
    }


    /**
     * Stores the caller's set itself, so later changes the caller makes to it show here; null
     * leaves data null until addDataItem recreates it.
     */
    public SubtitleResponse data(Set<Subtitle> data) {

        this.data = data;
        return this;
    }

    /**
     * Recreates an empty ordered set if data was set to null, then adds; adding a subtitle equal
     * to one already present leaves the set unchanged.
     */
    public SubtitleResponse addDataItem(Subtitle subtitle) {
        if (this.data == null) {
            this.data = new LinkedHashSet<>();
        }
        this.data.add(subtitle);
        return this;
    }

    /**
     * Get data
     *
     * @return data
     **/
    @Nonnull
    public Set<Subtitle> getData() {
        return data;
    }

    public void setData(Set<Subtitle> data) {
        this.data = data;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain SubtitleResponse.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubtitleResponse latest200Response = (SubtitleResponse) o;
        // BigDecimal equality also compares scale, so a page of 1 and a page of 1.0 make two
        // responses unequal.
        return Objects.equals(this.totalPages, latest200Response.totalPages) &&
                Objects.equals(this.totalCount, latest200Response.totalCount) &&
                Objects.equals(this.page, latest200Response.page) &&
                Objects.equals(this.data, latest200Response.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal responses get equal hashes.
        return Objects.hash(totalPages, totalCount, page, data);
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one field per line, each indented four spaces.
        StringBuilder sb = new StringBuilder();
        sb.append("class Latest200Response {\n");
        sb.append("    totalPages: ").append(toIndentedString(totalPages)).append("\n");
        sb.append("    totalCount: ").append(toIndentedString(totalCount)).append("\n");
        sb.append("    page: ").append(toIndentedString(page)).append("\n");
        sb.append("    data: ").append(toIndentedString(data)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Null fields print as the word null instead of failing on toString.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first, so a nested multi-line value such as the subtitle
        // set lines up under its field label.
        return o.toString().replace("\n", "\n    ");
    }

}
