/*
 * Three seek bars set the grind, whiten and ruddy ratios of an ImgBeautyProFilter, and each value
 * is stored in UserPrefs under its own key. When the view is created, the saved values (defaults
 * 80, 40 and 30) are loaded into the bars and labels. User drags then send progress divided by 100
 * to the filter, relabel the bar and save the progress. setBeautyEnabled lets the parent switch
 * either reapply the stored values or set all three ratios to zero, without moving the bars.
 */
package com.bytedance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment2;
import com.valvivio.video.live.st.beauty.BeautySettings;
import com.valvivio.video.prefs.UserPrefs;

/**
 * 美颜页面，用于金山云美颜的UI交互和参数传递
 */
public class KSYBaseBeautyFragment extends BaseFragment2 {
    @BindView(R.id.tv_skin)
    TextView tvSkin;
    @BindView(R.id.seekbar_skin)
    SeekBar seekbarSkin;
    @BindView(R.id.tv_white)
    TextView tvWhite;
    @BindView(R.id.seekbar_white)
    SeekBar seekbarWhite;
    @BindView(R.id.iv_red)
    ImageView ivRed;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.seekbar_red)
    SeekBar seekbarRed;

    /**
     * Null when built through the no-argument constructor; both the bar listener and
     * setBeautyEnabled then skip all filter work.
     */
    private ImgBeautyProFilter beautyFilter;

    private UserPrefs preferences;

    /**
     * One listener serves all three bars; the bar's id picks which ratio, label and preference key
     * are updated.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser check filters out the setProgress calls in onViewCreated, so restoring
            // saved values neither writes prefs nor changes the filter.
            if (fromUser && beautyFilter != null) {
                String key = "";
                StringBuilder sb = new StringBuilder();
                switch (seekBar.getId()) {
                    case R.id.seekbar_skin:
                        key = "key_beauty_simple_skin";
                        // Progress is divided by 100, e.g. 80 gives a ratio of 0.8f.
                        beautyFilter.setGrindRatio((float) progress * 1.0f / 100.0f);
                        tvSkin.setText(sb.append(context.getString(R.string.beauty_skin)).append(progress).append("%").toString());
                        break;
                    case R.id.seekbar_white:
                        key = "key_beauty_simple_white";
                        beautyFilter.setWhitenRatio((float) progress * 1.0f / 100.0f);
                        tvWhite.setText(sb.append(context.getString(R.string.beauty_beauty)).append(progress).append("%").toString());
                        break;
                    case R.id.seekbar_red:
                        key = "key_beauty_simple_red";
                        beautyFilter.setRuddyRatio((float) progress * 1.0f / 100.0f);
                        tvRed.setText(sb.append(context.getString(R.string.beauty_red)).append(progress).append("%").toString());
                        break;
                    default:
                        break;
                }
                // Progress is stored only after the switch has set the key, so the next
                // onViewCreated restores the bar to this value.
                preferences.putInt(key, progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public KSYBaseBeautyFragment(ImgBeautyProFilter beautyFilter){
        this.beautyFilter = beautyFilter;
        preferences = UserPrefs.getInstance(YZBApplication.getInstance());
    }

    public KSYBaseBeautyFragment(){
        preferences = UserPrefs.getInstance(YZBApplication.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ksy_base_beauty, container, false);
        // Fills the @BindView fields from the inflated root so they are set before onViewCreated
        // uses them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //SeekBar监听
        seekbarWhite.setOnSeekBarChangeListener(seekBarListener);
        seekbarRed.setOnSeekBarChangeListener(seekBarListener);
        seekbarSkin.setOnSeekBarChangeListener(seekBarListener);

        //获取本地保存的美颜度
        int skinProgress = preferences.getInt("key_beauty_simple_skin", 80);
        int whiteProgress = preferences.getInt("key_beauty_simple_white", 40);
        int redProgress = preferences.getInt("key_beauty_simple_red", 30);

        //根据预设定的美颜度 进行UI更新
        seekbarSkin.setProgress(skinProgress);
        seekbarWhite.setProgress(whiteProgress);
        seekbarRed.setProgress(redProgress);
        // The bars are already restored; only the labels need a context for their prefix strings,
        // so they are skipped when detached.
        if (getContext() == null) {
            return;
        }
        tvSkin.setText(getContext().getString(R.string.beauty_skin) + skinProgress + "%");
        tvWhite.setText(getContext().getString(R.string.beauty_beauty) + whiteProgress + "%");
        tvRed.setText(getContext().getString(R.string.beauty_red) + redProgress + "%");
    }

    //开关打开时应用本地保存的美颜度，关闭时全部清零
    public void setBeautyEnabled(boolean enabled){
        if (beautyFilter == null) {
            return;
        }
        if (enabled) {
            // Entries 0, 1 and 2 go to grind, whiten and ruddy, each divided by 100 as in the seek
            // bar path.
            int[] beauties = BeautySettings.getSimpleBeautyValues(preferences);
            beautyFilter.setGrindRatio((float) beauties[0] * 1.0f / 100.0f);
            beautyFilter.setWhitenRatio((float) beauties[1] * 1.0f / 100.0f);
            beautyFilter.setRuddyRatio((float) beauties[2] * 1.0f / 100.0f);
        } else {
            // Disabling only zeroes the filter; the saved prefs and the bar positions stay, so
            // enabling again brings back the earlier strengths.
            beautyFilter.setRuddyRatio(0);
            beautyFilter.setWhitenRatio(0);
            beautyFilter.setGrindRatio(0);
        }
    }
}
