/*
 * Builds one child view per adapter item and wires each tap to a shared selection and to the
 * listener. setAdapter attaches the adapter and builds at once, and every rebuild removes all
 * children first.
 */
package com.valvivio.video.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A flow of tags from a TagAdapter; tapping a tag tells the listener. */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener listener;
    private int maxSelectCount = -1;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showTags();
    }

    /** How many tags may be selected at once; -1 for any number. */
    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        TagAdapter<Object> tags = (TagAdapter<Object>) adapter;
        for (int i = 0; i < tags.getCount(); i++) {
            // Copied into a final so each tag's click handler reports its own index.
            final int position = i;
            View tag = tags.getView(this, i, tags.getItem(i));
            tag.setOnClickListener(v -> {
                // A maxSelectCount of 0 leaves selection alone; any other value clears every child
                // and selects only the tapped one, so at most one tag is selected after a tap.
                if (maxSelectCount != 0) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(false);
                    }
                    v.setSelected(true);
                }
                if (listener != null) {
                    listener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }
}
