/*
 * Lists the adapter's rows through an inner SectionAdapter that puts each row's section header
 * above it, hidden except on a section's first row. A separate pinned copy of the topmost visible
 * section's header lies over the list. Scrolling, data changes and setAdapter call
 * updatePinnedHeader with the first visible position. It rebinds the pinned header only when the
 * header id there differs from pinnedId. The inner adapter keeps the outer adapter's positions,
 * ids and view types one to one, which is why item clicks report the adapter's own positions.
 */
package com.valvivio.video.view.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows come from a {@link StickyListAdapter}: the first row of each section is shown
 * under its section header, and the header of the topmost section stays pinned at the top of the
 * list. Item clicks report the adapter's own positions.
 */
public class StickyListView extends FrameLayout {

    private final ListView listView;
    private final FrameLayout pinnedHeader;
    private StickyListAdapter adapter;
    private View pinnedView;
    /**
     * Long.MIN_VALUE marks that no header is pinned, so the next update always builds one.
     */
    private long pinnedId = Long.MIN_VALUE;

    public StickyListView(Context context) {
        this(context, null);
    }

    public StickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pinnedHeader = new FrameLayout(context);
        // The pinned header is added after the list, so it is drawn over the list's top edge.
        addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedHeader(firstVisibleItem);
            }
        });
    }

    public void setAdapter(StickyListAdapter adapter) {
        this.adapter = adapter;
        pinnedId = Long.MIN_VALUE;
        final SectionAdapter sections = new SectionAdapter();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Resetting the id forces the pinned header to be rebound, because the header for
                // an unchanged id may have new content after the data changed.
                pinnedId = Long.MIN_VALUE;
                sections.notifyDataSetChanged();
                updatePinnedHeader(listView.getFirstVisiblePosition());
            }
        });
        listView.setAdapter(sections);
        updatePinnedHeader(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** The list inside, for what a plain ListView does (scrolling to a position, say). */
    public ListView getListView() {
        return listView;
    }

    private boolean startsSection(int position) {
        // Example: header ids 7, 7, 9 make positions 0 and 2 the starts of sections.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void updatePinnedHeader(int firstVisible) {
        // An empty adapter, or a position past its end, clears the pinned header and its id.
        if (adapter == null || firstVisible < 0 || firstVisible >= adapter.getCount()) {
            pinnedHeader.removeAllViews();
            pinnedView = null;
            pinnedId = Long.MIN_VALUE;
            return;
        }
        long id = adapter.getHeaderId(firstVisible);
        // If the section is already pinned there is nothing to rebind, which keeps the per-frame
        // scroll callbacks cheap.
        if (id == pinnedId) {
            return;
        }
        pinnedId = id;
        // The current pinned view is offered for reuse; it is replaced only when the adapter
        // returns a different view.
        View header = adapter.getHeaderView(firstVisible, pinnedView, pinnedHeader);
        if (header != pinnedView) {
            pinnedHeader.removeAllViews();
            pinnedHeader.addView(header);
            pinnedView = header;
        }
    }

    /** The adapter's rows, each first row of a section with the section header above it. */
    private class SectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row made here is a vertical LinearLayout with the header at child 0 and the
            // item at child 1, so a recycled row gives back its old views for reuse. Because view
            // types are passed through from the adapter, the recycled item view matches the type
            // that was asked for.
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            View oldHeader = null;
            View oldItem = null;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            } else {
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                // The old children are detached first so the adapter can return them and they can
                // be added again without already having a parent.
                row.removeAllViews();
            }
            View header = adapter.getHeaderView(position, oldHeader, row);
            // The header is still bound for every row, but it takes no space (GONE) unless the row
            // starts a section.
            header.setVisibility(startsSection(position) ? View.VISIBLE : View.GONE);
            row.addView(header);
            row.addView(adapter.getView(position, oldItem, row));
            return row;
        }
    }
}
