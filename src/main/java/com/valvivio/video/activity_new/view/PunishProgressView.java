/*
 * Frame layout that shows punishment score progress. Every constructor runs init, which inflates
 * the layout and binds the inner ViewHolder before any public method uses it. setScore,
 * resetProgress and setProgressBackground then update those bound views.
 */
package com.valvivio.video.activity_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.bean.pk.PunishScoreEntity;

public class PunishProgressView extends FrameLayout {
    private  View contentView;
    private  Context context;
    private  ViewHolder viewHolder;
    public PunishProgressView(Context context) {
        super(context);
        init(context);
    }

    public PunishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PunishProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    class ViewHolder {
        @BindView(R.id.tv_all_score)
        TextView tvAllScore;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.view_bg)
        LinearLayout viewBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void init(Context context){
        // Inflating with a null parent drops the root's XML layout params, so addView gives the
        // content default FrameLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_pk_punish_progress_layout,null);
        viewHolder = new ViewHolder(contentView);
        this.context = context;
        addView(contentView);
    }

    public void setProgressBackground(){
        // Swaps in the right-side punish drawable; nothing in this class restores the earlier
        // background.
        viewHolder.viewBg.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_right_punish_progress));
    }

    public void setScore(PunishScoreEntity score){
        int maxScore = score.getPunishMaxScore();
        int value;
        int currentScore = score.getPunishCurrentScore();
        // The percentage uses integer math: 37 of 120 gives 3700 / 120 = 30. A max of zero or less
        // shows 0 instead of dividing by zero.
        if(maxScore > 0 ){
            value = currentScore * 100 / maxScore;
        } else {
            value = 0;
        }
        viewHolder.progress.setProgress(value);
        viewHolder.tvAllScore.setText(""+maxScore);
        viewHolder.tvScore.setText(""+currentScore);
    }

    public void resetProgress(){
        // Leaves the max score label as it was.
        viewHolder.progress.setProgress(0);
        viewHolder.tvScore.setText("0");
    }
}
