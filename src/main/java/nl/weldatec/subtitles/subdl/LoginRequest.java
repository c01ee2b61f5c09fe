/*
 * SubDl login body; Gson writes the final fields under the keys email and password.
 */
package nl.weldatec.subtitles.subdl;

public class LoginRequest {
    private final String email;
    private final String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
