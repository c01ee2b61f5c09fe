// Stand-in for androidx.recyclerview:recyclerview-selection (not on Maven Central): a long press on an item selects it.
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    protected ItemKeyProvider(int scope) {
    }

    public abstract @Nullable K getKey(int position);

    public abstract int getPosition(K key);
}
