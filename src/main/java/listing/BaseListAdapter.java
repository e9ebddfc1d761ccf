package listing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter whose rows come from its sub-lists, one after the other. Each row's view
 * is made by its item's createBinding and filled by its bind; the item's type is the view type.
 */
public class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.BindingHolder> {
    private final List<ItemList> lists = new ArrayList<>();

    public static final class BindingHolder extends RecyclerView.ViewHolder {
        final ViewBinding binding;

        BindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void addAdapter(int index, ItemList list) {
        lists.add(index, list);
        list.attachTo(this);
    }

    /**
     * Gives every sub-list the adapter position of its first item and redraws all rows.
     */
    public void refreshAdapters() {
        int start = 0;
        for (ItemList list : lists) {
            list.setIndex(start);
            start += list.getAdapterItemCount();
        }
        notifyDataSetChanged();
    }

    private ListItem getItem(int position) {
        for (ItemList list : lists) {
            int count = list.getAdapterItemCount();
            if (position < count) {
                return list.getAdapterItem(position);
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ItemList list : lists) {
            count += list.getAdapterItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any item of this view type can make the view; the first one found does.
        for (int i = 0; i < getItemCount(); i++) {
            ListItem item = getItem(i);
            if (item.getType() == viewType) {
                return new BindingHolder(item.createBinding(LayoutInflater.from(parent.getContext()), parent));
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position, List<Object> payloads) {
        getItem(position).bind(holder.binding, payloads);
    }
}
