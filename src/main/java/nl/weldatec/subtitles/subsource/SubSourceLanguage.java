/*
 * Maps two-letter language codes to the lower-case language names that the SubSource API uses, in
 * both directions. A code is the constant name lower-cased with underscores turned into hyphens,
 * and toApiName reverses that step before it looks up the constant, so the two directions match.
 * The downloader uses the forward mapping for requests and fromApiName for languages reported in
 * responses.
 */
package nl.weldatec.subtitles.subsource;

import java.util.Locale;

public enum SubSourceLanguage {

    AR("arabic"),
    BG("bulgarian"),
    BN("bengali"),
    BS("bosnian"),
    CA("catalan"),
    CS("czech"),
    DA("danish"),
    DE("german"),
    EL("greek"),
    EN("english"),
    ES("spanish"),
    ET("estonian"),
    FA("persian"),
    FI("finnish"),
    FR("french"),
    HE("hebrew"),
    HI("hindi"),
    HR("croatian"),
    HU("hungarian"),
    ID("indonesian"),
    IT("italian"),
    JA("japanese"),
    KO("korean"),
    LT("lithuanian"),
    LV("latvian"),
    MK("macedonian"),
    ML("malayalam"),
    MS("malay"),
    MY("burmese"),
    NL("dutch"),
    NO("norwegian"),
    PL("polish"),
    PT("portuguese"),
    RO("romanian"),
    RU("russian"),
    SI("sinhala"),
    SK("slovak"),
    SL("slovenian"),
    SQ("albanian"),
    SR("serbian"),
    SV("swedish"),
    TA("tamil"),
    TE("telugu"),
    TH("thai"),
    TL("tagalog"),
    TR("turkish"),
    UK("ukrainian"),
    UR("urdu"),
    VI("vietnamese"),
    ZH("chinese");

    /**
     * Sent in the language query and compared, ignoring case, with the names in API responses.
     */
    private final String apiName;

    SubSourceLanguage(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * Converts a 2-letter language code (e.g. "en") to the SubSource API name (e.g. "english").
     * Returns null if the code is not supported.
     */
    public static String toApiName(String code) {
        if (code == null) return null;
        try {
            // Upper-cases the code and swaps hyphens for underscores, e.g. "nl" gives NL and so
            // "dutch". A code with no constant, such as "pt-br" (PT_BR), makes valueOf throw, and
            // the method then returns null.
            return valueOf(code.toUpperCase(Locale.ROOT).replace("-", "_")).getApiName();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Reverse lookup: find a SubSourceLanguage by its API name string.
     */
    public static SubSourceLanguage fromApiName(String apiName) {
        if (apiName == null) return null;
        // Scans the constants in declaration order and returns the first one whose name matches,
        // ignoring case.
        for (SubSourceLanguage lang : values()) {
            if (lang.apiName.equalsIgnoreCase(apiName)) {
                return lang;
            }
        }
        return null;
    }

    public String getCode() {
        return name().toLowerCase(Locale.ROOT).replace("_", "-");
    }

    /**
     * A code is valid exactly when toApiName maps it, so filtering with this never leaves a code
     * that toApiName turns into null.
     */
    public static boolean isValid(String code) {
        return toApiName(code) != null;
    }
}
