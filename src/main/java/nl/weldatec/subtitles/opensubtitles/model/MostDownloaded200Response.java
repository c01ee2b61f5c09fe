/*
 * Holds one page of a paged result as Gson maps it: three BigDecimal counters under total_pages,
 * total_count and page, and an insertion-ordered set of Subtitle items under data. The counters
 * are stored exactly as received, and nothing here checks that page lies within total_pages or
 * that the set size matches total_count. The set can be replaced wholesale or grown one item at a
 * time, and equals, hashCode and toString cover all four fields.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;

public class MostDownloaded200Response {
  public static final String SERIALIZED_NAME_TOTAL_PAGES = "total_pages";
  @SerializedName(SERIALIZED_NAME_TOTAL_PAGES)
  private BigDecimal totalPages;
  public static final String SERIALIZED_NAME_TOTAL_COUNT = "total_count";
  @SerializedName(SERIALIZED_NAME_TOTAL_COUNT)
  private BigDecimal totalCount;
  public static final String SERIALIZED_NAME_PAGE = "page";
  @SerializedName(SERIALIZED_NAME_PAGE)
  private BigDecimal page;
  public static final String SERIALIZED_NAME_DATA = "data";
  @SerializedName(SERIALIZED_NAME_DATA)
  private Set<Subtitle> data = new LinkedHashSet<>();
  public MostDownloaded200Response totalPages(BigDecimal totalPages) {
    this.totalPages = totalPages;
    return this;
  }
  /**
   * Get totalPages
   * @return totalPages
  */
  @Nonnull
  public BigDecimal getTotalPages() {
    return totalPages;
  }
  public void setTotalPages(BigDecimal totalPages) {
    this.totalPages = totalPages;
  }
  public MostDownloaded200Response totalCount(BigDecimal totalCount) {
    this.totalCount = totalCount;
    return this;
  }
  /**
   * Get totalCount
   * @return totalCount
  */
  @Nonnull
  public BigDecimal getTotalCount() {
    return totalCount;
  }
  public void setTotalCount(BigDecimal totalCount) {
    this.totalCount = totalCount;
  }
  public MostDownloaded200Response page(BigDecimal page) {
    this.page = page;
    return this;
  }
  /**
   * Get page
   * @return page
  */
  @Nonnull
  public BigDecimal getPage() {
    return page;
  }
  public void setPage(BigDecimal page) {
    this.page = page;
  }
  /**
   * Stores the given set itself rather than a copy, so later changes through the caller's
   * reference show up here. Passing null is accepted, and addDataItem later replaces it with a
   * fresh set.
   */
  public MostDownloaded200Response data(Set<Subtitle> data) {
    this.data = data;
    return this;
  }
  public MostDownloaded200Response addDataItem(Subtitle dataItem) {
    if (this.data == null) {
      this.data = new LinkedHashSet<>();
    }
    this.data.add(dataItem);
    return this;
  }
  /**
   * Get data
   * @return data
  */
  @Nonnull
  public Set<Subtitle> getData() {
    // Returns the live set, so adding or removing items through it changes this response and its
    // hash.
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MostDownloaded200Response mostDownloaded200Response = (MostDownloaded200Response) o;
    // Set equality ignores iteration order, so two pages holding the same subtitles in different
    // orders compare equal. Counters that differ only in BigDecimal scale, such as 3 and 3.0, do
    // not.
    return Objects.equals(this.totalPages, mostDownloaded200Response.totalPages) &&
        Objects.equals(this.totalCount, mostDownloaded200Response.totalCount) &&
        Objects.equals(this.page, mostDownloaded200Response.page) &&
        Objects.equals(this.data, mostDownloaded200Response.data);
  }
  @Override
  public int hashCode() {
    return Objects.hash(totalPages, totalCount, page, data);
  }
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MostDownloaded200Response {\n");
    sb.append("    totalPages: ").append(toIndentedString(totalPages)).append("\n");
    sb.append("    totalCount: ").append(toIndentedString(totalCount)).append("\n");
    sb.append("    page: ").append(toIndentedString(page)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
