// Stand-in for androidx.recyclerview:recyclerview-selection (not on Maven Central): a long press on an item selects it.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectionTracker<K> {
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    private SelectionTracker() {
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.keys.isEmpty();
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return selection.keys.contains(key);
    }

    public boolean select(K key) {
        if (!selection.keys.add(key)) {
            return false;
        }
        notifyItemStateChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    public boolean deselect(K key) {
        if (!selection.keys.remove(key)) {
            return false;
        }
        notifyItemStateChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    public boolean clearSelection() {
        if (!hasSelection()) {
            return false;
        }
        List<K> cleared = new ArrayList<>(selection.keys);
        selection.keys.clear();
        for (K key : cleared) {
            notifyItemStateChanged(key, false);
        }
        notifySelectionChanged();
        return true;
    }

    private void notifyItemStateChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void notifySelectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;

        /**
         * selectionId and storage are ignored in this stub, so no selection is kept across saved
         * instance state, unlike the library, which stores it under selectionId using that
         * strategy.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public SelectionTracker<K> build() {
            SelectionTracker<K> tracker = new SelectionTracker<>();
            tracker.addObserver(new SelectionObserver<K>() {
                @Override
                public void onItemStateChanged(K key, boolean selected) {
                    int position = keyProvider.getPosition(key);
                    if (recyclerView.getAdapter() != null && position != RecyclerView.NO_POSITION) {
                        recyclerView.getAdapter().notifyItemChanged(position);
                    }
                }
            });
            recyclerView.addOnItemTouchListener(new LongPressSelector<>(recyclerView, detailsLookup, tracker));
            return tracker;
        }
    }

    /** Starts a selection on a long press; the rest of that gesture is kept from the item so it is not also clicked. */
    private static final class LongPressSelector<K> extends GestureDetector.SimpleOnGestureListener
            implements RecyclerView.OnItemTouchListener {
        private final ItemDetailsLookup<K> detailsLookup;
        private final SelectionTracker<K> tracker;
        private final GestureDetector gestureDetector;
        private boolean selectedByLongPress;

        LongPressSelector(RecyclerView recyclerView, ItemDetailsLookup<K> detailsLookup, SelectionTracker<K> tracker) {
            this.detailsLookup = detailsLookup;
            this.tracker = tracker;
            this.gestureDetector = new GestureDetector(recyclerView.getContext(), this);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            if (details != null && details.getSelectionKey() != null) {
                tracker.select(details.getSelectionKey());
                selectedByLongPress = true;
            }
        }

        /**
         * In this stub only a long press changes the selection; once items are selected, a tap
         * does not toggle them, unlike the library, where taps extend or shrink an existing
         * selection.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                selectedByLongPress = false;
            }
            gestureDetector.onTouchEvent(e);
            return selectedByLongPress;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
