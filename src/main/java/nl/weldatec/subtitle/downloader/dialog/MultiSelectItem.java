/*
 * Only the selected flag can change after construction; value and key stay fixed and are not
 * checked for null.
 */
package nl.weldatec.subtitle.downloader.dialog;

/**
 * One choice of a MultiSelectSpinner: value is shown, key is returned.
 */
public class MultiSelectItem {
    private final String value;
    private final String key;
    private boolean selected;

    public MultiSelectItem(String value, String key, boolean selected) {
        this.value = value;
        this.key = key;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
