/*
 * Gson-mapped login reply: a status flag that is false when absent, and a token.
 */
package nl.weldatec.subtitles.subdl;

public class LoginResponse {
    private boolean status;
    private String token;

    public boolean isStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
