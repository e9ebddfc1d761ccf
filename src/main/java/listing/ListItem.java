package listing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.List;

/**
 * One row of a BaseListAdapter: its view type, how its view is made and how it is filled.
 */
public interface ListItem {
    int getType();

    ViewBinding createBinding(LayoutInflater inflater, ViewGroup parent);

    void bind(ViewBinding binding, List<Object> payloads);
}
