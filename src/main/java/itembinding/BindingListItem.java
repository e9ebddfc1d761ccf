package itembinding;

import listing.ListItem;

/**
 * A list item shown through a view binding: subclasses give getType, createBinding and bind.
 */
public abstract class BindingListItem implements ListItem {
}
