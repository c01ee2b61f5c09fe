/*
 * Holds one related-links object from a JSON response, with Gson binding its three String fields
 * to the label, url and img_url keys. Each field has a fluent method returning this, a getter and
 * a setter, and equals, hashCode and toString cover all three fields.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Latest200ResponseDataInnerAttributesRelatedLinks {
    public static final String SERIALIZED_NAME_LABEL = "label";
    @SerializedName(SERIALIZED_NAME_LABEL)
    private String label;

    public static final String SERIALIZED_NAME_URL = "url";
    @SerializedName(SERIALIZED_NAME_URL)
    private String url;

    public static final String SERIALIZED_NAME_IMG_URL = "img_url";
    @SerializedName(SERIALIZED_NAME_IMG_URL)
    private String imgUrl;


    public Latest200ResponseDataInnerAttributesRelatedLinks label(String label) {
        this.label = label;
        return this;
    }

    /**
     * Get label
     *
     * @return label
     **/
    @Nonnull
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public Latest200ResponseDataInnerAttributesRelatedLinks url(String url) {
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


    public Latest200ResponseDataInnerAttributesRelatedLinks imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    /**
     * Get imgUrl
     *
     * @return imgUrl
     **/
    @Nonnull
    public String getImgUrl() {
        // Like the other getters here, the @Nonnull mark is not checked, and null is returned
        // until a value is set.
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison keeps subclasses unequal. The three strings then compare with
        // Objects.equals, so two null urls count as matching, and hashCode hashes the same three
        // values so it stays consistent with equals.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Latest200ResponseDataInnerAttributesRelatedLinks latest200ResponseDataInnerAttributesRelatedLinks = (Latest200ResponseDataInnerAttributesRelatedLinks) o;
        return Objects.equals(this.label, latest200ResponseDataInnerAttributesRelatedLinks.label) &&
                Objects.equals(this.url, latest200ResponseDataInnerAttributesRelatedLinks.url) &&
                Objects.equals(this.imgUrl, latest200ResponseDataInnerAttributesRelatedLinks.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, url, imgUrl);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Latest200ResponseDataInnerAttributesRelatedLinks {\n");
        sb.append("    label: ").append(toIndentedString(label)).append("\n");
        sb.append("    url: ").append(toIndentedString(url)).append("\n");
        sb.append("    imgUrl: ").append(toIndentedString(imgUrl)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The same helper as in the other models: it returns "null" for null, and otherwise the
     * value's text with four spaces added after each newline.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
