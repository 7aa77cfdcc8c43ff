/*
 * Shows one period's ranking, either the income list or the consume list, in a refreshable list.
 * The period type and the starting mode come from the arguments. The list is loaded through the
 * presenter once the activity exists and again on each pull-to-refresh, and the presenter's
 * showRankList callback caches the result and fills the adapter. From onCreate to onDestroy the
 * fragment listens on EventBus for RankTypeEvent, which switches the mode by refilling the adapter
 * from the cache without a reload.
 */
package com.valvivio.video.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.valvivio.video.base.mvp.MVPBaseFragment;
import com.valvivio.video.bean.NewAssetsRankUserEntity;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.mvp.adapter.RankAdapter2;
import com.valvivio.video.mvp.event.RankTypeEvent;
import com.valvivio.video.mvp.presenter.RankPresenter;
import com.valvivio.video.mvp.view.rank.RankView;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.StateLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankDetailsFragment extends MVPBaseFragment<RankView, RankPresenter> implements RankView {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    RankAdapter2 adapter;

    String type;
    /**
     * True shows income, false shows consume; stays true when the fragment has no arguments.
     */
    boolean showInCome = true;

    /**
     * Last loaded result; it holds both lists, so switching the mode needs no new request.
     */
    NewRankListUserEntityArray rankList;

    public static RankDetailsFragment newInstance(String type, boolean isShowInCome) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isShowInCome", isShowInCome);
        RankDetailsFragment fragment = new RankDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_details, container, false);
        recyclerView = view.findViewById(com.scmagic.footish.R.id.recycler_view);
        refreshLayout = view.findViewById(com.scmagic.footish.R.id.smart_refresh_layout);
        setStateLayout((StateLayout) view.findViewById(R.id.state_layout));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the fragment still receives mode
        // switches while its parent keeps it hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays null and showInCome stays true.
            type = bundle.getString("type");
            showInCome = bundle.getBoolean("isShowInCome");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter2();
        recyclerView.setAdapter(adapter);

        presenter.loadRankList(type);

        refreshLayout.a(new com.scwang.smartrefresh.layout.old.c.c() {
            @Override
            public void onRefresh(j refreshLayout) {
                // Reloads with the same type; the response arrives in showRankList.
                presenter.loadRankList(type);
            }
        });

        refreshLayout.a(false);
        adapter.setRankItemClickListener(entity -> handleEntityClick(entity));
    }

    private void handleEntityClick(NewAssetsRankUserEntity entity) {
        // Clicks act only in income mode. An entity with a live whose id is non-empty and whose
        // perm is 0 or 7 opens that live; any other entity opens its user center by name. In
        // consume mode a click does nothing.
        if (entity.getLive() != null && !TextUtils.isEmpty(entity.getLive().getVid())
                && (entity.getLive().getPerm() == 0 || entity.getLive().getPerm() == 7) && showInCome) {
            ShareUtils.watchLive(getActivity(), entity.getLive().getVid());
        } else if (showInCome) {
            UserViewUtils.openUserCenter(getContext(), entity.getName());
        }
    }

    @Override
    public void showRankList(String type, NewRankListUserEntityArray arrayList) {
        // The type parameter is ignored; the current mode decides which list is shown and which
        // tag is passed to the adapter.
        rankList = arrayList;
        if (showInCome) {
            adapter.setRanks(rankList.getIncome().getList(), "income");
        } else {
            adapter.setRanks(rankList.getConsume().getList(), "consume");
        }
        refreshLayout.g();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RankTypeEvent rankTypeEvent) {
        showInCome = rankTypeEvent.isIncome;
        // If nothing has been loaded yet, only the flag changes; the next showRankList call reads
        // it.
        if (rankList == null) return;
        if (rankTypeEvent.isIncome) {
            adapter.setRanks(rankList.getIncome().getList(), "income");
        } else {
            adapter.setRanks(rankList.getConsume().getList(), "consume");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
