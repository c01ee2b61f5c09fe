/*
 * Holds a subtitle language with a key, a display text and a preference rank. Identity depends on
 * the key alone, while sorting depends on the rank and then the text.
 */
package nl.weldatec.subtitle.downloader.model;

public class Language implements Comparable<Language> {
    /**
     * Marks a language with no preference rank; as the largest int, it sorts after every ranked
     * language.
     */
    public static final int UNORDERED = Integer.MAX_VALUE;
    private int order;
    private String key;
    private String text;

    public Language(int order, String key, String text) {
        this.order = order;
        this.key = key;
        this.text = text;
    }

    public Language(String key, String text) {
        this.key = key;
        this.text = text;
        this.order = UNORDERED;
    }

    public boolean isPreferred() {
        return order != UNORDERED;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        Language language = (Language) o;

        // Two languages are equal when their keys are equal, or when both keys are null; order and
        // text play no part.
        return !(key != null ? !key.equals(language.key) : language.key != null);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public int compareTo(Language o) {
        // A lower order sorts first. Equal orders, such as two UNORDERED languages, fall back to
        // comparing text, so ranked languages come before the others.
        if (o == null || o.getOrder() > getOrder()) {
            return -1;
        } else if (o.getOrder() == getOrder()) {
            return getText().compareTo(o.getText());
        }
        return 1;
    }

    @Override
    public String toString() {
        return key;
    }
}
