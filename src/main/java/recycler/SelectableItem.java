/*
 * Base list item for a RecyclerView adapter that keeps id, enabled, selected, movable and parent
 * state and supplies empty lifecycle hooks, so subclasses only add view-specific binding. Identity
 * is the numeric id: equals and hashCode both use it, which keeps them consistent in hash-based
 * collections.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import adapter.ListItem;
import adapter.ParentItem;

public abstract class SelectableItem implements ListItem {
    /**
     * -1 means no id has been assigned, so two unassigned items of the same class compare equal.
     */
    private long itemId = -1;
    private boolean enabled = true;
    private boolean selected = false;
    private boolean movable = true;
    private ParentItem parent = null;

    @Override
    public long getIdentifier() {
        return this.itemId;
    }

    @Override
    public boolean failedToRecycle(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return false;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public ParentItem getParent() {
        return this.parent;
    }

    @Override
    public void attachToWindow(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public void detachFromWindow(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setIdentifier(long identifier) {
        this.itemId = identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Items of different classes are never equal even with the same id, because the runtime
        // classes must match exactly.
        if (o == null || !Intrinsics.areEqual(getClass(), o.getClass())) {
            return false;
        }
        return o instanceof SelectableItem ? getIdentifier() == ((SelectableItem) o).getIdentifier() : false;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // Mirrors the selection state onto the row view so state-list drawables can show it;
        // subclasses that override this need to call it to keep that.
        holder.itemView.setSelected(isSelected());
    }

    @Override
    public void unbindView(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getIdentifier());
    }
}
