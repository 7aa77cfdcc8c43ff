/*
 * Shows a horizontal strip of topic categories above a pager with one video-list fragment per
 * topic, starting at the topic id passed in the intent. onCreate binds the views, sets up the
 * strip and pager listeners, then loads the categories; a successful response filters and stores
 * the topics, picks the selected index and rebuilds the pager. Taps on the strip and swipes on the
 * pager keep each other and currentIndex in step. A handler message repeats every minute to reload
 * the visible fragment, and a page change or a new load restarts that minute.
 */
package com.valvivio.video.activity.version_new;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.valvivio.video.adapter.TopicCategoryAdapter;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.FragmentTabAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.fragment.TopicVideoListFragment;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryVideoListActivity extends BaseActivity {

    private RecyclerView topicsRecycler;
    private View backButton;
    private ViewPager videoPager;
    private TextView titleView;
    private View statusBarView;

    private TopicCategoryAdapter topicAdapter;
    private String title;
    /**
     * Selected topic id: it starts from the intent extra (-1 when absent), follows taps, and is
     * replaced by the first valid topic when it is zero or below.
     */
    private long topicId;
    /**
     * Read from the intent (0 when absent) and passed unchanged to every fragment.
     */
    private int topicLive;

    protected List<TopicEntity> topics;

    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Index of the selected page and strip item, set by scrollToCurrentTopic and onPageSelected
     * and applied to the pager in setupPager.
     */
    private int currentIndex = 0;

    private FragmentTabAdapter pagerAdapter;

    private final static int REFRESH_MSG = 0x0001;

    private SoftReferenceHandler<BaseActivity> handler;

    private View topicsLayout;

    /**
     * findViews must run before initTopicList, which uses the views, and the handler must exist
     * before loadTopics, whose first step schedules a refresh through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catogory_video_list);
        setFullLightStatusBar();
        topicId = getIntent().getLongExtra("extra_topic_id", -1);
        topicLive = getIntent().getIntExtra("extra_topic_live", 0);
        handler = new SoftReferenceHandler(this );
        title = getIntent().getStringExtra("extra_topic_title");
        findViews();
        initTopicList();
        loadTopics(false);
    }

    private void initTopicList() {
        topics = new ArrayList<>();
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        topicsRecycler.setLayoutManager(layoutManager);
        topicAdapter = new TopicCategoryAdapter(this , 11, topicId);
        topicAdapter.setList(topics);
        // Highlights the tapped topic and moves the pager; the onPageSelected that follows repeats
        // the highlight, scrolls the strip and restarts the refresh timer.
        topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicEntity>() {
            @Override
            public void onItemClick(BaseViewHolder holder, TopicEntity o, int position) {
                topicAdapter.setCategoryId(o.getId());
                topicAdapter.notifyDataSetChanged();
                topicId = o.getId();
                videoPager.setCurrentItem(position);
            }
        });
        topicsRecycler.setAdapter(topicAdapter);
        videoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the strip in step with swipes: the page's topic is highlighted and scrolled
            // into view, and the 60 s refresh countdown starts again from now.
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                topicAdapter.setCategoryId(topics.get(position).getId());
                topicAdapter.notifyDataSetChanged();
                topicsRecycler.smoothScrollToPosition(currentIndex);
                scheduleRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findViews() {
        statusBarView = findViewById(R.id.view_status_bar);
        titleView = (TextView) findViewById(R.id.catagory_title);
        setStatusHeight(statusBarView);
        topicsLayout = findViewById(R.id.ll_topics_layout);
        backButton = findViewById(R.id.layout_video_category_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topicsRecycler = (RecyclerView) findViewById(R.id.rcv_topics_category);
        videoPager = (ViewPager) findViewById(R.id.vp_category_video);
    }

    protected void loadTopics(final boolean isRefreshing) {
        // Rescheduling first means the periodic reload runs even if this request fails or never
        // returns.
        scheduleRefresh();
        ApiClient.getInstance(mActivity).getTopicCategories(mActivity, new f<List<TopicEntity>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<TopicEntity>> response) {
                List<TopicEntity> content = response.body();
                // A response that arrives after the activity starts finishing, or that has no
                // body, is dropped so no views or fragments are touched.
                if (isFinishing() || content == null) {
                    return;
                }
                updateTopics(content);
                setupPager();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * The visible page reloads its list, then the timer re-arms itself, so refreshing continues
     * until onDestroy. The size check covers messages that arrive before setupPager has built any
     * fragments.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == REFRESH_MSG) {
            if (isFinishing()) {
                return;
            }
            int selectedIndex = videoPager.getCurrentItem();
            if (selectedIndex < fragments.size()) {
                Fragment fragment = fragments.get(selectedIndex);
                if (fragment instanceof TopicVideoListFragment) {
                    TopicVideoListFragment topicFragment = (TopicVideoListFragment) fragment;
                    topicFragment.reloadData();
                }
            }
            scheduleRefresh();
        }
    }

    /**
     * Removing the pending message first keeps at most one refresh queued, so repeated calls push
     * the next refresh back rather than stacking them. This does nothing once onDestroy has
     * cleared the handler.
     */
    private void scheduleRefresh() {
        if (handler != null) {
            handler.removeMessages(REFRESH_MSG);
            handler.sendEmptyMessageDelayed(REFRESH_MSG, 60 * 1000);
        }
    }

    /**
     * The parameter shadows the field, so this.topics is the stored list. Topics with ids of zero
     * or below are dropped. For example, server ids [0, 5, 9] with topicId -1 keep [5, 9] and
     * select 5, which scrollToCurrentTopic turns into index 0.
     */
    private void updateTopics(List<TopicEntity> topics) {
        if (topics == null || topics.size() <= 0) {
            topicsLayout.setVisibility(View.INVISIBLE);
            topicId = 0;
        } else {
            topicsLayout.setVisibility(View.VISIBLE);
            this.topics.clear();
            for (TopicEntity topic : topics) {
                if (topic.getId() > 0) {
                    this.topics.add(topic);
                }
            }
            if (this.topicId <= 0 && this.topics.size() > 0) {
                topicId = this.topics.get(0).getId();
            }
        }
        topicAdapter.setList(this.topics);

        topicAdapter.notifyDataSetChanged();
        scrollToCurrentTopic();
    }

    /**
     * Builds one fragment per topic, with titles at the same indexes, and creates a new adapter on
     * each call. An empty topic list shows a retry toast and leaves the current pager as it is.
     */
    private void setupPager() {
        if (topics == null || 0 == topics.size()) {
            ToastUtils.show(mActivity,R.string.msg_server_exception_retry);
            return;
        }
        fragments.clear();
        titles.clear();
        for (int i = 0; i < topics.size(); i++) {
            TopicEntity topic = topics.get(i);
            TopicVideoListFragment fragment = TopicVideoListFragment.newInstance(topic.getId(), topicLive, topic.getRoll());
            fragments.add(fragment);
            titles.add(topic.getTitle());
        }
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        pagerAdapter.setData(titles,fragments);
        // Up to six pages on each side of the current one stay alive, so moving between nearby
        // topics does not recreate their fragments.
        videoPager.setOffscreenPageLimit(6);
        videoPager.setAdapter(pagerAdapter);
        videoPager.setCurrentItem(currentIndex);
    }

    /**
     * If no topic matches topicId, currentIndex keeps its earlier value. The second scroll is
     * posted so that it runs after the pending layout, when the newly notified adapter has items
     * to scroll to.
     */
    private void scrollToCurrentTopic() {
        for (int i = 0; i < topics.size(); i++) {
            TopicEntity topic = topics.get(i);
            if (topicId == topic.getId()) {
                currentIndex = i;
                break;
            }
        }
        topicsRecycler.smoothScrollToPosition(currentIndex);
        topicsRecycler.post(new Runnable() {
            @Override
            public void run() {
                topicsRecycler.smoothScrollToPosition(currentIndex);
            }
        });
    }

    /**
     * Nulling the handler after clearing it makes later scheduleRefresh calls, such as one from a
     * network callback that arrives late, do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
