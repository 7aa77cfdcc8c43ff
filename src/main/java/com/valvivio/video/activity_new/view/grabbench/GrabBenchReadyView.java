/*
 * A custom layout that inflates a countdown panel into itself and exposes setTime, which writes
 * the given text into the panel's down_time label.
 */
package com.valvivio.video.activity_new.view.grabbench;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;

public class GrabBenchReadyView extends RelativeLayout {

    TextView downTime;

    public GrabBenchReadyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        View view=LayoutInflater.from(getContext()).inflate(R.layout.grab_bench_anchor_ready_view,this);
        downTime=view.findViewById(R.id.down_time);
    }

    /**
     * Only sets text, so the caller must format the countdown string and call this on each tick.
     */
    public void setTime(String time){
        downTime.setText(time);
    }
}
