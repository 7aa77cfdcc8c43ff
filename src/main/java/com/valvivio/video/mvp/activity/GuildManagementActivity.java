/*
 * Shows a guild management list. onCreate inflates the layout, finds the state layout and the
 * recycler view, and attaches a vertical list adapter. Only then does it ask the presenter to load
 * data, so the adapter is in place before loading starts.
 */
package com.valvivio.video.mvp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.GuildManagementAdapter;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.mvp.contract.GuildManagementView;
import com.valvivio.video.mvp.presenter.GuildManagementPresenter;

public class GuildManagementActivity extends MVPBaseActivity<GuildManagementView, GuildManagementPresenter> implements GuildManagementView {

    private RecyclerView recyclerView;

    private GuildManagementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_management);
        initViews();
        initAdapter();
        presenter.loadData();
    }

    private void initAdapter() {
        adapter = new GuildManagementAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        initStateLayout(R.id.state_layout);
        recyclerView = findViewById(com.scmagic.footish.R.id.recycler_view);
    }

    /**
     * Besides the base loading state, it sets the empty-state text and image so they are ready if
     * the load returns nothing.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        stateLayout.setEmptyHintText(getString(R.string.empty_no_data_title));
        stateLayout.setEmptyImageRes(R.drawable.icon_empty_guild_management);
    }
}
