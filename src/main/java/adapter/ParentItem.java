package adapter;

/** An item that holds other items. */
public interface ParentItem extends ListItem {
}
