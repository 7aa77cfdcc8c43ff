/*
 * Shows a header for the single ActivityEntity given to the constructor. onBindViews looks up the
 * header views and must run before onSetViews, because onSetViews passes the entity's fields to
 * bindActivity, which writes into those views. Row data from onUpdateViews is cast to VideoEntity
 * and passed to bindEntity. One shared click listener acts only on the join button, which starts
 * LivePrepareActivity with the activity's id and video title as extras and logs an event.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.utils.LogUtils2;

public class ActivityHeaderItem implements ViewItem {
    private Context context;
    private ImageView thumbView;
    private TextView titleView;
    private TextView introductionView;
    private TextView participationView;
    private TextView awardView;
    private TextView summaryView;
    private View summaryLayout;
    private Button joinButton;

    /**
     * May be null; onSetViews then binds nothing. The join click reads it at click time.
     */
    private ActivityEntity activity;

    @Override
    public void onUpdateViews(Object data, int position) {
        bindEntity((VideoEntity) data, position);
    }

    /**
     * bind entity
     */
    public void bindEntity(final VideoEntity entity, int position) {

    }

    public ActivityHeaderItem(Context context, ActivityEntity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Fills every header view from plain values, so the views found in onBindViews must already be
     * set.
     */
    private void bindActivity(String title, String introduction, String participation,
                              String award, String thumb, int videoCount, int joinPersonNum, int state) {
        ImageLoader.loadImage(context, thumbView, thumb, R.drawable.load_logo_icon_big);
        activityTitle = title;
        titleView.setText(title);
        //把"\n"换行符号替换掉
        String replaceStr = introduction.replace("\\n", "\n");
        introductionView.setText(replaceStr);
        participationView.setText(participation);
        awardView.setText(award);
        // The summary resource is formatted with videoCount and then joinPersonNum as its two
        // arguments.
        summaryView.setText(context.getString(R.string.activity_video_summary, videoCount, joinPersonNum));
        // State 0 and state 2 each disable the button and set their own label. Any other state
        // enables the button but does not set its text, so the label comes from the layout.
        if (state == 0) {
            joinButton.setEnabled(false);
            joinButton.setText(R.string.activity_state_not_start);
        } else if (state == 2) {
            joinButton.setEnabled(false);
            joinButton.setText(R.string.activity_state_end);
        } else {
            joinButton.setEnabled(true);
        }
    }

    @Override
    public void onBindViews(View view) {
        thumbView = (ImageView) view.findViewById(R.id.activity_thumb_iv);
        titleView = (TextView) view.findViewById(R.id.activity_introduction_title_tv);
        introductionView = (TextView) view.findViewById(R.id.activity_introduction_tv);
        participationView = (TextView) view.findViewById(R.id.activity_participation_tv);
        awardView = (TextView) view.findViewById(R.id.activity_award_tv);
        summaryView = (TextView) view.findViewById(R.id.activity_video_summary_tv);
        summaryLayout = view.findViewById(R.id.activity_summary_ll);
        // Shows the summary layout with both counts at zero until onSetViews supplies the real
        // counts.
        summaryLayout.setVisibility(View.VISIBLE);
        summaryView.setText(context.getString(R.string.activity_video_summary, 0, 0));


        joinButton = (Button) view.findViewById(R.id.activity_join_btn);
        // The same listener is attached to four views, but onClick acts only when the clicked id
        // is the join button, so the other three do nothing.
        joinButton.setOnClickListener(clickListener);
        view.findViewById(R.id.activity_introduction_title_tv).setOnClickListener(clickListener);
        view.findViewById(R.id.activity_introduction_tv).setOnClickListener(clickListener);
        view.findViewById(R.id.activity_summary_ll).setOnClickListener(clickListener);
    }

    @Override
    public void onSetViews() {
        if (activity != null) {
            bindActivity(activity.getTitle(), activity.getIntroduction(), activity.getParticipation(),
                    activity.getAward(), activity.getThumb(), activity.getVideo_count(),
                    activity.getPerson_count(), activity.getState());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_activity_info;
    }

    private String activityTitle;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_join_btn) {
                Intent intent = new Intent(context, LivePrepareActivity.class);
                // Appending "" turns the id into a String whatever its numeric type. The title
                // extra is the video title, not the title shown in titleView.
                intent.putExtra("extra_live_activity_id", activity.getId() + "");
                intent.putExtra("extra_live_activity_title", activity.getVideo_title());
                context.startActivity(intent);
                LogUtils2.onEvent("activity_join_click");
            }
        }
    };
}
