/*
 * Holds one search entry whose fields are filled by deserialization or the setters, and derives a
 * display string from it. getDescription adds the year in parentheses only for entries of type
 * feature, and getCleanDescription strips double quotes and trims the result. equals and hashCode
 * both work on the clean description and ignore case.
 */
package nl.weldatec.subtitle.downloader.model;

import org.apache.commons.lang.StringUtils;

public class ImdbItem {

    // field names match the keys of the deserialized search response
    private String q;
    private String y;
    private String l;

    public ImdbItem() {
    }

    public ImdbItem(String name) {
        this.l = name;
    }

    public String getDescription() {
        // Example: name Alien, type feature and year 1979 give Alien (1979); any other type, or a
        // blank year, gives just Alien.
        if (StringUtils.equals(getType(), "feature") && StringUtils.isNotBlank(getYear())) {
            return getName() + " (" + getYear() + ")";
        }
        return getName();
    }

    public String getCleanDescription() {
        // A null description becomes the empty string, so equals and hashCode never see null.
        return StringUtils.defaultString(StringUtils.replace(getDescription(), "\"", "")).trim();
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getName() {
        return l;
    }

    public String getType() {
        return q;
    }

    public String getYear() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ImdbItem imdbItem = (ImdbItem) o;
        return StringUtils.equalsIgnoreCase(getCleanDescription(), imdbItem.getCleanDescription());
    }

    @Override
    public int hashCode() {
        // Each code point is case-folded the same way as the case-insensitive comparison in equals.
        String description = getCleanDescription();
        int hash = 0;
        for (int i = 0; i < description.length(); ) {
            int codePoint = description.codePointAt(i);
            // For the clean description Ab the loop gives 31*97+98 = 3105; an empty description
            // hashes to 0.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(codePoint));
            i += Character.charCount(codePoint);
        }
        return hash;
    }
}
