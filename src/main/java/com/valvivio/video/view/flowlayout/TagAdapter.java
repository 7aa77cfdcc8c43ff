/*
 * Keeps the caller's list by reference along with the layout it is attached to; setAdapter
 * attaches it, and after that notifyDataChanged rebuilds the layout's tags. Before attaching,
 * notifyDataChanged does nothing.
 */
package com.valvivio.video.view.flowlayout;

import android.view.View;

import java.util.List;

/** The tags of a TagFlowLayout, over the caller's list; notifyDataChanged shows its changes. */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
