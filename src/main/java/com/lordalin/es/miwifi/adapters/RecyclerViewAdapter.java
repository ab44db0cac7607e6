/*
 * Generic adapter over BaseViewItem objects, where each item's layout id is also its view type.
 * The first item added for a layout id is stored in a SparseArray and used as the factory for
 * every holder of that type. Binding goes back to the item at each position. Entries in that array
 * are never removed, so a type can still be created after all its items are gone.
 */
package com.lordalin.es.miwifi.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.adapters.view_holders.BaseViewHolder;
import com.lordalin.es.miwifi.adapters.view_items.BaseViewItem;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<BaseViewItem> items = new ArrayList<>();

    /**
     * Maps each layout id to the first item added with it; later items with the same id do not
     * replace it.
     */
    private SparseArray<BaseViewItem> recycleItemsArray = new SparseArray<>();

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing if items is null.
        return items != null ? items.size() : 0;
    }

    public void add(BaseViewItem item) {
        items.add(item);
        if (recycleItemsArray.get(item.getLayoutId()) == null) {
            recycleItemsArray.put(item.getLayoutId(), item);
        }
        // The new item is last, so its position is size minus one.
        notifyItemInserted(items.size() - 1);
    }

    public void add(int location, BaseViewItem item) {
        items.add(location, item);
        if (recycleItemsArray.get(item.getLayoutId()) == null) {
            recycleItemsArray.put(item.getLayoutId(), item);
        }
        notifyItemInserted(location);
    }

    /**
     * Removes only the first equal item; if the item is not found, nothing happens and no
     * notification is sent.
     */
    public void remove(BaseViewItem item) {
        int location = items.indexOf(item);
        if (location >= 0) {
            items.remove(location);
            notifyItemRemoved(location);
        }
    }

    public void removeAll(ArrayList<BaseViewItem> itemsToRemove) {
        if (itemsToRemove.size() == 1) {
            int location = items.indexOf(itemsToRemove.get(0));
            if (location >= 0) {
                items.remove(itemsToRemove.get(0));
                notifyItemRemoved(location);
            }
        } else if (itemsToRemove.size() > 1) {
            // For several items, the list is treated as one block from the first to the last. For
            // example, with [A,B,C,D], removing [B,C] gives first 1 and last 2, and notifies 2
            // items removed starting at 1.
            int locationFirst = items.indexOf(itemsToRemove.get(0));
            int locationLast = items.indexOf(itemsToRemove.get(itemsToRemove.size()-1));
            // Skips the removal when the first item is missing or the last one does not come after
            // it.
            if(locationFirst >= 0 && locationLast > locationFirst ) {
                items.removeAll(itemsToRemove);
                notifyItemRangeRemoved(locationFirst, itemsToRemove.size());
            }
        }
    }

    public void remove(int location) {
        items.remove(location);
        notifyItemRemoved(location);
    }

    public void update(BaseViewItem item, int location) {
        items.set(location, item);
        notifyItemChanged(location);
    }

    public void update(BaseViewItem item) {
        // indexOf uses equals, so the stored item equal to the argument is found and replaced by
        // this instance.
        int location = items.indexOf(item);
        if (location >= 0) {
            items.set(location, item);
            notifyItemChanged(location);
        }
    }

    public void clean() {
        // The size is captured before clear because afterwards it would be 0 and the range
        // notification would cover nothing.
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so the array already holds an item for it
        // from add.
        return recycleItemsArray.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        items.get(position).onBindViewHolder(viewHolder);
    }
}
