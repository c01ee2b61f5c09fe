/*
 * Lists the subtitle sources, each with a display name and an enabled flag; every constant here is
 * built with enabled false. fromString looks a constant up by its display name, ignoring case.
 */
package nl.weldatec.subtitles.core.domain.enums;

import nl.weldatec.subtitles.core.exception.ProviderNotFoundException;

public enum Provider {
    ADDICTED("Addic7ed", false),
    PODNAPISI("Podnapisi", false),
    SUBSCENE("Subscene", false),
    SUBDL("SubDl", false),
    OPENSUBTITLESCOM("OpenSubtitles", false),
    /**
     * This shares its display name with OPENSUBTITLESCOM, and the lookup returns the first match
     * in declaration order, so "OpenSubtitles" always resolves to OPENSUBTITLESCOM.
     */
    OPENSUBTITLESAPI("OpenSubtitles", false),
    INDEXSUBTITLE("IndexSubtitle", false),
    SUBSOURCE("SubSource", false);
    private final String name;
    private final boolean enabled;

    Provider(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static Provider fromString(String name) throws ProviderNotFoundException {
        for (Provider provider : Provider.values()) {
            if (provider.name.equalsIgnoreCase(name)) {
                return provider;
            }
        }
        // A name that matches nothing, including null, ends in this exception.
        throw new ProviderNotFoundException(name);
    }

}
