package com.valvivio.video.adapter.item;

/**
 * A top row of the assets rank, drawn as a rank row.
 */
public class RankTopItem extends RankListItem {
    private OnTopItemListener listener;

    public interface OnTopItemListener {
    }

    public RankTopItem() {
        super(null, null);
    }

    public void setListener(OnTopItemListener listener) {
        this.listener = listener;
    }
}
