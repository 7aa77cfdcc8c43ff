package com.valvivio.video.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections, each under a header: rows that share a header id
 * share one header, which {@link StickyListView} shows above the first of them and pins to the
 * top while they scroll past.
 */
public interface StickyListAdapter extends ListAdapter {

    /** The header of the section of the row at the position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** The id of the section of the row at the position. */
    long getHeaderId(int position);
}
