// Stand-in for androidx.recyclerview:recyclerview-selection (not on Maven Central): a long press on an item selects it.
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class Selection<K> implements Iterable<K> {
    final Set<K> keys = new LinkedHashSet<>();

    Selection() {
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }
}
