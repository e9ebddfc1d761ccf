package adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One item of a RecyclerView list: its identity, state and view binding. */
public interface ListItem {
    long getIdentifier();

    void setIdentifier(long identifier);

    boolean isEnabled();

    ParentItem getParent();

    void bindView(RecyclerView.ViewHolder holder, List payloads);

    void unbindView(RecyclerView.ViewHolder holder);

    void attachToWindow(RecyclerView.ViewHolder holder);

    void detachFromWindow(RecyclerView.ViewHolder holder);

    boolean failedToRecycle(RecyclerView.ViewHolder holder);
}
