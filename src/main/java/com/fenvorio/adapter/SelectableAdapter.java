/*
 * Keeps the selected adapter positions in a SparseBooleanArray for subclasses that hold the items
 * themselves. toggleSelection and clearSelection change that array and then call
 * notifyItemChanged, so the subclass's onBindViewHolder can redraw each cell with isSelected. A
 * position is stored only while it is selected, so the array's keys are exactly the selection.
 */
package com.fenvorio.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that keeps which positions are selected.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // The positions are copied before clearing so the cells that were marked can still be
        // redrawn after the array is empty.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer position : selection) {
            notifyItemChanged(position);
        }
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            // SparseBooleanArray keeps its keys sorted, so walking keyAt from index 0 gives the
            // ascending order promised above.
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public abstract void removeItems(List<Integer> positions);
}
