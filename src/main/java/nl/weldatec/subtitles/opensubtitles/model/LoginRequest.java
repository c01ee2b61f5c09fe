/*
 * Gson-mapped login body whose username and password are written under the JSON keys "username"
 * and "password".
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    public static final String SERIALIZED_NAME_USERNAME = "username";
    @SerializedName(SERIALIZED_NAME_USERNAME)
    private String username;

    public static final String SERIALIZED_NAME_PASSWORD = "password";
    @SerializedName(SERIALIZED_NAME_PASSWORD)
    private String password;

    /**
     * Both setters return this, so a request is built as new
     * LoginRequest().username(u).password(p); a field that is never set stays null.
     */
    public LoginRequest username(String username) {
        this.username = username;
        return this;
    }

    public LoginRequest password(String password) {
        this.password = password;
        return this;
    }
}
