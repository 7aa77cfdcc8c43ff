/*
 * Pages through a list of users. initView reads the user id, builds the adapter over the users
 * list and adds a scroll listener. Both initData and scrolling to the bottom call loadUsers.
 * loadUsers asks getListUrl for PAGE_SIZE users from offset start, sending the user id as name,
 * and appends the answer. The loading and hasMore flags let only one request run at a time and
 * stop requests after a short page. Subclasses choose only the endpoint, title and row slot.
 */
package com.valvivio.video.activity_new.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.lists.UserTypeAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.utils.UserViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users related to the user in extra_user_id (the fans or the followed users), loaded
 * from the server a page at a time, each with its follow box. A row opens that user's page.
 */
public abstract class BaseUserListActivity extends BaseInjectActivity {

    /**
     * Intent key read in initView. If it is missing or empty, loadUsers never sends a request.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    /**
     * Serves both as the count asked for and as the threshold: an answer with fewer users than
     * this ends paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Shared with the adapter, so a clicked position indexes straight into it.
     */
    private final List<UserEntity> users = new ArrayList<>();
    private UserTypeAdapter adapter;
    private TextView emptyView;
    private String userId;
    /**
     * Offset of the next page; each answer adds the number of users it held.
     */
    private int start;
    /**
     * Set before a request and cleared only in onFinish, so scroll events during a request send
     * nothing.
     */
    private boolean loading;
    /**
     * Starts true so the first request can go out.
     */
    private boolean hasMore = true;

    /** The endpoint that lists the users. */
    protected abstract String getListUrl();

    /**
     * String resource shown in the title bar.
     */
    protected abstract int getTitleRes();

    /** The UserTypeAdapter slot whose rows the list shows. */
    protected abstract Object getViewType();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(getTitleRes());
        emptyView = findViewById(R.id.tv_user_list_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_user_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserTypeAdapter(users, getViewType());
        adapter.setOnItemClickListener((view, position) ->
                UserViewUtils.openUserCenter(this, users.get(position).getName()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Loads only on a downward scroll with the last row visible. With 20 users, index
                // 19 reaching 19 triggers a request.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= users.size() - 1) {
                    loadUsers();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadUsers();
    }

    private void loadUsers() {
        if (loading || !hasMore || TextUtils.isEmpty(userId)) {
            return;
        }
        loading = true;
        OkGo.<UserEntityArray>get(getListUrl())
                .tag(this)
                .params("name", userId)
                .params("start", start)
                .params("count", PAGE_SIZE)
                .execute(new f<UserEntityArray>() {
                    @Override
                    public void onSuccess(Response<UserEntityArray> response) {
                        if (isFinishing()) {
                            return;
                        }
                        UserEntityArray body = response.body();
                        // A missing body or user list counts as zero users.
                        List<UserEntity> page = body == null ? null : body.getUsers();
                        int count = page == null ? 0 : page.size();
                        if (count > 0) {
                            users.addAll(page);
                            adapter.notifyDataSetChanged();
                        }
                        // For example, 7 users after 20 gives start 27 and sets hasMore false,
                        // which ends paging.
                        start += count;
                        hasMore = count >= PAGE_SIZE;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Cleared whatever the outcome, so a failed page can be asked for again on
                        // the next scroll.
                        loading = false;
                        if (!isFinishing()) {
                            // The empty text shows only while no user has been loaded.
                            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
