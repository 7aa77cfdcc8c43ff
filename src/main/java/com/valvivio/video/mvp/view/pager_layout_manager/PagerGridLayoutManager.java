/*
 * Splits the grid into pages of rows × columns cells and reports paging to a listener. After each
 * layout it reports the page count and the page shown; when scrolling stops it reports the page
 * shown again. Both paths share the page field, so a page is reported only when it differs from
 * the last one reported. The counts are stored only while a listener is set.
 */
package com.valvivio.video.mvp.view.pager_layout_manager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid of pages of rows × columns cells, laid out in the orientation (1 horizontal, else
 * vertical); the listener hears the page count and the page shown.
 */
public class PagerGridLayoutManager extends GridLayoutManager {

    private final int pageSize;
    private PageChangeListener pageListener;
    private int pageCount = -1;
    private int page = -1;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // The span count runs across the scroll direction: rows when paging horizontally, columns
        // when paging vertically.
        super(null, orientation == 1 ? rows : columns, orientation == 1 ? HORIZONTAL : VERTICAL, false);
        pageSize = rows * columns;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // This is ceiling division. For example, 13 items with pageSize 6 gives (13 + 5) / 6 = 3
        // pages, and 0 items gives 0 pages.
        int count = (state.getItemCount() + pageSize - 1) / pageSize;
        if (pageListener != null && count != pageCount) {
            pageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        // With nothing visible, findFirstVisibleItemPosition returns NO_POSITION (-1), and the max
        // clamps that to page 0. For example, first visible 7 with pageSize 6 gives page 1.
        int shown = Math.max(0, findFirstVisibleItemPosition()) / pageSize;
        if (pageListener != null && shown != page) {
            page = shown;
            pageListener.onPageSelect(shown);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // While dragging or settling the shown page is still moving, so a page is reported only
        // once scrolling is idle.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int shown = Math.max(0, findFirstVisibleItemPosition()) / pageSize;
        if (pageListener != null && shown != page) {
            page = shown;
            pageListener.onPageSelect(shown);
        }
    }

    public interface PageChangeListener {
        void onPageSizeChanged(int pageCount);

        void onPageSelect(int index);
    }
}
