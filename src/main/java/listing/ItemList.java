package listing;

/**
 * A sub-list of a BaseListAdapter. The adapter attaches itself and tells the list the adapter
 * position of its first item.
 */
public interface ItemList {
    void attachTo(BaseListAdapter adapter);

    void setIndex(int index);

    ListItem getAdapterItem(int position);

    int getAdapterItemCount();
}
