package nl.weldatec.subtitle.downloader.adapter.selection;

import androidx.recyclerview.selection.ItemKeyProvider;

import java.util.List;

import nl.weldatec.subtitle.downloader.model.CustomFile;

public class MyItemKeyProvider extends ItemKeyProvider<CustomFile> {

    private final List<? extends CustomFile> itemList;

    /**
     * Creates a new provider with the given scope.
     *
     * @param scope Scope can't be changed at runtime.
     */
    public MyItemKeyProvider(int scope, List<? extends CustomFile> itemList) {
        super(scope);
        this.itemList = itemList;
    }

    @Override
    public CustomFile getKey(int position) {
        return itemList.get(position);
    }

    @Override
    public int getPosition(CustomFile key) {
        return itemList.indexOf(key);
    }
}
