/*
 * Holds six values that Gson reads from and writes to JSON under the keys in the SERIALIZED_NAME
 * constants: three BigDecimal numbers, one string and two booleans. Values arrive either through
 * Gson filling the private fields or through the setters and chaining methods, which store the
 * argument unchanged with no checks. No field has an initializer, so each stays null until it is
 * assigned. equals, hashCode and toString all cover the same six fields.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Login200ResponseUser {
  /**
   * Each constant is public so other code can name the JSON key without repeating the literal.
   * Editing a string changes which key Gson binds to the field under it, and JSON that still uses
   * the previous key then leaves that field null.
   */
  public static final String SERIALIZED_NAME_ALLOWED_TRANSLATIONS = "allowed_translations";
  @SerializedName(SERIALIZED_NAME_ALLOWED_TRANSLATIONS)
  private BigDecimal allowedTranslations;
  public static final String SERIALIZED_NAME_ALLOWED_DOWNLOADS = "allowed_downloads";
  @SerializedName(SERIALIZED_NAME_ALLOWED_DOWNLOADS)
  private BigDecimal allowedDownloads;
  public static final String SERIALIZED_NAME_LEVEL = "level";
  @SerializedName(SERIALIZED_NAME_LEVEL)
  private String level;
  public static final String SERIALIZED_NAME_USER_ID = "user_id";
  @SerializedName(SERIALIZED_NAME_USER_ID)
  private BigDecimal userId;
  public static final String SERIALIZED_NAME_EXT_INSTALLED = "ext_installed";
  @SerializedName(SERIALIZED_NAME_EXT_INSTALLED)
  private Boolean extInstalled;
  public static final String SERIALIZED_NAME_VIP = "vip";
  @SerializedName(SERIALIZED_NAME_VIP)
  private Boolean vip;
  /**
   * Chaining variant of the setter: it stores the argument as is and returns this, so calls like
   * new Login200ResponseUser().level("a").vip(true) build a value in one expression.
   */
  public Login200ResponseUser allowedTranslations(BigDecimal allowedTranslations) {
    this.allowedTranslations = allowedTranslations;
    return this;
  }
  /**
   * Get allowedTranslations
   * @return allowedTranslations
  */
  @Nonnull
  public BigDecimal getAllowedTranslations() {
    return allowedTranslations;
  }
  public void setAllowedTranslations(BigDecimal allowedTranslations) {
    this.allowedTranslations = allowedTranslations;
  }
  public Login200ResponseUser allowedDownloads(BigDecimal allowedDownloads) {
    this.allowedDownloads = allowedDownloads;
    return this;
  }
  /**
   * Get allowedDownloads
   * @return allowedDownloads
  */
  @Nonnull
  public BigDecimal getAllowedDownloads() {
    return allowedDownloads;
  }
  public void setAllowedDownloads(BigDecimal allowedDownloads) {
    this.allowedDownloads = allowedDownloads;
  }
  public Login200ResponseUser level(String level) {
    this.level = level;
    return this;
  }
  /**
   * Get level
   * @return level
  */
  @Nonnull
  public String getLevel() {
    return level;
  }
  public void setLevel(String level) {
    this.level = level;
  }
  public Login200ResponseUser userId(BigDecimal userId) {
    this.userId = userId;
    return this;
  }
  /**
   * Get userId
   * @return userId
  */
  @Nonnull
  public BigDecimal getUserId() {
    return userId;
  }
  public void setUserId(BigDecimal userId) {
    this.userId = userId;
  }
  public Login200ResponseUser extInstalled(Boolean extInstalled) {
    this.extInstalled = extInstalled;
    return this;
  }
  /**
   * Get extInstalled
   * @return extInstalled
  */
  @Nonnull
  public Boolean getExtInstalled() {
    // The value is a boxed Boolean with three states, so unboxing a null result in a condition
    // such as if (getExtInstalled()) throws NullPointerException.
    return extInstalled;
  }
  public void setExtInstalled(Boolean extInstalled) {
    this.extInstalled = extInstalled;
  }
  public Login200ResponseUser vip(Boolean vip) {
    this.vip = vip;
    return this;
  }
  /**
   * Whether the user is VIP.
   * @return vip
  */
  @Nonnull
  public Boolean getVip() {
    return vip;
  }
  public void setVip(Boolean vip) {
    this.vip = vip;
  }
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance is never equal
    // to this class, even when all fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Login200ResponseUser login200ResponseUser = (Login200ResponseUser) o;
    // BigDecimal.equals also compares scale, so a userId of 5 and one of 5.0 make the two objects
    // unequal.
    return Objects.equals(this.allowedTranslations, login200ResponseUser.allowedTranslations) &&
        Objects.equals(this.allowedDownloads, login200ResponseUser.allowedDownloads) &&
        Objects.equals(this.level, login200ResponseUser.level) &&
        Objects.equals(this.userId, login200ResponseUser.userId) &&
        Objects.equals(this.extInstalled, login200ResponseUser.extInstalled) &&
        Objects.equals(this.vip, login200ResponseUser.vip);
  }
  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal objects give equal hashes. Every
    // field is mutable, so changing one after the object is put in a hash-based collection leaves
    // it under its old hash.
    return Objects.hash(allowedTranslations, allowedDownloads, level, userId, extInstalled, vip);
  }
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Login200ResponseUser {\n");
    sb.append("    allowedTranslations: ").append(toIndentedString(allowedTranslations)).append("\n");
    sb.append("    allowedDownloads: ").append(toIndentedString(allowedDownloads)).append("\n");
    sb.append("    level: ").append(toIndentedString(level)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    extInstalled: ").append(toIndentedString(extInstalled)).append("\n");
    sb.append("    vip: ").append(toIndentedString(vip)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  /**
   * Turns null into the text "null" and shifts every line after the first four spaces right, so a
   * multi-line value stays indented beneath its field label.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
