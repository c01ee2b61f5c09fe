// Stand-in for androidx.recyclerview:recyclerview-selection (not on Maven Central): a long press on an item selects it.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    public abstract @Nullable ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract @Nullable K getSelectionKey();
    }
}
