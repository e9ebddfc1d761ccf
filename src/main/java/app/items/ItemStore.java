/*
 * Keeps a sub-list of items in an ArrayList and, once attached to an adapter, reports each add and
 * clear at adapter positions shifted by its index. Without an adapter the list changes silently.
 * Adapters read the items back through getAdapterItem and getAdapterItemCount.
 */
package app.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listing.BaseListAdapter;
import listing.ItemList;
import listing.ListItem;

/**
 * A plain sub-list of items. Changes are reported to the adapter it is attached to, at the
 * adapter positions that follow from its index.
 */
public final class ItemStore implements ItemList {
    /**
     * Companion.create is the factory that gives a new empty store.
     */
    public static final Companion Companion = new Companion();

    private final List<ListItem> items = new ArrayList<>();
    private BaseListAdapter adapter;
    private int index;

    public static final class Companion {
        private Companion() {
        }

        public final ItemStore create() {
            return new ItemStore();
        }
    }

    public ItemList add(ListItem... added) {
        int start = items.size();
        items.addAll(Arrays.asList(added));
        if (adapter != null) {
            // Example: with index 3 and two items held, adding one notifies an insert of 1 item at
            // position 5.
            adapter.notifyItemRangeInserted(index + start, added.length);
        }
        return this;
    }

    public ItemList clear() {
        // The count is read before clearing; with index 3 and 3 items, positions 3 to 5 are
        // reported removed.
        int count = items.size();
        items.clear();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(index, count);
        }
        return this;
    }

    @Override
    public void attachTo(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public ListItem getAdapterItem(int position) {
        return items.get(position);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }
}
