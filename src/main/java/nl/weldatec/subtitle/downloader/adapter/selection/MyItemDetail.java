/*
 * Tells the selection library a row's adapter position and gives its CustomFile as the selection
 * key, so a selection follows the file rather than its position.
 */
package nl.weldatec.subtitle.downloader.adapter.selection;

import androidx.recyclerview.selection.ItemDetailsLookup;

import nl.weldatec.subtitle.downloader.model.CustomFile;

public class MyItemDetail extends ItemDetailsLookup.ItemDetails<CustomFile> {

    private final int position;
    private final CustomFile item;

    public MyItemDetail(int position, CustomFile item) {
        this.position = position;
        this.item = item;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public CustomFile getSelectionKey() {
        return item;
    }
}
