/*
 * Shows a bottom-anchored profile sheet for a user in a live or video player and wires its buttons
 * to follow, report, manage, chat and fan-group actions. A caller enters through showUserInfo,
 * which goes to loadIdentifyThenShow; that may first fetch identify data and then always ends in
 * showUserInfoDetail. showUserInfoDetail loads the full profile over the network, shows the
 * dialog, picks one of three layouts, and fills the views from the response. The follow toggle is
 * wired in bindFollowButton. Click handlers share the videoEntity, accountManager, activity and
 * actionListener fields, so setActionListener should be called before the sheet's buttons are
 * used.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.UserInfoFanEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.live_new.IdentifyEntity;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.IntCallback;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.live.listener.LiveActionListener;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.NetCallbacks;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Dialog whose content view is chosen and filled only after the profile request returns, so it has
 * no layout until showUserInfoDetail's callback runs.
 */
public class UserInfoDialog extends Dialog {

    /**
     * Video the sheet was opened for, replaced on each showUserInfoDetail call; later clicks read
     * it for the manager dialog and the live check before sending a message.
     */
    private VideoEntity2 videoEntity;

    /**
     * Local account prefs, used to compare the signed-in user name with the shown user and to read
     * the fan club control key.
     */
    private UserPrefs accountManager;
    /**
     * Set only through setActionListener and separate from the actionListener parameters of the
     * show methods; bindFollowButton and the delayed send-message runnable use this field, not the
     * parameter.
     */
    private LiveActionListener actionListener;
    /**
     * Host activity, used to tag requests, to check isFinishing before filling views, for
     * resources and strings, and as the PlayerActivity target of the private chat button.
     */
    private Activity activity;

    /**
     * The context is cast to Activity, so it must be an Activity or construction throws
     * ClassCastException.
     */
    public UserInfoDialog(Context context) {
        super(context, R.style.FullScreenUserInfoDialog);
        this.activity = (Activity) context;
        accountManager = UserPrefs.getInstance(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

    }


    /**
     * Resizes and anchors the window after super.show(), because the window attributes are only
     * applied to an attached window here; the slide animation is set on every show.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // In portrait the sheet spans the full screen width and sits at the bottom.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                attributes.width = activity.getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
            } else {
                // In landscape heightPixels is the short side, so the sheet becomes a side panel
                // at the bottom-end corner; for example, on a 1920x1080 landscape screen the width
                // is 1080 and the right 1080 pixels are covered.
                attributes.width = activity.getResources().getDisplayMetrics().heightPixels;
                window.setGravity(Gravity.END | Gravity.BOTTOM);
            }
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    /**
     * Public entry point that passes every argument unchanged to loadIdentifyThenShow.
     */
    public void showUserInfo(final WeakReference<Activity> activityRef, final VideoEntity2 entity2, final String uname, final boolean fanGroupActive,
                             boolean reportEnable, boolean chatEnable, final NetCallbacks netCallbacks, final LiveActionListener actionListener, final int followState,
                             final IntCallback followCallback, boolean showIdentify, final boolean isShowCancel) {
        loadIdentifyThenShow(activityRef, entity2, uname, fanGroupActive, reportEnable, chatEnable, netCallbacks, actionListener, followState, followCallback, showIdentify, isShowCancel);
    }

    /**
     * Chooses whether identify data is needed before the profile; when showIdentify is false it
     * skips the extra request and passes a null IdentifyEntity on.
     */
    public void loadIdentifyThenShow(final WeakReference<Activity> activityRef, final VideoEntity2 entity2, final String uname, final boolean fanGroupActive,
                                     boolean reportEnable, boolean chatEnable, final NetCallbacks netCallbacks, final LiveActionListener actionListener, final int followState,
                                     final IntCallback followCallback, boolean showIdentify, final boolean isShowCancel) {
        if (showIdentify) {
            // Tagged with the host activity so requests can be cancelled by that tag together with
            // the activity's other calls.
            PostRequest request = (PostRequest) OkGo.post(ApiUrls.identifyUrl).tag(activity);
            request.params("name", uname, new boolean[0])
                    .params("vid", entity2.getVid(), new boolean[0])
                    .executeLotus(new f<IdentifyEntity>() {
                        @Override
                        public void onSuccess(Response<IdentifyEntity> response) {
                            // Only onSuccess goes on to the detail step; when this request fails
                            // the error toast is shown and the sheet never opens.
                            showUserInfoDetail(activityRef, entity2, uname, fanGroupActive, reportEnable, chatEnable, netCallbacks, actionListener, followState, followCallback, showIdentify, isShowCancel, response.body());
                        }

                        @Override
                        protected boolean enableErrorToast() {
                            return true;
                        }
                    });
        } else {
            // A null identifyEntity here means the mystery layout can never be chosen, because
            // showUserInfoDetail requires it to be non-null.
            showUserInfoDetail(activityRef, entity2, uname, fanGroupActive, reportEnable, chatEnable, netCallbacks, actionListener, followState, followCallback, showIdentify, isShowCancel, null);
        }
    }

    /**
     * Fetches the user's full profile, then shows the dialog, picks a layout and binds every view
     * and click handler inside the response callback. Views are looked up only after
     * setContentView, so any change in order must keep setContentView ahead of the findViewById
     * calls.
     */
    public void showUserInfoDetail(final WeakReference<Activity> activityRef, VideoEntity2 entity2, final String uname, final boolean fanGroupActive,
                                   boolean reportEnable, boolean chatEnable, final NetCallbacks netCallbacks, final LiveActionListener actionListener, final int followState,
                                   final IntCallback followCallback, boolean showIdentify, final boolean isShowCancel, final IdentifyEntity identifyEntity) {
        videoEntity = entity2;
        final VideoEntity2 video = entity2;
        // True when the shown user is the owner of the video; this is the viewed profile's role,
        // not whether the viewer is looking at themselves.
        boolean self = uname.equals(videoEntity.getName());
        // Name of the local account; it is compared with uname and the video owner to decide which
        // actions the viewer gets.
        final String userId = UserPrefs.getInstance(getContext()).getUserName();

        ApiClient.getUserFullInfo(activity, uname, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                final UserFullEntity fullEntity = response.body();
                // Nothing is bound when the host is closing or the body is null, so the dialog
                // stays hidden in that case.
                if (activity.isFinishing() || fullEntity == null) {
                    return;
                }
                final User user = fullEntity.getUser();
                //预先保存用户信息到缓存中
                ChatUserUtil.saveUserinfoToCache(user);

                //直接显示视图
                show();

                boolean fullInfo = true;
                // The reduced mystery layout is used only when all of these hold: the shown user
                // is not the video owner, has live_stealth set, identify was requested, the
                // identify response exists, and it says the user is not yet identified.
                if (!self && user.isLive_stealth() && showIdentify && identifyEntity != null && !identifyEntity.isIdentify()) {
                    fullInfo = false;
                    setContentView(R.layout.dialog_msytery_man_layout);
                    TextView tvIdentify = findViewById(R.id.tv_identify);
                    // The identify button appears only if the server allows identify and the
                    // viewer is not the shown user; INVISIBLE in the other branch keeps its space
                    // in the layout.
                    if (identifyEntity.isAvailable() && !userId.equals(uname)) {
                        tvIdentify.setVisibility(View.VISIBLE);
                        tvIdentify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // Paid identify request using the price from the identify
                                // response; the dialog is closed first and reopened on success.
                                DialogUtils2.requestIdentify(activity, uname, video.getVid(), identifyEntity.getPrice(), new f<String>() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // An empty body is treated as no result, so nothing is
                                        // shown or reloaded.
                                        if (TextUtils.isEmpty(response.body())) {
                                            return;
                                        }
                                        ToastUtils.show(activity, R.string.operate_success);
                                        // Reloads with showIdentify set to false, which skips the
                                        // identify request and therefore the mystery layout, so
                                        // the full profile is shown after a successful identify.
                                        loadIdentifyThenShow(activityRef, video, uname, fanGroupActive, reportEnable, chatEnable, netCallbacks, actionListener, followState, followCallback, false, isShowCancel);
                                    }

                                    @Override
                                    public void onLotusError(int code, String msg) {
                                        super.onLotusError(code, msg);
                                        // Error code 19009 opens the recharge dialog in addition
                                        // to the default error handling from super.
                                        if (code == 19009) {
                                            DialogUtils2.showRechargeDialog(activity, false, false);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        tvIdentify.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Noble level 5 or higher gets the VIP layout; the level-specific decoration
                    // below is applied only for 5, 6 and 7, so higher levels keep the layout's
                    // default look with the icon visible.
                    if (user.getNoble_level() >= 5) {
                        setContentView(R.layout.dialog_vip_full_user_info_layout);
                        View bgHead = findViewById(R.id.live_vip_head_bg);
                        View strokeTV = findViewById(R.id.tv_head_stroke);
                        ImageView livingHeadStoke = findViewById(R.id.live_vip_head_stoke);
                        ImageView viconView = findViewById(R.id.live_guanv);
                        viconView.setVisibility(View.VISIBLE);
                        // Level 5 uses the text stroke around the head; levels 6 and 7 hide it and
                        // use an image stroke instead, each with its own background and icon.
                        switch (user.getNoble_level()) {
                            case 5:
                                bgHead.setBackgroundResource(R.drawable.ic_vip_head_bg5);
                                strokeTV.setVisibility(View.VISIBLE);
                                livingHeadStoke.setVisibility(View.GONE);
                                viconView.setImageResource(R.drawable.ic_vip_info5);

                                break;
                            case 6:
                                bgHead.setBackgroundResource(R.drawable.ic_vip_head_bg6);
                                strokeTV.setVisibility(View.GONE);
                                livingHeadStoke.setImageResource(R.drawable.ic_vip_head_bg_king);
                                livingHeadStoke.setVisibility(View.VISIBLE);
                                viconView.setImageResource(R.drawable.ic_vip_info6);
                                break;

                            case 7:
                                bgHead.setBackgroundResource(R.drawable.ic_vip_emperor_head_bg);
                                strokeTV.setVisibility(View.GONE);
                                livingHeadStoke.setImageResource(R.drawable.ic_emperor);
                                viconView.setImageResource(R.drawable.ic_vip_info7);
                                livingHeadStoke.setVisibility(View.VISIBLE);
                                break;
                        }

                    } else {
                        setContentView(R.layout.dialog_new_full_user_info_layout);
                    }
                }

                // Each of the three layouts needs a view with this id, because the result is used
                // without a null check.
                Button btnCancel = (Button) findViewById(R.id.btn_cancel_micphone);
                if (isShowCancel) {
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            actionListener.cancelMicphone();
                        }
                    });
                } else {
                    btnCancel.setVisibility(View.GONE);
                }

                // the mystery layout has no detail views to fill
                if (!fullInfo) {
                    return;
                }


                MyUserPhoto userPortrait = (MyUserPhoto) findViewById(R.id.live_user_portrait);
                ImageView fanvImg = findViewById(R.id.live_guanv);
                TextView userNameTv = (TextView) findViewById(R.id.user_name_tv);

                //user level & sex
                TextView user_level_sex = (TextView) findViewById(R.id.user_level_sex);
                TextView userLevel = (TextView) findViewById(com.scmagic.footish.R.id.user_level_tv);
                ImageView userLevelVip = (ImageView) findViewById(com.scmagic.footish.R.id.user_vip_level_iv);
                TextView locationTv = (TextView) findViewById(R.id.location_tv);
                TextView videoTitleTv = (TextView) findViewById(R.id.video_title_tv);
                TextView videoClassifyTv = (TextView) findViewById(R.id.video_title_classify);
                TextView actionIv = (TextView) findViewById(R.id.player_action_btn);
                TextView userTitleTv = (TextView) findViewById(R.id.user_title_tv);
                ImageView userAnchorLevel = (ImageView) findViewById(R.id.user_anchor_level_iv);
                TextView functionTag = (TextView) findViewById(R.id.tv_user_union_name);//公会

                TextView tvConstellation = (TextView) findViewById(R.id.user_constellation_new_tv);
                ImageView ivNobleLevel = findViewById(R.id.user_noble_level_new_iv);
                //粉丝团部分
                ViewGroup fansGroupLayout = findViewById(R.id.fans_group_layout);
                ImageView ivFansLevel = findViewById(R.id.ic_fans_level);
                TextView tvFansGroupName = findViewById(R.id.tv_fans_group_name);


                // Closes this sheet and opens the manager dialog for the shown user against the
                // current videoEntity.
                View.OnClickListener anchorManger = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 管理员
                        dismiss();
                        DialogUtils2.showManagerDialog(activityRef, user.getName(), fanGroupActive, netCallbacks, videoEntity, actionListener);
                    }
                };


                // Reports the video when the shown user owns it; otherwise it reports the user.
                View.OnClickListener reportListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 举报
                        if (uname != null && uname.equals(video.getName())) {
                            actionListener.reportVideo(video.getVid());
                        } else {
                            actionListener.reportUser(uname);
                        }
                    }
                };

                // Action button rules: the video owner as viewer always gets manager; a viewer
                // that actionListener.isManager reports as manager gets report on the owner's
                // profile and manager on anyone else; any other viewer gets manager only if
                // ShareUtils.isManager says the current user is a manager, and report otherwise.
                if (userId.equals(entity2.getName())) {
                    actionIv.setText(R.string.anchor_manager);
                    actionIv.setOnClickListener(anchorManger);
                } else {

                    // Uses the actionListener parameter, so it must be non-null when called.
                    if (actionListener.isManager(userId, entity2.getName())) {
                        if (uname != null && uname.equals(video.getName())) {
                            actionIv.setText(R.string.report);
                            actionIv.setOnClickListener(reportListener);
                        } else {
                            actionIv.setText(R.string.anchor_manager);
                            actionIv.setOnClickListener(anchorManger);
                        }

                    } else {
                        // Uses activityRef.get() and YZBApplication.getCurrentUser(), so both must
                        // be available when the profile is shown.
                        if (ShareUtils.isManager(activityRef.get(), YZBApplication.getCurrentUser().getName())) {
                            actionIv.setText(R.string.anchor_manager);
                            actionIv.setOnClickListener(anchorManger);
                        } else {
                            actionIv.setText(R.string.report);
                            actionIv.setOnClickListener(reportListener);
                        }
                    }

                }


                // The title chip is hidden when the name is empty; otherwise its background comes
                // from the user's title colour.
                if (TextUtils.isEmpty(user.getTitle_name())) {
                    userTitleTv.setVisibility(View.GONE);
                } else {
                    userTitleTv.setVisibility(View.VISIBLE);
                    userTitleTv.setBackground(UserViewUtils.getTitleBackground(getContext(), user.getTitle_color()));
                    userTitleTv.setText(user.getTitle_name());
                }

                userLevel.setVisibility(View.VISIBLE);
                UserViewUtils.setUserBadge(userLevel, 1, user.getLevel());

                userLevelVip.setVisibility(View.VISIBLE);
                UserViewUtils.setUserBadge(userLevelVip, 2, user.getVip_level());
                // The avatar and the vip-based icon visibility are set only when the layout has a
                // portrait view.
                if (userPortrait != null) {
                    UserViewUtils.loadAvatar(getContext(), user.getLogourl(), userPortrait);
                    if (user.getVip() > 0) {
                        fanvImg.setVisibility(View.VISIBLE);
                    } else {
                        fanvImg.setVisibility(View.GONE);
                    }
                }
                // A positive noble level replaces the icon image with the noble badge and forces
                // it visible, overriding the vip check above.
                if (user.getNoble_level() > 0) {
                    fanvImg.setImageDrawable(UserViewUtils.getBadgeDrawable(activity, 8, user.getNoble_level()));
                    fanvImg.setVisibility(View.VISIBLE);
                }

                userNameTv.setText(UserViewUtils.getStringOrDefault(getContext(), user.getName(), user.getNickname()));

                UserViewUtils.setGenderAgeBadge(user_level_sex, user.getGender(), user.getBirthday());

                // Location falls back in order: aclocation, then location, then the china string
                // resource.
                if (!TextUtils.isEmpty(user.getAclocation())) {
                    locationTv.setText(user.getAclocation());
                } else {
                    if (TextUtils.isEmpty(user.getLocation())) {
                        locationTv.setText(R.string.china);
                    } else {
                        locationTv.setText(user.getLocation());
                    }
                }

                // The video title is shown only on the owner's profile when the title is
                // non-empty; otherwise the signature, or a hint string when the signature is
                // empty.
                if (uname != null && uname.equals(video.getName()) && !TextUtils.isEmpty(video.getTitle())) {
                    videoTitleTv.setText(video.getTitle());
                } else {
                    videoTitleTv.setText(TextUtils.isEmpty(user.getSignature()) ? getContext().getString(R.string.hint_signature) : user.getSignature());
                }
                // The topic is wrapped in hash marks, so topic "abc" shows as "#abc#"; if the
                // condition fails the view keeps whatever text the layout gave it.
                if (uname != null && uname.equals(video.getName()) && !TextUtils.isEmpty(video.getTopicTitle())) {
                    videoClassifyTv.setText("#" + video.getTopicTitle() + "#");
                }
                // Both branches fill the same views (guild tag, noble badge, certification,
                // constellation, anchor level) and differ only in order, so a change to one
                // usually needs the same change in the other.
                if(self){

                    TextView cert=findViewById(R.id.official_cert_level_name);
                    UserViewUtils.setCertificationLabel(getContext(),cert,user.getCertification());
                    functionTag.setVisibility(View.VISIBLE);
                    if (user.getGuild_tag() != null && !TextUtils.isEmpty(user.getGuild_tag().getName())) {
                        functionTag.setText(user.getGuild_tag().getName());

                        if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                            try {
                                // The level is put in front of the name and bolded, so level "3"
                                // with name "abc" shows "3abc" with only "3" in bold; if building
                                // the span throws, the plain name set above stays.
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(user.getGuild_tag().getLevel() + user.getGuild_tag().getName());
                                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getGuild_tag().getLevel().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                functionTag.setText(spannableStringBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Tag types 0 to 3 each pick a coloured background; any other type keeps
                        // the layout's default background.
                        if (user.getGuild_tag().getType() == 0) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
                        } else if (user.getGuild_tag().getType() == 1) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
                        } else if (user.getGuild_tag().getType() == 2) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
                        } else if (user.getGuild_tag().getType() == 3) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
                        }
                    } else {
                        functionTag.setVisibility(View.GONE);
                    }
                    UserViewUtils.setUserBadge(ivNobleLevel, 5, user.getNoble_level());

                    UserViewUtils.setTextOrHide(tvConstellation, user.getBirthday());
                    UserViewUtils.setUserBadge(userAnchorLevel, 3, user.getAnchor_level());
                }else {
                    functionTag.setVisibility(View.VISIBLE);
                    if (user.getGuild_tag() != null && !TextUtils.isEmpty(user.getGuild_tag().getName())) {
                        functionTag.setText(user.getGuild_tag().getName());

                        if (!TextUtils.isEmpty(user.getGuild_tag().getLevel())) {
                            try {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(user.getGuild_tag().getLevel() + user.getGuild_tag().getName());
                                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getGuild_tag().getLevel().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                functionTag.setText(spannableStringBuilder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        if (user.getGuild_tag().getType() == 0) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
                        } else if (user.getGuild_tag().getType() == 1) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
                        } else if (user.getGuild_tag().getType() == 2) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
                        } else if (user.getGuild_tag().getType() == 3) {
                            functionTag.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
                        }
                    } else {
                        functionTag.setVisibility(View.GONE);
                    }
                    UserViewUtils.setUserBadge(ivNobleLevel, 5, user.getNoble_level());

                    TextView cert=findViewById(R.id.official_cert_level_name);
                    UserViewUtils.setCertificationLabel(getContext(),cert,user.getCertification());
                    UserViewUtils.setTextOrHide(tvConstellation, user.getBirthday());
                    UserViewUtils.setUserBadge(userAnchorLevel, 3, user.getAnchor_level());
                }


                TextView userIdTv = (TextView) findViewById(R.id.user_id_tv);
                userIdTv.setText("ID:" + user.getName());
                TextView userVideo = (TextView) findViewById(R.id.user_video_tv);
                // This view shows the getSendecoin value, turned into a string.
                userVideo.setText(String.valueOf(user.getSendecoin()));
                TextView userFans = (TextView) findViewById(R.id.user_fans_tv);
                userFans.setText(String.valueOf(user.getFans_count()));
                TextView userfollowing = (TextView) findViewById(R.id.user_follower_tv);
                userfollowing.setText(String.valueOf(user.getFollow_count()));


                View homePageTv = findViewById(R.id.home_page_tv);
                View userPriChatTv = findViewById(R.id.user_private_chat_tv);
                View playerSendManTv = findViewById(R.id.user_post_tv);

                // On the viewer's own profile the operation row and its divider are removed.
                if (accountManager.getUserName().equals(user.getName())) {
                    findViewById(R.id.player_user_operation_ll).setVisibility(View.GONE);
                    findViewById(R.id.player_user_divider).setVisibility(View.GONE);
                }

                homePageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserViewUtils.openUserCenter(activity, user.getName());
                    }
                });
                // Needs a non-empty new_imuser to start a chat; the host activity is cast to
                // PlayerActivity, so the dialog must be created from one for this click to work.
                userPriChatTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(user.getNew_imuser())) {
                            ToastUtils.show(activity, R.string.other_chat_error);
                        } else {
                            ((PlayerActivity) activity).startChat(user.getNew_imuser(), user.getNickname());
                            dismiss();
                        }
                    }
                });


                playerSendManTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sending a message is allowed only while the video is live (living == 1)
                        // or when chatEnable is set; otherwise the click does nothing.
                        if (videoEntity.getLiving() == 1 || chatEnable) {
                            LogUtils2.onEvent("player_send_user_message");
                            dismiss();

                            // The message call waits 100 ms after dismiss; a stealth user is
                            // addressed by the mystery string instead of their nickname.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String nickName = user.isLive_stealth() ? activity.getString(R.string.mystery_man) : user.getNickname();
                                    UserInfoDialog.this.actionListener.sendMessage(0L, user.getName(), nickName);
                                }
                            }, 100);
                        }
                    }

                });

                // The vid is passed only on the video owner's profile; an empty vid tells
                // bindFollowButton not to fire the follow events on actionListener.
                if (self) {
                    bindFollowButton(user, videoEntity.getVid(), followCallback);
                } else {
                    bindFollowButton(user, "", followCallback);
                }

                // The fan group row shows only when the fan club control pref is set and the
                // profile has a fan group name; otherwise it is INVISIBLE so it keeps its space.
                if (!TextUtils.isEmpty(accountManager.getString("key_fans_club_control"))
                        && !TextUtils.isEmpty(fullEntity.getFansGroupName())) {
                    fansGroupLayout.setVisibility(View.VISIBLE);
                    tvFansGroupName.setText(fullEntity.getFansGroupName());
                    UserViewUtils.setFanLevelIcon(fullEntity.getFansGroupLevel(), ivFansLevel);
                    fansGroupLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fan-group event is posted only when the viewer is not already in
                            // an active fan group and is not the shown user; the event carries the
                            // user's logo, nickname and name.
                            if (!fanGroupActive && !userId.equals(uname)) {
                                UserInfoFanEntity fanEntity = new UserInfoFanEntity();
                                fanEntity.setLogoUrl(user.getLogourl());
                                fanEntity.setNickName(user.getNickname());
                                fanEntity.setUserNum(user.getName());
                                EventBusMessage eventBusMessage = new EventBusMessage(55);
                                eventBusMessage.setObject(fanEntity);
                                EventBus.getDefault().post(eventBusMessage);
                            }
                        }
                    });
                } else {
                    fansGroupLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Binds the follow text and its toggle to user.getFollowed(), updating the local flag, the
     * text, the colour, the callback and the fans count after each successful server change. It
     * must run after setContentView, since it looks up views from the current layout.
     */
    private void bindFollowButton(final BaseUserEntity user, final String vid, final IntCallback callback) {
        final TextView userFollowTv = (TextView) findViewById(R.id.user_follow_status_tv);
        final TextView action_btn = (TextView) findViewById(R.id.player_action_btn);
        final TextView userFans = (TextView) findViewById(R.id.user_fans_tv);
        // A followed value of 1 means followed; any other value is shown as not followed.
        if (user.getFollowed() == 1) {
            //播放，关注状态
            userFollowTv.setText(activity.getString(R.string.followed));
            userFollowTv.setTextColor(activity.getResources().getColor(R.color.color_3));
        } else {
            //播放，未关注状态
            userFollowTv.setText(activity.getString(R.string.follow_plus));
            userFollowTv.setTextColor(activity.getResources().getColor(R.color.colorRed1));
        }
        // On the viewer's own profile the follow text is hidden and the action button becomes
        // INVISIBLE, which overrides the manager/report setup done earlier.
        if (accountManager.getUserName().equals(user.getName())) {
            userFollowTv.setVisibility(View.GONE);
            action_btn.setVisibility(View.INVISIBLE);
        }
        // The current followed flag is read at click time, so repeated clicks alternate between
        // unfollow and follow as each call succeeds.
        userFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getFollowed() == 1) {
                    ApiClient.unfollow(activity, user.getName(), vid, new f<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            // The UI and the flag change only when the body is non-null and
                            // getData() is true; a failed result leaves everything unchanged.
                            if (entity != null && entity.getData()) {
                                userFollowTv.setText(activity.getString(R.string.follow_plus));
                                user.setFollowed(0);
                                if (callback != null) {
                                    callback.accept(0);
                                }
                                userFollowTv.setTextColor(activity.getResources().getColor(R.color.colorRed1));
                                // onUnfollowed goes to the actionListener field, so
                                // setActionListener must have been called when a non-empty vid is
                                // used.
                                if (!TextUtils.isEmpty(vid)) {
                                    actionListener.onUnfollowed();
                                }
                                try {
                                    // The fans count is updated from the displayed text, so "12"
                                    // becomes "11"; text that does not parse is caught and the
                                    // count stays as it is.
                                    userFans.setText("" + (Integer.parseInt(userFans.getText().toString()) - 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onLotusError(int code, String msg) {
                            super.onLotusError(code, msg);
                            NetErrorHandler.handleError(msg);
                        }
                    });

                } else {
                    ApiClient.followUser(activity, user.getName(), vid, new f<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity entity = response.body();
                            // Mirrors the unfollow branch: text, colour, callback value 1, flag, a
                            // success toast, then the fans count plus one, so "12" becomes "13".
                            if (entity != null && entity.getData()) {
                                userFollowTv.setText(activity.getString(R.string.followed));
                                userFollowTv.setTextColor(activity.getResources().getColor(R.color.color_3));
                                if (callback != null) {
                                    callback.accept(1);
                                }
                                user.setFollowed(1);
                                ToastUtils.show(activity, R.string.msg_follow_success);
                                // onFollowed goes to the actionListener field and fires only when
                                // a vid was passed, that is on the video owner's profile.
                                if (!TextUtils.isEmpty(vid)) {
                                    actionListener.onFollowed();
                                }
                                try {
                                    userFans.setText("" + (Integer.parseInt(userFans.getText().toString()) + 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLotusError(int code, String msg) {
                            super.onLotusError(code, msg);
                            NetErrorHandler.handleError(msg);
                        }
                    });
                }
            }
        });
    }


    /**
     * Sets the listener that bindFollowButton and the delayed send-message action use; it is
     * separate from the listener passed to showUserInfo.
     */
    public void setActionListener(LiveActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
