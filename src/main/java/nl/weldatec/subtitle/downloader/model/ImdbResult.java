/*
 * Wraps the list d of ImdbItem entries, which starts empty. getFilteredItems returns a new list
 * holding only the entries with a non-blank type, in their original order, and leaves d untouched.
 */
package nl.weldatec.subtitle.downloader.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ImdbResult {
    private List<ImdbItem> d = new ArrayList<>();

    public void setD(List<ImdbItem> d) {
        this.d = d;
    }

    public List<ImdbItem> getD() {
        return d;
    }

    public List<ImdbItem> getFilteredItems() {
        List<ImdbItem> filteredItems = new ArrayList<>();
        for (ImdbItem item : d) {
            if(StringUtils.isNotBlank(item.getType())){
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }
}
