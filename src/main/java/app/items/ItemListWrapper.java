/*
 * List adapter that wraps a single ItemStore. The constructor registers the store as sub-adapter 0
 * and refreshes, and every ItemList call (attach, index, item lookup, count, add, clear) is
 * delegated to that same store, returning whatever it returns.
 */
package app.items;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listing.BaseListAdapter;
import listing.ItemList;
import listing.ListItem;

public class ItemListWrapper extends BaseListAdapter implements ItemList {
    private final ItemStore store;

    /**
     * Bit 1 of mask set means a fresh store from ItemStore.Companion.create() is used and items is
     * ignored; new ItemListWrapper(null, 1, null) is that case.
     */
    public ItemListWrapper(ItemStore items, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? ItemStore.Companion.create() : items);
    }

    @Override
    public void attachTo(BaseListAdapter itemAdapter) {
        this.store.attachTo(itemAdapter);
    }

    @Override
    public void setIndex(int index) {
        this.store.setIndex(index);
    }

    @Override
    public ListItem getAdapterItem(int position) {
        return this.store.getAdapterItem(position);
    }

    @Override
    public int getAdapterItemCount() {
        return this.store.getAdapterItemCount();
    }

    public ItemList addItems(ListItem... items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return this.store.add(items);
    }

    public ItemList clearItems() {
        return this.store.clear();
    }

    /**
     * The one store object is both kept in store for delegation and added to the base adapter at
     * position 0, and refreshAdapters runs afterwards. As a result, items added or cleared through
     * the store are the ones the base adapter serves.
     */
    public ItemListWrapper(ItemStore items) {
        super();
        Intrinsics.checkNotNullParameter(items, "itemAdapter");
        this.store = items;
        addAdapter(0, items);
        refreshAdapters();
    }
}
