/*
 * Builds a vertical list on SoloVideoAdapter and fetches page 0 of the one-to-one users as soon as
 * the view is created. Playback follows the fragment. pauseAll runs on pause, when the pager hides
 * the page and when the parent is hidden. resumeAll runs on resume, when the page becomes visible
 * and when a scroll settles. Showing the parent again refetches the list instead. releaseAll ends
 * playback together with the view. Each successful load replaces the whole list with a spacer row
 * of type 1 followed by the fetched users.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.SoloVideoAdapter;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-chat tab of the Messages page: the users open to one-to-one calls, from the server,
 * one under the other with their profile videos (SoloVideoAdapter), under a spacer row for the
 * tab bar. The row at the top plays while the tab shows; a tap opens the call's waiting page.
 */
public class PrivateChatFragment extends BaseFragment {

    /**
     * Only page 0 is ever requested, so at most this many users are asked for.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Null until onCreateView. A pager can call setUserVisibleHint before the view exists, so the
     * visibility hooks check for this.
     */
    private SoloVideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_private_chat, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SoloVideoAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        // Playback resumes only once a drag or fling has settled to idle, not while the list is
        // still moving.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.resumeAll();
                }
            }
        });
        loadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change that arrives before the view is built is ignored; onResume covers
        // the start later.
        if (adapter == null) {
            return;
        }
        if (isVisibleToUser) {
            adapter.resumeAll();
        } else {
            adapter.pauseAll();
        }
    }

    /**
     * Called by the parent as it hides or shows. Hiding pauses the players, while showing reloads
     * the list from the server rather than calling resumeAll.
     */
    public void onParentHiddenChanged(boolean hidden) {
        if (adapter == null) {
            return;
        }
        if (hidden) {
            adapter.pauseAll();
        } else {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted: the home counts as resumed only after its fragments' onResume.
        getView().post(adapter::resumeAll);
    }

    @Override
    public void onDestroyView() {
        // The adapter releases its players before super tears down the view they are attached to.
        adapter.releaseAll();
        super.onDestroyView();
    }

    private void loadData() {
        ApiClient.getSoloList(getContext(), 0, PAGE_SIZE, new f<PageBean<OneToOneEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<OneToOneEntity>> response) {
                PageBean<OneToOneEntity> page = response.body();
                // The reply can come after the fragment has been detached. In that case, or when
                // the body is null, the current list stays as it is.
                if (!isAdded() || page == null) {
                    return;
                }
                List<OneToOneEntity> rows = new ArrayList<>();
                // The spacer is always position 0, so users start at position 1. For example, 3
                // fetched users give 4 rows, and an empty or null page leaves only the spacer.
                OneToOneEntity space = new OneToOneEntity();
                space.setType(1);
                rows.add(space);
                if (page.getList() != null) {
                    rows.addAll(page.getList());
                }
                adapter.setList(rows);
            }
        });
    }
}
