/*
 * Embeds a horizontal strip of topics in a list row and opens a topic's video list when one is
 * tapped. The constructor builds one TopicCategoryAdapter over the given list. onBindViews
 * attaches it to the row's RecyclerView with a click handler, and onUpdateViews refreshes it from
 * that same list.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity.version_new.CategoryVideoListActivity;
import com.valvivio.video.adapter.TopicCategoryAdapter;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

public class TopicCategoryItem implements ViewItem {

  private RecyclerView recyclerView;

  private TopicCategoryAdapter topicAdapter;
  private List<TopicEntity> topics;
  private Context context;
  private int liveFlag;

  public TopicCategoryItem(Context context, List<TopicEntity> topics, int liveFlag) {
    // Only the application context is kept, and it is used for the adapter, the layout manager and
    // the launch below.
    this.context = context.getApplicationContext();
    this.topics = topics;
    this.liveFlag = liveFlag;

    topicAdapter = new TopicCategoryAdapter(this.context, 10, -10000L);
    topicAdapter.setList(this.topics);
  }

  @Override
  public void onBindViews(View view) {
    LinearLayoutManager manager = new LinearLayoutManager(context);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView = (RecyclerView) view.findViewById(R.id.lv_video_category);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(topicAdapter);
    // Nested scrolling is switched off so the horizontal strip does not join the outer list's
    // nested scroll.
    recyclerView.setNestedScrollingEnabled(false);
    topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseViewHolder holder, Object o, int position) {
        TopicEntity topic = (TopicEntity) o;
        openTopicVideos(holder, topic, position);
      }

      public void openTopicVideos(BaseViewHolder holder, TopicEntity topic, int position) {
        Intent intent = new Intent(context,CategoryVideoListActivity.class);
        intent.putExtra("extra_topic_id", topic.getId());
        // The liveFlag from the constructor goes out unchanged with every topic.
        intent.putExtra("extra_topic_live", liveFlag);

        // Starting an activity from a non-activity context throws unless this flag is set, and the
        // stored context is the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_topic_title", topic.getTitle());
        context.startActivity(intent);
      }
    });
  }

  @Override
  public void onUpdateViews(Object model, int position) {
    // The model and position are ignored; new topics show only if the list given to the
    // constructor is changed before this runs.
    topicAdapter.setList(topics);
    topicAdapter.notifyDataSetChanged();
  }

  @Override
  public void onSetViews() {
  }

  @Override
  public int getLayoutResId() {
    return R.layout.layout_video_category;
  }

}
