/*
 * Base for ListView adapters that holds the item list and an inflater made from the context. It
 * answers count, item and id by position, and subclasses supply getView.
 */
package com.valvivio.video.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items; subclasses make the row views. */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Starts empty rather than null, so getCount is 0 before setData.
     */
    private List<T> items = new ArrayList<>();

    public SimpleListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    /** Shows the items (kept by reference). */
    public void setData(List<T> items) {
        // The list must not be null, because getCount reads its size.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable once items move.
        return position;
    }
}
