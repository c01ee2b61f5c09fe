/*
 * Holds the body of a login response: a nested user object, a base-URL value limited to the two
 * constants of BaseUrlEnum, a token string and a numeric status. Gson fills the fields by their
 * @SerializedName keys. The nested BaseUrlEnum brings its own TypeAdapter, so the base URL appears
 * in JSON as a plain string. As in the other models, each field has a fluent method, a getter and
 * a setter, and equals, hashCode and toString cover all four fields.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Login200Response {
    public static final String SERIALIZED_NAME_USER = "user";
    @SerializedName(SERIALIZED_NAME_USER)
    private Login200ResponseUser user;

    /**
     * baseUrl starts at the first enum constant. Since Gson builds the object through the implicit
     * no-arg constructor, that default remains whenever the response omits the key.
     */
    public static final String SERIALIZED_NAME_BASE_URL = "base_url";
    @SerializedName(SERIALIZED_NAME_BASE_URL)
    private BaseUrlEnum baseUrl = BaseUrlEnum.API_OPENSUBTITLES_COM;

    /**
     * Gets or Sets baseUrl
     */
    @JsonAdapter(BaseUrlEnum.Adapter.class)
    public enum BaseUrlEnum {
        /**
         * Each constant carries the exact string that appears in the JSON, and the constant names
         * are never written or read. Supporting another host therefore means adding a constant
         * with its string.
         */
        API_OPENSUBTITLES_COM("api.opensubtitles.com"),

        VIP_API_OPENSUBTITLES_COM("vip-api.opensubtitles.com");

        private String value;

        BaseUrlEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * A linear search over values() using case-sensitive String.equals, so only an exact match
         * returns a constant. Any other string, including one that differs only in case, and null
         * both end in the IllegalArgumentException below.
         */
        public static BaseUrlEnum fromValue(String value) {
            for (BaseUrlEnum b : BaseUrlEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }

        public static class Adapter extends TypeAdapter<BaseUrlEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final BaseUrlEnum enumeration) throws IOException {
                // Writes the host string held by the constant rather than the constant's name.
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public BaseUrlEnum read(final JsonReader jsonReader) throws IOException {
                // nextString reads the token's text and fromValue maps it, so a response carrying
                // an unlisted host makes the parse fail with the exception from fromValue instead
                // of leaving baseUrl null.
                String value = jsonReader.nextString();
                return BaseUrlEnum.fromValue(value);
            }
        }
    }


    public static final String SERIALIZED_NAME_TOKEN = "token";
    @SerializedName(SERIALIZED_NAME_TOKEN)
    private String token;

    public static final String SERIALIZED_NAME_STATUS = "status";
    @SerializedName(SERIALIZED_NAME_STATUS)
    private BigDecimal status;


    public Login200Response user(Login200ResponseUser user) {
        this.user = user;
        return this;
    }

    /**
     * Get user
     *
     * @return user
     **/
    @Nonnull
    public Login200ResponseUser getUser() {
        return user;
    }

    public void setUser(Login200ResponseUser user) {
        this.user = user;
    }


    public Login200Response baseUrl(BaseUrlEnum baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Get baseUrl
     *
     * @return baseUrl
     **/
    @Nonnull
    public BaseUrlEnum getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(BaseUrlEnum baseUrl) {
        this.baseUrl = baseUrl;
    }


    public Login200Response token(String token) {
        this.token = token;
        return this;
    }

    /**
     * Get token
     *
     * @return token
     **/
    @Nonnull
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public Login200Response status(BigDecimal status) {
        this.status = status;
        return this;
    }

    /**
     * Get status
     *
     * @return status
     **/
    @Nonnull
    public BigDecimal getStatus() {
        return status;
    }

    public void setStatus(BigDecimal status) {
        this.status = status;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Login200Response login200Response = (Login200Response) o;
        // Compares user, baseUrl, token and status with Objects.equals. Enum constants compare by
        // identity and status by BigDecimal.equals, so a status of 200 and one of 200.0 make the
        // objects differ.
        return Objects.equals(this.user, login200Response.user) &&
                Objects.equals(this.baseUrl, login200Response.baseUrl) &&
                Objects.equals(this.token, login200Response.token) &&
                Objects.equals(this.status, login200Response.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(user, baseUrl, token, status);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Login200Response {\n");
        sb.append("    user: ").append(toIndentedString(user)).append("\n");
        sb.append("    baseUrl: ").append(toIndentedString(baseUrl)).append("\n");
        sb.append("    token: ").append(toIndentedString(token)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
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
