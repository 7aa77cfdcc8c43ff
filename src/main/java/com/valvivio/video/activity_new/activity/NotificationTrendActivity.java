/*
 * Lists the user's trend notifications page by page with OkGo GET requests, using a start cursor
 * the server returns. initView sets up the list and a scroll listener, and initData requests the
 * first page. Every later page is requested when the user scrolls down to the last loaded row.
 * loading and next are shared between the scroll listener and the request callback: they keep at
 * most one request running and stop requests once the server's cursor goes negative.
 */
package com.valvivio.video.activity_new.activity;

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
import com.valvivio.video.adapter_new.NotificationAdapter;
import com.valvivio.video.bean.NotificationInfoEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * The trends message group: the comments, replies and likes on the user's trends, newest first,
 * a page at a time as the list is scrolled. A row opens its trend.
 */
public class NotificationTrendActivity extends BaseInjectActivity {

    /**
     * Sent as "count" with each request.
     */
    private static final int PAGE_SIZE = 20;

    private final List<NotificationInfoEntity> notifications = new ArrayList<>();
    private NotificationAdapter adapter;
    private TextView emptyView;
    /**
     * Cursor sent as "start"; it begins at 0 and is replaced by each page's getNext(). A negative
     * value stops all further requests.
     */
    private int next;
    /**
     * True while a request is running, so repeated scroll events while it runs do not start
     * duplicates.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra("extra_message_group_name"));
        emptyView = findViewById(R.id.tv_user_list_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_user_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter(this, notifications);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Triggers only while scrolling down with the last loaded row visible. For
                // example, with 20 rows a load starts once index 19 is on screen.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= notifications.size() - 1) {
                    loadNotifications();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadNotifications();
    }

    private void loadNotifications() {
        // Skips while a request is running or when the server has said there are no more pages.
        if (loading || next < 0) {
            return;
        }
        loading = true;
        // Tagged with the activity, so the request can be found by that tag.
        OkGo.<PageBean<NotificationInfoEntity>>get(ApiUrls.TRENDS_NOTIFICATION_LIST)
                .tag(this)
                .params("start", next)
                .params("count", PAGE_SIZE)
                .execute(new f<PageBean<NotificationInfoEntity>>() {
                    @Override
                    public void onSuccess(Response<PageBean<NotificationInfoEntity>> response) {
                        PageBean<NotificationInfoEntity> page = response.body();
                        // A null body or a closing screen leaves the list and next untouched.
                        if (page == null || isFinishing()) {
                            return;
                        }
                        // Rows are appended in server order, and the adapter is handed the same
                        // list it already holds.
                        if (page.getList() != null) {
                            notifications.addAll(page.getList());
                            adapter.setNotifications(notifications);
                        }
                        // Only a successful page moves the cursor; after a failed request the same
                        // start is asked for again on the next scroll.
                        next = page.getNext();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Reset here and not in onSuccess, whose early returns would otherwise
                        // leave it true and block every later page.
                        loading = false;
                        if (!isFinishing()) {
                            // The empty text shows only while no rows have been loaded at all,
                            // including after a failed first request.
                            emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
