// Stand-in for androidx.recyclerview:recyclerview-selection (not on Maven Central): a long press on an item selects it.
package androidx.recyclerview.selection;

import android.os.Parcelable;

public class StorageStrategy<K> {
    private StorageStrategy() {
    }

    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(Class<K> type) {
        return new StorageStrategy<>();
    }
}
