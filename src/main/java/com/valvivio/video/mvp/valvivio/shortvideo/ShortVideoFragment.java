/*
 * Pages the short video list of one user, or of everyone, into a two-column grid. The first page
 * loads when the view is created. Scrolling to the bottom asks for the next page at the offset the
 * server last returned. The loading flag lets only one request run at a time, and hasMore stops
 * further pages once the server returns fewer than PAGE_SIZE videos.
 */
package com.valvivio.video.mvp.valvivio.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.ShortVideoAdapter;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The short videos from the server in a two-column grid, paged as the list scrolls to its end.
 * "name" picks one user's short videos; empty, everyone's.
 */
public class ShortVideoFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;

    /**
     * The list given to the adapter; each change to it is followed by notifyDataSetChanged.
     */
    private final List<ShortVideoListBean> videos = new ArrayList<>();
    private ShortVideoAdapter adapter;
    private String name;
    /**
     * The offset of the next page, as the last answer gave it; it is 0 until then.
     */
    private int next;
    private boolean loading;
    private boolean hasMore = true;

    public static ShortVideoFragment newInstance(String name) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_video, container, false);
        name = getArguments() == null ? "" : getArguments().getString("name", "");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ShortVideoAdapter();
        adapter.setVideos(videos);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This is true only at the bottom, and it fires on every scroll event there;
                // loadPage drops the repeats.
                if (!view.canScrollVertically(1)) {
                    loadPage(false);
                }
            }
        });
        loadPage(true);
        return view;
    }

    private void loadPage(final boolean refresh) {
        // A refresh runs even when hasMore is false, but never while another load is running.
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        loading = true;
        ApiClient.getShortVideoList(getContext(), name, refresh ? 0 : next, PAGE_SIZE,
                new f<PageBean<ShortVideoListBean>>() {
                    @Override
                    public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                        PageBean<ShortVideoListBean> page = response.body();
                        if (!isAdded() || page == null) {
                            return;
                        }
                        // The old videos are cleared only once the refresh answer arrives, so a
                        // failed refresh keeps them on screen.
                        if (refresh) {
                            videos.clear();
                        }
                        if (page.getList() != null) {
                            videos.addAll(page.getList());
                        }
                        next = page.getNext();
                        // Only a full page can have more after it: 20 videos keep hasMore true,
                        // while 13 videos or a missing list end paging.
                        hasMore = page.getList() != null && page.getList().size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared in onFinish rather than onSuccess, so an answer dropped by the
                        // checks in onSuccess still frees the next load.
                        loading = false;
                    }
                });
    }
}
