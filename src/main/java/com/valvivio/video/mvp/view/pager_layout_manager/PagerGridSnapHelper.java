package com.valvivio.video.mvp.view.pager_layout_manager;

import androidx.recyclerview.widget.PagerSnapHelper;

/** Settles a flung grid of pages on a page. */
public class PagerGridSnapHelper extends PagerSnapHelper {
}
