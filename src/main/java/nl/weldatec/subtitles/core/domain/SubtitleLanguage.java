package nl.weldatec.subtitles.core.domain;

/**
 * Subtitle languages. The constant names are the upper-cased English language names that
 * providers show (e.g. "Dutch" gives DUTCH); getLanguage() is the code sent to and read from
 * providers. Codes follow OpenSubtitles.com, so "pt-br" and "zh-cn"/"zh-tw" carry the variants.
 */
public enum SubtitleLanguage {
    ALBANIAN("sq"),
    ARABIC("ar"),
    ARMENIAN("hy"),
    BASQUE("eu"),
    BENGALI("bn"),
    BOSNIAN("bs"),
    BULGARIAN("bg"),
    BURMESE("my"),
    CATALAN("ca"),
    CHINESE_SIMPLIFIED("zh-cn"),
    CHINESE_TRADITIONAL("zh-tw"),
    CROATIAN("hr"),
    CZECH("cs"),
    DANISH("da"),
    DUTCH("nl"),
    ENGLISH("en"),
    ESTONIAN("et"),
    FINNISH("fi"),
    FRENCH("fr"),
    GALICIAN("gl"),
    GEORGIAN("ka"),
    GERMAN("de"),
    GREEK("el"),
    HEBREW("he"),
    HINDI("hi"),
    HUNGARIAN("hu"),
    ICELANDIC("is"),
    INDONESIAN("id"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KOREAN("ko"),
    KURDISH("ku"),
    LATVIAN("lv"),
    LITHUANIAN("lt"),
    MACEDONIAN("mk"),
    MALAY("ms"),
    MALAYALAM("ml"),
    NORWEGIAN("no"),
    PERSIAN("fa"),
    POLISH("pl"),
    PORTUGUESE("pt"),
    PORTUGUESE_BRAZILIAN("pt-br"),
    ROMANIAN("ro"),
    RUSSIAN("ru"),
    SERBIAN("sr"),
    SINHALA("si"),
    SLOVAK("sk"),
    SLOVENIAN("sl"),
    SPANISH("es"),
    SWEDISH("sv"),
    TAGALOG("tl"),
    TAMIL("ta"),
    TELUGU("te"),
    THAI("th"),
    TURKISH("tr"),
    UKRAINIAN("uk"),
    URDU("ur"),
    VIETNAMESE("vi"),
    UNKNOWN("");

    private final String language;

    SubtitleLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The code, the key under which a language is stored in the preferences.
     */
    public String getValue() {
        return language;
    }

    /**
     * Known languages sort before UNKNOWN.
     */
    public int getPreference() {
        return this == UNKNOWN ? 0 : 1;
    }

    /**
     * Accepts a code ("en", "pt-BR") or an English name ("English", "portuguese brazilian"),
     * ignoring case. Anything else, including null, gives UNKNOWN.
     */
    public static SubtitleLanguage fromString(String text) {
        if (text != null) {
            String trimmed = text.trim();
            for (SubtitleLanguage subtitleLanguage : values()) {
                if (subtitleLanguage.language.equalsIgnoreCase(trimmed)
                        || subtitleLanguage.name().equalsIgnoreCase(trimmed.replace(' ', '_'))) {
                    return subtitleLanguage;
                }
            }
        }
        return UNKNOWN;
    }
}
