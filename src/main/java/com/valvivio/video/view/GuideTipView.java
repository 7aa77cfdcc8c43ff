/*
 * Shows a floating tip whose background and text come from XML attributes. The tip hides itself
 * five seconds after being made visible, or when its close icon is tapped. Callers set a control
 * key so that showing or closing the tip stores true under that key in UserPrefs. The close
 * listener runs only on the tap, not on the timed hide.
 */
package com.valvivio.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 悬浮弹窗tip弹窗
 */
public class GuideTipView extends FrameLayout {

    private Context context;

    private TextView tipTextView;

    private OnCloseListener closeListener;
    private String controlKey;
    private UserPrefs tipRecord;
    private io.reactivex.disposables.Disposable disposable;
    private String content;

    public interface OnCloseListener {
        void onClose();
    }

    public GuideTipView(Context context) {
        this(context, null);
    }

    public GuideTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        tipRecord = UserPrefs.getInstance(context);

        LayoutInflater.from(context).inflate(R.layout.layout_guard_tip, this, true);

        tipTextView = (TextView) findViewById(R.id.tv_tip);
        ImageView closeImageView = (ImageView) findViewById(com.scmagic.footish.R.id.iv_close);
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.fl_root);

        // Index 0 gives the background drawable, or icon_tip_bg if unset; index 1 gives the
        // initial text, which is null if the attribute is unset, as when the view is built from
        // code.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuideTipView);
        if (null != typedArray) {
            int bgResId = typedArray.getResourceId(0,
                    R.drawable.icon_tip_bg);
            content = typedArray.getString(1);
            rootLayout.setBackgroundResource(bgResId);
            tipTextView.setText(content);
            typedArray.recycle();
        }

        closeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden before the listener runs, so the listener already sees it as
                // GONE.
                setVisibility(GONE);
                if (null != closeListener) {
                    closeListener.onClose();
                }
                if(!TextUtils.isEmpty(controlKey)){
                    tipRecord.putBoolean(controlKey, true);
                }
            }
        });
    }

    /**
     * 给当前控件设置一个标识,可以供tip记录状态.
     */
    public void setControlKey(String key) {
        // A null or empty key turns off recording in both the close handler and setVisibility.
        controlKey = key;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setContent(String content) {
        this.content = content;
        tipTextView.setText(this.content);
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE starts the timer, so the GONE set by the timer or the close tap never
        // schedules another hide. Each VISIBLE call starts a new timer and replaces the stored
        // subscription.
        if(visibility == VISIBLE){
            if(!TextUtils.isEmpty(controlKey)) {
                tipRecord.putBoolean(controlKey, true);
            }
            // hide the tip automatically after 5 seconds
            disposable = Observable.timer(5L, TimeUnit.SECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The hide is skipped if the context is not an Activity or the
                            // Activity is finishing, and then the tip stays visible.
                            if(context instanceof Activity && !((Activity) context).isFinishing()) {
                                setVisibility(GONE);
                            }
                        }
                    });
        }
    }
}
