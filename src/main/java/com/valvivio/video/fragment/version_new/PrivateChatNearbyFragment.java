/*
 * Sets up two grids of two columns each, one for nearby lives and one for nearby one-to-one users.
 * Both are filled by two independent requests for page 0 of 20, sent when the view is created. The
 * lives page is handed to its adapter with setList. The users go into the users list that the user
 * adapter was built on, so that list is cleared and refilled in place and then notified. A tap on
 * the user grid reads the entry at the tapped position back out of the same list.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter.item.PrivateChatNearbyItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter_new.item.NearByLiveAdapterItem;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.VideoInfoEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.UserViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby page of the discover page: the lives and the users near the logged-in user's place,
 * each nearest first, from the server. A tap on a user opens the user's page.
 */
public class PrivateChatNearbyFragment extends BaseFragment {

    /**
     * Both requests ask for page 0 with this size, and no later page is ever loaded.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The user adapter was built on this list and holds on to it. It has to be changed in place,
     * because assigning a new list would leave the adapter on the old one. Every entry is added
     * from a page of OneToOneEntity, which is what the click handler casts to.
     */
    private final List<Object> users = new ArrayList<>();
    private BaseListAdapter<Object> adapter;
    private BaseRecyclerAdapter<VideoInfoEntity> lives;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_chat_nearby, container, false);
        RecyclerView liveList = view.findViewById(R.id.rv_live_list);
        liveList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Every view type maps to a new NearByLiveAdapterItem, so all lives share one cell layout.
        lives = new BaseRecyclerAdapter<VideoInfoEntity>(getContext()) {
            @Override
            protected ItemViewDelegate<VideoInfoEntity> getAdaperItem(int viewType) {
                return new NearByLiveAdapterItem();
            }
        };
        liveList.setAdapter(lives);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // getItemView ignores its argument, so every user shows as a PrivateChatNearbyItem.
        adapter = new BaseListAdapter<Object>(users) {
            @Override
            public ViewItem<Object> getItemView(Object type) {
                return new PrivateChatNearbyItem(getContext());
            }
        };
        // The position indexes users directly, because the adapter shows exactly that list. The
        // cast holds since loadData only ever adds OneToOneEntity.
        adapter.setOnItemClickListener((itemView, position) ->
                UserViewUtils.openUserCenter(getContext(), ((OneToOneEntity) users.get(position)).getName()));
        recyclerView.setAdapter(adapter);
        loadData();
        return view;
    }

    private void loadData() {
        // The two requests are not ordered. Either grid can fill first, or one alone if the other
        // fails.
        ApiClient.getNearbyLives(getContext(), 0, PAGE_SIZE, new f<PageBean<VideoInfoEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<VideoInfoEntity>> response) {
                // A reply after detach, or one with a null body, leaves the lives grid unchanged.
                if (isAdded() && response.body() != null) {
                    lives.setList(response.body().getList());
                }
            }
        });
        ApiClient.getSoloNearbyList(getContext(), 0, PAGE_SIZE, new f<PageBean<OneToOneEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<OneToOneEntity>> response) {
                PageBean<OneToOneEntity> page = response.body();
                if (!isAdded() || page == null) {
                    return;
                }
                // Clearing first makes each load replace the earlier users instead of adding to
                // them. A page with a null list empties the grid.
                users.clear();
                if (page.getList() != null) {
                    users.addAll(page.getList());
                }
                // The list was changed in place, so the adapter is told to redraw everything.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
