/*
 * Plays entry banners for users joining a live room, one at a time, from a queue. enqueueUsers
 * appends users and, when nothing is playing, starts processQueue. Its runnable picks the next
 * user and routes it to showUserJoin (avatar banner) or showJoinMessage (text banner), or, for
 * some image types, to a hosting PlayerActivity. Each banner slides in, then timed AnimHandler
 * messages slide it out, park it and hide it, ending in listener.onAnimationFinished(); the
 * default listener then reposts the runnable while entries remain. Gift entries arrive over
 * EventBus and use a separate reusable AnimatorSet that reports to the same listener, and
 * resetListener must run before the first finish because every finish path calls the listener.
 */
package com.valvivio.video.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ccvideo.R;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.gift.action.GiftAction;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts three banners from one inflated layout: layout for the text entry, layoutAnniminator for
 * the avatar entry and mLlBg for the gift entry. mLayout is made visible for each run and set GONE
 * at the end of each handler-driven run.
 */
public class JoinAnimationView extends FrameLayout {

    /**
     * Runs the timed steps: the show methods post the first messages and AnimHandler posts each
     * following step, so dropping a send breaks the chain and the finish callback never fires for
     * that entry.
     */
    protected AnimHandler handler;
    private Context context;
    /**
     * Text banner, moved by showJoinMessage and by the 190 to 194 and 291 to 296 message chains.
     */
    private RelativeLayout layout;
    /**
     * Avatar banner, moved by startLevel2Animation and by the 232, 233, 297 message chain.
     */
    private RelativeLayout layoutAnniminator;

    private TextView tv1;
    private ImageView iv1;
    private ImageView nobleLevel;
    private View ll_animator;
    private ImageView level_image;
    private AnimationListener listener;
    private FrameLayout mJoin_animator;

    private TextView tv2;
    private ImageView miv2;

    private View ll_animator1;
    private ImageView level_image1;

    /**
     * Gift slide sequence, built once by startSlideAnimation and reused for later gifts; set to
     * null on detach so the next gift rebuilds it.
     */
    AnimatorSet animatorSet;
    /**
     * Container around the entry banners; made visible when a run starts and set GONE when a timed
     * chain ends.
     */
    private RelativeLayout mLayout;
    private ImageView mIv_noble;

    private int width;

    /**
     * 当前播放到第几个
     */
    private int currentIndex;

    /**
     * 上次未播放完已加入队列的个数
     */
    private int canPlay;

    /**
     * 总共加入了多少次（进场动画调用次数）
     */
    private int total;

    /**
     * 等待播放队列
     */
    private List<WatchingUserEntity> watchingList = new ArrayList<>();

    /**
     * 当前播放动画的runnable
     */
    private Runnable playAnimRunnable;

    /**
     * Every constructor ends in initViews, so each one needs an Activity context and registers the
     * view with EventBus.
     */
    public JoinAnimationView(Context context) {
        super(context);
        initViews(context);

    }

    public JoinAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JoinAnimationView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }


    /**
     * Shows the text banner and hides the avatar banner so only one entry type is visible; reached
     * 100 ms after showJoinMessage through message 300.
     */
    private void showLevel1() {
        mLayout.setVisibility(VISIBLE);
        layout.setVisibility(VISIBLE);
        layoutAnniminator.setVisibility(INVISIBLE);
    }

    /**
     * Counterpart of showLevel1 for the avatar banner, reached through message 301.
     */
    private void showLevel2() {
        mLayout.setVisibility(VISIBLE);
        layout.setVisibility(INVISIBLE);
        layoutAnniminator.setVisibility(VISIBLE);
    }

    /***滑动需要变量*****/
    private LinearLayout mLlBg;
    private TextView mTvName;
    private ImageView mIvVip;
    private ImageView mIvNoble;
    /**
     * Screen width in pixels from ShareUtils; used only to place the gift banner's slide
     * positions.
     */
    private int virtualWidth;

    /**
     * Registers with EventBus here and unregisters in onDetachedFromWindow, so gift events reach
     * this view between construction and detach.
     */
    private void initViews(Context context) {

        EventBus.getDefault().register(this);
        // Requires an Activity context; a plain Context fails this cast with ClassCastException.
        virtualWidth = ShareUtils.getScreenSize((Activity) context)[0];
        this.context = context;
        // Created on the constructing thread, so the Handler binds to that thread's Looper and all
        // timed steps run on it.
        handler = new AnimHandler(this);
        View join_view = LayoutInflater.from(context).inflate(R.layout.view_join_animation_view, null);
        mJoin_animator = (FrameLayout) join_view.findViewById(R.id.join_animator);
        layout = (RelativeLayout) join_view.findViewById(R.id.join_animation_level1);
        layoutAnniminator = (RelativeLayout) join_view.findViewById(R.id.join_animation_level2);

        mLayout = (RelativeLayout) join_view.findViewById(R.id.join_animation_level1_rl);

        tv1 = (TextView) join_view.findViewById(R.id.level1_tv1);
        iv1 = (ImageView) join_view.findViewById(R.id.iv_level1);
        nobleLevel = (ImageView) join_view.findViewById(R.id.iv_noble_level1);
        tv2 = (TextView) join_view.findViewById(R.id.level1_tv2);
        miv2 = (ImageView) join_view.findViewById(R.id.iv_level2);
        mIv_noble = (ImageView) join_view.findViewById(R.id.iv_noble_level2);
        ll_animator1 = join_view.findViewById(R.id.ll_animator1);
        ll_animator = join_view.findViewById(R.id.ll_animator);
        level_image = (ImageView) join_view.findViewById(R.id.level_image);
        level_image1 = (ImageView) join_view.findViewById(R.id.level_image1);


        /**动画**/
        mLlBg = (LinearLayout) join_view.findViewById(R.id.ll_join_bg);
        mTvName = (TextView) join_view.findViewById(R.id.tv_user_name);
        mIvVip = (ImageView) join_view.findViewById(R.id.iv_level);
        mIvNoble = (ImageView) join_view.findViewById(R.id.iv_noble_level);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Point size = new Point();
        Display display = windowManager.getDefaultDisplay();
        display.getSize(size);
        // 获得当前屏幕宽度
        width = size.x;

        addView(join_view);
    }

    /**
     * Installs defaultListener as the active listener; until this runs listener is null, and every
     * finish path calls it.
     */
    public void resetListener() {
        listener = getJoinAnimationViewListener();
    }


    /**
     * Shows the text banner for a user with no stored image. vipLevel 3 to 9 picks the background,
     * side image and exit code, and gt 2 or 3 then overrides background and code. Example:
     * vipLevel 4 with gt 0 gives code 191, whose chain runs 191, 223, 228.
     */
    public void showJoinMessage(int vipLevel, String username, int gt, int nobleLevel) {
        String tv1_message = username + " " + context.getResources().getString(R.string.user_join);
        tv1.setText(username);

        // The badge kinds passed here, 2 for vipLevel and 5 for nobleLevel, are the same in every
        // show method.
        if (vipLevel > 0) {
            iv1.setVisibility(View.VISIBLE);
            iv1.setImageDrawable(UserViewUtils.getBadgeDrawable(context, 2, vipLevel));
        } else {
            iv1.setVisibility(GONE);
        }


        if (nobleLevel > 0) {
            this.nobleLevel.setVisibility(View.VISIBLE);
            this.nobleLevel.setImageDrawable(
                    UserViewUtils.getBadgeDrawable(context, 5, nobleLevel));
        } else {
            this.nobleLevel.setVisibility(GONE);
        }


        // 根据不同level设置背景
        int msg = -1;
        // Cleared first so a level below 3 does not keep the previous user's side image.
        level_image1.setImageResource(0);
        if (vipLevel == 3) {
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level3);
            msg = 190;
            level_image1.setImageResource(R.drawable.ic_join_image3);
        } else if (vipLevel == 4) {
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level4);
            msg = 191;
            level_image1.setImageResource(R.drawable.ic_join_image4);
        } else if (vipLevel == 5) {
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level5);
            msg = 192;
            level_image1.setImageResource(R.drawable.ic_join_image5);
        } else if (vipLevel == 6) {
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level6);
            msg = 193;
            level_image1.setImageResource(R.drawable.ic_join_image6);
        } else if (vipLevel == 7) {
            // Levels 6 through 9 share exit code 193; only their drawables differ.
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level7);
            msg = 193;
            level_image1.setImageResource(R.drawable.ic_join_image7);
        } else if (vipLevel == 8) {
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level8);
            msg = 193;
            level_image1.setImageResource(R.drawable.ic_join_image8);
        } else if (vipLevel == 9) {
            ll_animator1.setBackgroundResource(R.drawable.ic_join_level9);
            msg = 193;
            level_image1.setImageResource(R.drawable.ic_join_image9);
        }

        // Checked after the level so gt decides both background and code; with gt 2 and vipLevel
        // 7, msg ends as 292 while the level 7 side image chosen above stays.
        if (gt == 3) {
            msg = 293;
            ll_animator1.setBackgroundResource(R.drawable.ic_join_gt);
        } else if (gt == 2) {
            msg = 292;
            ll_animator1.setBackgroundResource(R.drawable.ic_join_gt);
        }

        // Message 300 makes the text banner visible and hides the avatar banner 100 ms from now.
        handler.sendEmptyMessageDelayed(300, 100);

        // Example: sent at t=0, the exit code fires at 3000 ms, the jump at 4000 ms and the
        // finish at 4030 ms. Levels without a code of their own take the plain 291 chain.
        mLayout.setVisibility(VISIBLE);
        // A previous run left the banner at x=1200 from its jump step, so the move to x=0 over
        // 1500 ms slides it in from there.
        ViewPropertyAnimator.animate(layout).setDuration(1500);
        ViewPropertyAnimator.animate(layout).x(0);

        handler.sendEmptyMessageDelayed(msg == -1 ? 291 : msg, 3000);

    }

    /**
     * Fills the gift banner from a GiftAction received over EventBus; any gt above 0 picks the gt
     * background, otherwise a level from 0 to 9 picks a level background.
     */
    private void showGiftJoin(final GiftAction action) {

        mTvName.setText(action.getNickname());
        if (action.getLevel() > 0) {
            mIvVip.setVisibility(VISIBLE);
            mIvVip.setImageDrawable(
                    UserViewUtils.getBadgeDrawable(context, 2, action.getLevel()));
        } else {
            mIvVip.setVisibility(GONE);
        }

        if (action.getNobleLevel() > 0) {
            mIvNoble.setVisibility(VISIBLE);
            mIvNoble.setImageDrawable(
                    UserViewUtils.getBadgeDrawable(context, 5, action.getNobleLevel()));
        } else {
            mIvNoble.setVisibility(GONE);

        }

        if (action.getGt() > 0) {
            //显示豪
            mLlBg.setBackgroundResource(R.drawable.ic_join_gt);
        } else {
            //需要显示
            switch (action.getLevel()) {
                case 9:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level9);
                    break;
                case 8:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level8);
                    break;
                case 7:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level7);

                    break;
                case 6:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level6);
                    break;
                case 5:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level5);
                    break;
                case 4:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level4);
                    break;
                case 3:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level3);
                    break;
                case 2:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level2);
                    break;
                case 1:
                case 0:
                    mLlBg.setBackgroundResource(R.drawable.ic_join_level1);
                    break;
                // A level outside 0 to 9 keeps the old background drawable and hides the bar.
                default:
                    mLlBg.setVisibility(INVISIBLE);
                    break;
            }
        }

        // Deferred with post so the width and height read below are taken after the new name and
        // badges have been laid out.
        mLlBg.post(new Runnable() {
            @Override
            public void run() {
                //获取组件的宽高
                int mLlBgWidth = mLlBg.getWidth();
                int mLlBgHeight = mLlBg.getHeight();
                startSlideAnimation(mLlBgWidth,mLlBgHeight,action);
            }
        });


    }

    /**
     * 开始滑动动画
     * @param mLlBgWidth
     * @param mLlBgHeight
     * @param action
     */
    private void startSlideAnimation(int mLlBgWidth, int mLlBgHeight, GiftAction action) {
        // Positions are computed only when the set is built, so every later gift reuses the first
        // call's width. Example: virtualWidth 1080 and width 400 give centerX 340; the bar moves
        // from 1480 to 340 in 1500 ms, holds 4000 ms, then leaves to -400 in 500 ms, 6000 ms in
        // all.
        if (animatorSet==null) {
            //屏幕宽度的一半-自身宽度的一半（设置为中心点）
            int centerX = (virtualWidth/2) - (mLlBgWidth/2);

            //从屏幕右侧滑动到屏幕左侧（中心点位置）
            ObjectAnimator anim = ObjectAnimator.ofFloat(mLlBg, "translationX", virtualWidth+mLlBgWidth, centerX);
            anim.setDuration(1500);
            //停留在相应的位置4秒
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mLlBg, "translationX", centerX, centerX);
            anim2.setDuration(4000);
            //从中心点到（-自身宽度）位置
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mLlBg, "translationX", centerX, -mLlBgWidth);
            anim3.setDuration(500);

            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(anim,anim2,anim3);

        }
        mLlBg.setVisibility(VISIBLE);
        mLayout.setVisibility(VISIBLE);
        // The listener is attached just after start(); its end callback arrives when the 6000 ms
        // sequence completes.
        animatorSet.start();
        // 复用同一个AnimatorSet，避免监听重复叠加
        animatorSet.removeAllListeners();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLlBg.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports completion so defaultListener can post the next queued entry.
                listener.onAnimationFinished();
                mLlBg.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 展示用户头像
     *
     * @param iamge     头像图片信息
     * @param nickname  用户昵称
     * @param vipLevel  VIP等级
     * @param hasUrl    是否有图片Url链接
     * @param gt        GT等级
     * @param nobleLevel 贵族等级
     */
    public void showUserJoin(
            final UserImageEntity iamge, String nickname, int vipLevel,
            boolean hasUrl, int gt, int nobleLevel) {
        //昵称
        tv2.setText(nickname);

        if (vipLevel > 0) {
            miv2.setVisibility(View.VISIBLE);
            miv2.setImageDrawable(UserViewUtils.getBadgeDrawable(context, 2, vipLevel));
        } else {
            miv2.setVisibility(GONE);
        }

        if (nobleLevel > 0) {
            mIv_noble.setVisibility(View.VISIBLE);
            mIv_noble.setImageDrawable(
                    UserViewUtils.getBadgeDrawable(context, 5, nobleLevel));
        } else {
            mIv_noble.setVisibility(GONE);
        }


        // Any gt above 0 selects the gt background here, while showJoinMessage reacts only to gt 2
        // or 3.
        if (gt > 0) {
            ll_animator.setBackgroundResource(R.drawable.ic_join_gt);
        } else {
            //需要显示
            switch (vipLevel) {
                case 9:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level9);
                    break;
                case 8:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level8);
                    break;
                case 7:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level7);

                    break;
                case 6:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level6);
                    break;
                case 5:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level5);
                    break;
                case 4:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level4);
                    break;
                case 3:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level3);
                    break;
                case 2:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level2);
                    break;
                case 1:
                case 0:
                    ll_animator.setBackgroundResource(R.drawable.ic_join_level1);
                    break;
                // A level outside 0 to 9 keeps the old drawable and hides the bar.
                default:
                    ll_animator.setVisibility(INVISIBLE);
                    break;
            }

        }


        // The cast holds only while ll_animator's parent is a RelativeLayout; another parent type
        // makes it throw.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) ll_animator.getLayoutParams();

        //设置用户头像
        if (hasUrl) {
            // With gt 2 or 3 the bar keeps a zero left margin; otherwise a negative 15 dp margin
            // pulls it left.
            if (gt == 2 || gt == 3) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = -ShareUtils.dp2px(context, 15.0F);
            }

            ll_animator.setLayoutParams(layoutParams);
            level_image.setVisibility(View.VISIBLE);
            // Both Glide callbacks start the avatar slide, so a failed image load still plays the
            // banner and later reports a finish; with no context no slide starts at all.
            if (getContext() != null) {
                ((RequestBuilder) Glide.with(getContext()).load(iamge.getUrl()).circleCrop())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e, Object model, Target<Drawable> target,
                                    boolean isFirstResource) {
                                startLevel2Animation();
                                // Returning false lets Glide go on with its normal failure
                                // handling for the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Drawable resource, Object model, Target<Drawable> target,
                                    DataSource dataSource, boolean isFirstResoutece) {
                                // Posted so the slide starts after Glide, given false below, has
                                // set the drawable on level_image.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startLevel2Animation();
                                    }
                                });
                                return false;
                            }
                        })
                        .into(level_image);
            }
        } else {
            //设置背景
            layoutParams.leftMargin = 0;
            // Without an image URL the slide starts at once, with the margin reset to 0 and the
            // avatar view hidden.
            startLevel2Animation();
            ll_animator.setLayoutParams(layoutParams);
            level_image.setVisibility(View.GONE);
        }

    }

    /**
     * Schedules the avatar banner: visible at 100 ms, slide to x=0 over 1500 ms, exit code 232 at
     * 3000 ms, then 233 at 4000 ms and the finish code 297 at 4030 ms.
     */
    private void startLevel2Animation() {
        handler.sendEmptyMessageDelayed(301, 100);

        ViewPropertyAnimator.animate(layoutAnniminator).setDuration(1500);
        ViewPropertyAnimator.animate(layoutAnniminator).x(0);

        handler.sendEmptyMessageDelayed(232, 3000);
    }

    /**
     * Appends a batch and starts processQueue only when canPlay is 0, meaning nothing is playing;
     * canPlay is then set to the list's full size. Example: 2 users on an empty list start index 0
     * and set canPlay to 2; the first finish leaves 1 and replays for index 1; the second leaves 0
     * and stops.
     */
    public void enqueueUsers(List<WatchingUserEntity> user) {
        try {
            total++;
            watchingList.addAll(user);
            if (canPlay == 0) {
                processQueue();
            }
            canPlay = watchingList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces playAnimRunnable with a runnable that plays the entry at currentIndex;
     * defaultListener reposts this same runnable for each following entry, and the first run is
     * posted here at once.
     */
    private void processQueue() {
        playAnimRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Past the end of the list the runnable reports a finish itself, which
                    // decrements canPlay and may post the runnable again.
                    if (currentIndex < watchingList.size()) {
                        WatchingUserEntity user = watchingList.get(currentIndex);
                        // Stealth users get the mystery name written into the entity before it is
                        // shown.
                        if (user.isLiveStealth()) {
                            user.setNickname(
                                    context.getResources().getString(R.string.mystery_man));
                        }
                        // The stored image decides the banner: none gives the text banner, type 3
                        // or 5 goes to PlayerActivity, any other type gives the avatar banner,
                        // with hasUrl true only for a non-empty URL.
                        UserImageEntity iamge = ShareUtils.getUserImage(getContext(), user.getUiid());
                        if (iamge != null) {
                            if (iamge.getAnitype() == 3 || iamge.getAnitype() == 5) {
                                // For types 3 and 5 this view schedules no finish of its own, and
                                // with a context that is not a PlayerActivity nothing is shown.
                                if (context instanceof PlayerActivity) {
                                    ((PlayerActivity) context).showJoinAnimation(iamge, user);
                                }
                            } else {
                                showUserJoin(
                                        iamge, user.getNickname(), user.getVip_level(),
                                        !TextUtils.isEmpty(iamge.getUrl()), user.getGt(), user.getNoble_level());
                            }
                        } else {
                            showJoinMessage(user.getVip_level(), user.getNickname(), user.getGt(), user.getNoble_level());
                        }
                        // Advanced only after a dispatch that did not throw, so the next run reads
                        // the following entry.
                        currentIndex++;
                    } else {
                        listener.onAnimationFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        post(playAnimRunnable);
    }

    /**
     * Callback for the end of one entry; each handler chain's last step and the gift set's end
     * call it once.
     */
    public interface AnimationListener {
        /**
         * 控件的动效播放完后调用
         */
        void onAnimationFinished();
    }

    /**
     * Holds the view through a SoftReference so pending delayed messages do not keep it strongly
     * reachable; once the reference is cleared, messages are dropped.
     */
    protected static class AnimHandler extends Handler {
        private SoftReference<JoinAnimationView> viewRef;

        public AnimHandler(JoinAnimationView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final JoinAnimationView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Codes form chains of three: an exit code slides the banner to x=-850 over 1000 ms
            // and posts the jump code after 1000 ms; the jump code moves it to x=1200 in 3 ms and
            // posts the finish code after 30 ms; the finish code hides the banner, sets mLayout
            // GONE and calls the listener.
            switch (msg.what) {
                case 300:
                    view.showLevel1();
                    break;
                case 301:
                    view.showLevel2();
                    break;

                // Avatar banner chain: 232, then 233, then 297.
                case 232:
                    ViewPropertyAnimator.animate(view.layoutAnniminator).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layoutAnniminator).x(-850);
                    view.handler.sendEmptyMessageDelayed(233, 1000);
                    break;
                case 233:
                    ViewPropertyAnimator.animate(view.layoutAnniminator).setDuration(3);
                    ViewPropertyAnimator.animate(view.layoutAnniminator).x(1200);
                    view.handler.sendEmptyMessageDelayed(297, 30);
                    break;
                case 297:
                    view.layoutAnniminator.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();

                    break;
                // Text banner chains: 190, 222, 227; 191, 223, 228; 192, 224, 229; 193, 225, 230;
                // 194, 226, 231; 291, 293, 295; 292, 294, 296. Each does the same three steps on
                // layout.
                case 190:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(222, 1000);
                    break;
                case 222:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(227, 30);
                    break;
                case 227:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                case 191:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(223, 1000);
                    break;
                case 223:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(228, 30);
                    break;
                case 228:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                case 192:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(224, 1000);
                    break;
                case 224:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(229, 30);
                    break;
                case 229:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                case 193:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(225, 1000);
                    break;
                case 225:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(230, 30);
                    break;
                case 230:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                case 194:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(226, 1000);
                    break;
                case 226:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(231, 30);
                    break;
                case 231:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                case 291:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(293, 1000);
                    break;
                case 293:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(295, 30);
                    break;
                case 295:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                case 292:
                    ViewPropertyAnimator.animate(view.layout).setDuration(1000);
                    ViewPropertyAnimator.animate(view.layout).x(-850);
                    view.handler.sendEmptyMessageDelayed(294, 1000);
                    break;
                case 294:
                    ViewPropertyAnimator.animate(view.layout).setDuration(3);
                    ViewPropertyAnimator.animate(view.layout).x(1200);
                    view.handler.sendEmptyMessageDelayed(296, 30);
                    break;
                case 296:
                    view.layout.setVisibility(View.INVISIBLE);
                    view.mLayout.setVisibility(View.GONE);
                    view.listener.onAnimationFinished();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Drives the queue: each finish decrements canPlay and, while entries remain, reposts
     * playAnimRunnable. A count that drops below 1 is reset to 0, which marks the view idle for
     * enqueueUsers.
     */
    private AnimationListener defaultListener = new AnimationListener() {
        @Override
        public void onAnimationFinished() {
            canPlay--;
            if (canPlay > 0) {
                JoinAnimationView.this.postDelayed(playAnimRunnable, 200); //为了动画效果，延长200然后继续显示
            } else {
                // Also returns a count that went negative, such as after a finish with nothing
                // pending, to 0.
                canPlay = 0;
            }
        }
    };

    /**
     * Returns the same defaultListener instance on every call.
     */
    public AnimationListener getJoinAnimationViewListener() {
        return defaultListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //解绑EventBus
        EventBus.getDefault().unregister(this);
        //释放动画
        if (animatorSet != null) {
            // Listeners are removed before cancel because AnimatorSet.cancel() also calls
            // onAnimationEnd, which would report a finish and advance the queue after detach.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            // Nulling makes startSlideAnimation build a new set, with positions from the then
            // current width, for the next gift.
            animatorSet = null;
        }
    }


    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Runs on the main thread, so the gift banner views are touched on the UI thread; only code 45
     * with a GiftAction payload is handled, and every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {

        //如果要是空则不接收消息
        if (event == null || event.getObject() == null) {
            return;
        }
        if (event.getWhat() == 45) { // 直播间进场消息
            if (event.getObject() instanceof GiftAction) {
                showGiftJoin((GiftAction) event.getObject());
            }
        }
    }
}
