/*
 * Shows a two-column grid of one-to-one entries loaded from ApiClient.getSoloList, one request of
 * PAGE_SIZE items with 0 as its first position argument. The users list is shared with
 * OneToOneAdapter: loadData empties and refills it in place, then tells the adapter to redraw. A
 * tap starts LiveWaitingCallActivity with the tapped entry's solo entity under the extra "data".
 * onParentHiddenChanged is a public hook that reloads the grid when the host shows it again.
 */
package com.valvivio.video.activity_new.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.OneToOneAdapter;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The private (one-to-one) list: the users open to a call, from the server. A tap opens the call's
 * waiting page; the list is loaded again each time its main page is shown again.
 */
public class NewPrivateChatFragmet extends BaseFragment {

    /**
     * Only this single page is ever requested, so at most 20 entries show.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The adapter draws from this same instance, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private final List<OneToOneEntity> users = new ArrayList<>();
    private OneToOneAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_private_chat, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OneToOneAdapter(getContext(), users);
        // Because the list is shared, position indexes users directly and matches the row that was
        // tapped.
        adapter.setListener((itemView, position) -> {
            Intent intent = new Intent(getActivity(), LiveWaitingCallActivity.class);
            intent.putExtra("data", users.get(position).getSoloEntity());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        loadData();
        return view;
    }

    public void onParentHiddenChanged(boolean hidden) {
        // A null adapter means onCreateView has not run yet, and that first load happens there
        // anyway.
        if (!hidden && adapter != null) {
            loadData();
        }
    }

    private void loadData() {
        ApiClient.getSoloList(getContext(), 0, PAGE_SIZE, new f<PageBean<OneToOneEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<OneToOneEntity>> response) {
                PageBean<OneToOneEntity> page = response.body();
                // A reply can arrive after the fragment is detached; then, or when the body is
                // null, the current grid stays as it is.
                if (!isAdded() || page == null) {
                    return;
                }
                users.clear();
                // A page whose list is null empties the grid rather than keeping the old entries.
                if (page.getList() != null) {
                    users.addAll(page.getList());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
