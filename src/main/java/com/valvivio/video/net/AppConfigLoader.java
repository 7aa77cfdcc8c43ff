package com.valvivio.video.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.BannerInfoEntity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.serverparam.LikePicEntity;
import com.valvivio.video.bean.serverparam.ServerParam;
import com.valvivio.video.bean.serverparam.SplashScreen;
import com.valvivio.video.bean.serverparam.SwitchListEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.mvp.event.LoadThemeIconEvent;
import com.valvivio.video.net.stmodel.StModelDownloader;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 应用配置参数加载器
 */

public class AppConfigLoader {

    /**
     * 关注用户
     *
     * @param followed true 关注，false 取消关注
     */
    public static void followUser(Context context, final String userId, boolean followed, final View button) {
        // The button stays disabled while the request is in flight and is re-enabled in onFinish.
        // This blocks repeated taps from sending duplicate requests.
        if (button != null) {
            button.setEnabled(false);
        }
        final int followSuccessId = followed ? R.string.msg_follow_success : R.string.msg_unfollow_success;
        final int followFailedId = followed ? R.string.msg_follow_failed : R.string.msg_unfollow_failed;
        if (followed) {
            ApiClient.follow(context, userId, "", new com.lzy.okgo.b.f<DataEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                    DataEntity dataEntity = response.c();
                    // The local follow count changes by one only when the server data is true. A
                    // false or missing result changes nothing and shows no toast.
                    if (dataEntity != null && dataEntity.getData()) {
                        ToastUtils.showToast(context, followSuccessId);
                        YZBApplication.getCurrentUser().setFollow_count(YZBApplication.getCurrentUser().getFollow_count() + 1);
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    ToastUtils.showToast(context, followFailedId);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (button != null) {
                        button.setEnabled(true);
                    }
                }
            });
        } else {
            ApiClient.unfollow(context, userId, "", new com.lzy.okgo.b.f<DataEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                    DataEntity dataEntity = response.c();
                    if (dataEntity != null && dataEntity.getData()) {
                        ToastUtils.showToast(context, followSuccessId);
                        // Unfollowing decrements the local count by one, without re-reading it
                        // from the server.
                        YZBApplication.getCurrentUser().setFollow_count(YZBApplication.getCurrentUser().getFollow_count() - 1);
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    ToastUtils.showToast(context, followFailedId);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (button != null) {
                        button.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Like followUser, but it takes no button and, on a true server result, forwards the same
     * response to the given callback. On an error or a false result the callback is never called.
     */
    public static void followUserWithCallback(Context context, final String userId, boolean followed, final com.lzy.okgo.b.f<DataEntity> callback) {
        final int followSuccessId = followed ? R.string.msg_follow_success : R.string.msg_unfollow_success;
        final int followFailedId = followed ? R.string.msg_follow_failed : R.string.msg_unfollow_failed;
        if (followed) {
            ApiClient.follow(context, userId, "", new com.lzy.okgo.b.f<DataEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                    DataEntity dataEntity = response.c();
                    if (dataEntity != null && dataEntity.getData()) {
                        ToastUtils.showToast(context, followSuccessId);
                        YZBApplication.getCurrentUser().setFollow_count(YZBApplication.getCurrentUser().getFollow_count() + 1);
                        // The caller is told only after the toast and the local count update have
                        // already happened.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    ToastUtils.showToast(context, followFailedId);
                }
            });
        } else {
            ApiClient.unfollow(context, userId, "", new com.lzy.okgo.b.f<DataEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                    DataEntity dataEntity = response.c();
                    if (dataEntity != null && dataEntity.getData()) {
                        ToastUtils.showToast(context, followSuccessId);
                        YZBApplication.getCurrentUser().setFollow_count(YZBApplication.getCurrentUser().getFollow_count() - 1);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    ToastUtils.showToast(context, followFailedId);
                }
            });
        }
    }

    /**
     * Polls the server for unread messages and stores whether any exist.
     */
    public static void checkNewMessages(Context context) {
        ApiClient.with(context).requestNewMessages(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                MessageNotifyEntity messageNotifyEntity = (MessageNotifyEntity) data;
                handleNewMessages(messageNotifyEntity);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public boolean showSystemErrorToast() {
                return false;
            }

            // A null entity writes nothing. Otherwise the flag is stored, and the show-icon or
            // hide-icon broadcast is sent as the count is above zero or not.
            public void handleNewMessages(MessageNotifyEntity messageNotifyEntity) {
                if (messageNotifyEntity != null) {
                    boolean hasUnread = messageNotifyEntity.getNewMessageCount() > 0;
                    UserPrefs.get(YZBApplication.getInstance()).put("is_ignore_update", hasUnread);
                    context.sendBroadcast(new Intent(hasUnread ? "action_show_new_message_icon" : "action_hide_new_message_icon"));
                }
            }
        });
    }

    /**
     * Fetches the user's asset balances. Missing data leaves both stored balances unchanged and
     * posts no event.
     */
    public static void loadMyAsset(Context context) {
        ApiClient.requestMyAsset(context, new com.lzy.okgo.b.f<MyAssetEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                MyAssetEntity data = response.c();
                if (data == null) return;
                YZBApplication.getPreferenceStore().put("key_param_asset_barley_account", data.getBarley());
                YZBApplication.getPreferenceStore().put("key_param_asset_e_coin_account", data.getEcoin());
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(62));
            }
        });
    }

    /**
     * Fetches the splash screen list and caches it as JSON in UserPrefs.
     */
    public static void loadSplashScreens(Context context) {
        UserPrefs userPrefs = UserPrefs.get(context);
        PostRequest<List<SplashScreen>> request = com.lzy.okgo.OkGo.b(ApiUrls.SPLASH_SCREEN_LIST);
        request.executeLotus(new com.lzy.okgo.b.f<List<SplashScreen>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<SplashScreen>> response) {
                List<SplashScreen> list = response.c();
                // An empty or missing splash list removes the cached JSON, so no earlier splash
                // entries remain.
                if (list == null || list.size() == 0) {
                    userPrefs.remove("key_param_screen_list_json");
                    return;
                }
                String json = JsonUtils.toJson(list);
                userPrefs.put("key_param_screen_list_json", json);
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<List<SplashScreen>> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Starts the banner, gift and server parameter requests, and mirrors the results into
     * UserPrefs. Each request fills its keys independently when its callback runs.
     */
    public static void loadServerParams(final Context context) {

        final UserPrefs userPrefs = UserPrefs.get(context);
        loadCarouselBanners(context);

        // Cleared on every parameter load. Nothing in this method writes it back.
        userPrefs.remove("key_app_recharge_flag");
        // The gift request and the server parameter request below are both started without
        // waiting, so their callbacks can arrive in either order. They write different keys.
        ApiClient.requestGifts("GIFT,CANVAS", new com.lzy.okgo.b.f<GiftAllBean>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GiftAllBean> response) {
                if (response != null) {
                    //缓存礼物数据
                    List<GiftAllBean.GiftsBean> gifts = response.c().getGifts();
                    userPrefs.put("gift_list", JsonUtils.toJson(gifts));
                    userPrefs.put("gift_list_type", JsonUtils.toJson(response.c().getGiftMenu()));
                    userPrefs.put("graffiti_canvas", JsonUtils.toJson(response.c().getCanvas()));
                    if (gifts.size() > 0) {
                        for (int i = 0; i < gifts.size(); i++) {
                            final GiftAllBean.GiftsBean bean = gifts.get(i);
                            if (!TextUtils.isEmpty(bean.audio)) {
                                // Each gift with a non-empty audio value gets its own background
                                // task. Gifts without audio are skipped.
                                BackgroundExecutor.getInstance().execute(() -> cacheGiftAudio(userPrefs, bean));
                            }
                        }
                    }
                }
            }

            private void cacheGiftAudio(UserPrefs userPrefs, GiftAllBean.GiftsBean bean) {
                ShareUtils.cacheGiftAudio(userPrefs, bean.getId(), bean.audio);
            }
        });

        ApiClient.requestServerParams(new com.lzy.okgo.b.g<ServerParam>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ServerParam> response) {
                ServerParam serverParam = response.c();
                // A null parameter object returns before any key is written or removed, so
                // everything stored by an earlier load stays as it was.
                if (serverParam == null) {
                    return;
                }

                // Arrays.toString gives a bracketed, comma-and-space list, so elements 1 and 0 are
                // stored as "[1, 0]". A null array is stored as the text "null".
                userPrefs.put("beauty_switch", Arrays.toString(serverParam.live_beauty_opts));
                userPrefs.put("game_runny_toggle", serverParam.trw_lmt);

                if (!TextUtils.isEmpty(serverParam.getRename_desc())) {
                    userPrefs.put("key_change_user_name", serverParam.getRename_desc());
                } else {
                    userPrefs.remove("key_change_user_name");
                }

                if (!TextUtils.isEmpty(serverParam.getAlipay_switch())) {
                    userPrefs.put("key_param_alipay_switch", serverParam.getAlipay_switch());
                } else {
                    userPrefs.remove("key_param_alipay_switch");
                }

                if (!TextUtils.isEmpty(serverParam.getXiaokabi_url())) {
                    userPrefs.put("key_param_xiaokabi_url", serverParam.getXiaokabi_url());
                } else {
                    userPrefs.remove("key_param_xiaokabi_url");
                }

                if (!TextUtils.isEmpty(serverParam.getUser_certification_url())) {
                    userPrefs.put("key_param_certifacation_url", serverParam.getUser_certification_url());
                } else {
                    userPrefs.remove("key_param_certifacation_url");
                }

                if (!TextUtils.isEmpty(serverParam.getPhone_bind())) {
                    userPrefs.put("key_param_phone_bind", serverParam.getPhone_bind());
                } else {
                    userPrefs.remove("key_param_phone_bind");
                }

                userPrefs.put("ym_android_tag", serverParam.getYm_android_tag());

                List<LikePicEntity> likepiclist = serverParam.getLikepiclist();
                // A null or empty list removes the stored like-image string, so the earlier images
                // are not kept.
                if (likepiclist == null || serverParam.getLikepiclist().size() == 0) {
                    userPrefs.remove("server_like_image_info");
                } else {
                    List<LikePicEntity> picEntityList = serverParam.getLikepiclist();
                    int count = picEntityList.size();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        final LikePicEntity likePicEntity = picEntityList.get(i);
                        final String url = likePicEntity.getUrl();
                        // Each entry is written as "start,end,url", and entries are joined by "|"
                        // with no separator after the last one. For example, two entries give
                        // "s1,e1,u1|s2,e2,u2". The start and end times appear in whatever text
                        // form their getters return.
                        stringBuilder.append(likePicEntity.getStart_time())
                                .append(",")
                                .append(likePicEntity.getEnd_time())
                                .append(",")
                                .append(url);
                        if (i != (count - 1)) {
                            stringBuilder.append("|");
                        }
                        // One background task per image. Caching runs independently of the string
                        // being stored and may finish after put().
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtils.cacheResource(url);
                            }
                        });
                    }
                    userPrefs.put("server_like_image_info", stringBuilder.toString());
                }

                List<GoodsEntity> goodslist = serverParam.getGoodslist();
                List<GoodsEntity> othergoodslist = serverParam.getOthergoodslist();
                // A null or empty goods list removes the stored goods JSON. Nothing is cached for
                // it in that case.
                if (goodslist == null || goodslist.size() <= 0) {
                    userPrefs.remove("key_param_goods_json");
                } else {
                    String goodsJson = JsonUtils.toJson(goodslist);
                    userPrefs.put("key_param_goods_json", goodsJson);
                    int size = goodslist.size();
                    for (int i = 0; i < size; i++) {
                        final String ani = goodslist.get(i).getAni();
                        final String pic = goodslist.get(i).getPic();
                        // Type 0 goods are fetched with cacheResource on a background thread.
                        // Every other type goes through the animation cache calls directly on this
                        // callback's thread, and only those types also cache the pic.
                        if (goodslist.get(i).getType() == 0) {
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtils.cacheResource(ani);
                                }
                            });
                        } else {
                            // Anitype 3 is cached by goods id. Any other non-zero anitype is
                            // cached by its ani string.
                            if (goodslist.get(i).getAnitype() == 3) {
                                ShareUtils.cacheAnimationById(goodslist.get(i).getId(), ani);
                            } else {
                                ShareUtils.cacheAnimation(context, ani);
                            }
                            ShareUtils.cacheAnimation(context, pic);
                        }
                        //获取并存储礼物的进化资源
                        final String evolve_ani = goodslist.get(i).getEvolve_ani();
                        final int evolve_anitype = goodslist.get(i).getEvolve_anitype();
                        if (!TextUtils.isEmpty(evolve_ani)) {
                            if (evolve_anitype == 0) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareUtils.cacheResource(evolve_ani);
                                    }
                                });
                            } else {
                                if (goodslist.get(i).getEvolve_anitype() == 3) {
                                    // Evolve resources are cached under the negated goods id so
                                    // they get a different id from the base animation of the same
                                    // goods, which uses the positive id (for example 12 and -12).
                                    ShareUtils.cacheAnimationById(-goodslist.get(i).getId(), evolve_ani);
                                } else if (evolve_anitype == 5) {
                                    // Type 5 evolve resources use the evolve cache, also keyed by
                                    // the negated goods id.
                                    ShareUtils.cacheEvolveAnimationById(-goodslist.get(i).getId(), evolve_ani);
                                } else {
                                    ShareUtils.cacheAnimation(context, evolve_ani);
                                }
                            }
                        }
                    }
                }

                //缓存新版礼物列表
                if (othergoodslist == null || othergoodslist.size() <= 0) {
                    userPrefs.remove("key_param_new_goods_json");
                } else {
                    String goodsJson = JsonUtils.toJson(othergoodslist);
                    userPrefs.put("key_param_new_goods_json", goodsJson);
                    for (int i = 0; i < othergoodslist.size(); i++) {
                        final GoodsEntity goodsEntity = othergoodslist.get(i);
                        int anitype = goodsEntity.getAnitype();
                        String ani = goodsEntity.getAni();
                        //进化礼物資源存储
                        if (anitype == 5) {
                            // Only type 5 base animations are cached from this list, and they use
                            // the positive id. Other anitypes are stored in the JSON but nothing
                            // is pre-cached for them here.
                            ShareUtils.cacheEvolveAnimationById(goodsEntity.getId(), ani);
                        }
                        //获取并存储礼物的进化资源
                        final String evolve_ani = othergoodslist.get(i).getEvolve_ani();
                        final int evolve_anitype = othergoodslist.get(i).getEvolve_anitype();
                        if (!TextUtils.isEmpty(evolve_ani)) {
                            if (evolve_anitype == 0) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareUtils.cacheResource(evolve_ani);
                                    }
                                });
                            } else {
                                if (evolve_anitype == 3) {
                                    // Same negated-id scheme as the old goods list, so base and
                                    // evolve resources of one entry do not share an id.
                                    ShareUtils.cacheAnimationById(-goodsEntity.getId(), evolve_ani);
                                } else if (evolve_anitype == 5) {
                                    ShareUtils.cacheEvolveAnimationById(-goodsEntity.getId(), evolve_ani);
                                } else {
                                    ShareUtils.cacheAnimation(context, evolve_ani);
                                }
                            }
                        }
                    }
                }

                // The invite, contact, pay, asset, free-user, level, cashout, share and comment
                // values are only refreshed when the goods list is non-empty. If it is empty, the
                // values from an earlier load stay stored, including share and comment JSON, which
                // are removed only inside this branch.
                if (goodslist != null && goodslist.size() > 0) {
                    if (serverParam.getInviteinfo() != null) {
                        userPrefs.put("invite_register_url", serverParam.getInviteinfo().getUrl());
                        userPrefs.put("key_param_invite_title", serverParam.getInviteinfo().getTitle());
                        userPrefs.put("key_param_invite_desc", serverParam.getInviteinfo().getDescription());
                    }

                    if (serverParam.getContactinfo() != null) {
                        userPrefs.put("key_param_contact_info_url", serverParam.getContactinfo().getUrl());
                    }

                    if (serverParam.getPayinfo() != null) {
                        userPrefs.put("key_param_pay_faq_url", serverParam.getPayinfo().getUrl());
                    }

                    if (serverParam.getAssetinfo() != null) {
                        userPrefs.put("key_param_asset_faq_url", serverParam.getAssetinfo().getUrl());
                    }
                    if (serverParam.getFreeuserinfo() != null) {
                        userPrefs.put("key_param_free_user_info_us_url", serverParam.getFreeuserinfo().getUrl());
                    }

                    if (serverParam.getUserlevelinfo() != null) {
                        userPrefs.put("key_param_user_level_info_url", serverParam.getUserlevelinfo().getUrl());
                    }

                    if (serverParam.getCashoutinfo() != null) {
                        userPrefs.put("key_param_user_cashout_info", serverParam.getCashoutinfo().getUrl());
                    }

                    if (serverParam.getShare() == null || serverParam.getShare().size() == 0) {
                        userPrefs.remove("key_param_share_json");
                    } else {
                        String shareList = JsonUtils.toJson(serverParam.getShare());
                        userPrefs.put("key_param_share_json", shareList);
                    }

                    if (serverParam.getAn_comment() == null || serverParam.getAn_comment().size() == 0) {
                        userPrefs.remove("key_param_comment_json");
                    } else {
                        String commentJson = JsonUtils.toJson(serverParam.getAn_comment());
                        userPrefs.put("key_param_comment_json", commentJson);
                    }
                }

                //存储认证
                if (serverParam.getCertification() != null) {
                    String certification = JsonUtils.toJson(serverParam.getCertification());
                    userPrefs.put("key_param_certification", certification);
                }

                SwitchListEntity switchEntity = serverParam.getSwitchlist();
                if (switchEntity != null) {
                    // The server sends the save duration in seconds and it is stored in
                    // milliseconds, so 30 becomes 30000. The 1000L literal makes the product a
                    // long, so a large seconds value cannot overflow int first.
                    userPrefs.put("key_param_switch_save_duration", switchEntity.getSave_duration() * 1000L);
                    // Beauty is enabled only when the flag is exactly 1. If the switch list is
                    // absent, only the save duration is removed and the stored beauty flag keeps
                    // its previous value.
                    userPrefs.put("key_is_live_beauty_enabled", switchEntity.getLive_beauty_enable() == 1);
                } else {
                    userPrefs.remove("key_param_switch_save_duration");
                }

                //记录推荐类型
                if (serverParam.getRecommendtype() != null) {
                    String adtypes = JsonUtils.toJson(serverParam.getRecommendtype());
                    userPrefs.put("key_param_recommend_type", adtypes);
                }

                //存储加密key和iv
                if (!TextUtils.isEmpty(serverParam.getEncrypt_key())) {
                    userPrefs.put("key_encrypt_key", serverParam.getEncrypt_key());
                }
                if (!TextUtils.isEmpty(serverParam.getEncrypt_iv())) {
                    userPrefs.put("key_encrypt_iv", serverParam.getEncrypt_iv());
                }
                //获取礼物连送数量
                List<String> sendQuantityList = serverParam.getGift_quantity();
                // A null or empty list leaves the previously stored quantity string in place,
                // unlike most list-valued keys in this method, which are removed on empty.
                if (sendQuantityList != null && sendQuantityList.size() > 0) {
                    //以","分割存储
                    String sendQuantityString = NumberFormatUtils.join(sendQuantityList, ",");
                    userPrefs.put("key_param_goods_send_quantity", sendQuantityString);
                }

                //缓存用户可选头像动效
                if (serverParam.getUser_image_list() != null && serverParam.getUser_image_list().size() > 0) {
                    String icoConfig = JsonUtils.toJson(serverParam.getUser_image_list());
                    userPrefs.put("key_param_image_json", icoConfig);

                    List<UserImageEntity> imageEntities = serverParam.getUser_image_list();
                    for (int i = 0; i < imageEntities.size(); i++) {
                        UserImageEntity imageEntity = imageEntities.get(i);
                        final String ani = imageEntity.getAni();
                        int anitype = imageEntity.getAnitype();

                        // Anitype 5 goes to the evolve cache and 3 to the id cache, both keyed by
                        // the image id. Type 0 is fetched on a background thread, and any other
                        // type goes through the context-based animation cache.
                        if (anitype == 5) {
                            ShareUtils.cacheEvolveAnimationById(imageEntity.getId(), ani);
                        } else if (anitype == 3) {
                            ShareUtils.cacheAnimationById(imageEntity.getId(), ani);
                        } else if (anitype == 0) {
                            BackgroundExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtils.cacheResource(ani);
                                }
                            });
                        } else {
                            ShareUtils.cacheAnimation(context, ani);
                        }
                    }
                }

                userPrefs.put("key_param_promotion_url", serverParam.getDiamond_share_url());
                userPrefs.put("key_show91_game", serverParam.isShow_game());
                userPrefs.put("key_param_game_room_url", serverParam.getGm_hall_url());
                userPrefs.put("key_game_score_shop", serverParam.getGame_score_shop_url());
                userPrefs.put("key_param_show_full_game", serverParam.isShow_gm_hall());
                userPrefs.put("key_param_agora_app_key", serverParam.getAgora_app_id());
                userPrefs.put("key_param_agora_app_key_pk_mic", serverParam.getIeasy_agora_app_id());
                userPrefs.put("key_solo_active", serverParam.getSolo_active());
                if (!TextUtils.isEmpty(serverParam.getLottery_h5_url())) {
                    userPrefs.put("key_live_luck_draw", serverParam.getLottery_h5_url());
                }
                // Models are fetched only when a filter list is present. A null filter triggers no
                // download and no cleanup.
                if (serverParam.getFilter() != null) {
                    StModelDownloader.downloadMissingModels(context, serverParam.getFilter());
                }
                //官方商城h5
                userPrefs.put("key_store_h5", serverParam.getOfficial_shop_url());

                //获取快捷送礼id列表
                userPrefs.put("key_memeda", serverParam.getQuick_gift_id());

                //获取红包和转账描述
                userPrefs.put("KEY_CHAT_HB", serverParam.getSxhb_desc());
                userPrefs.put("KEY_CHAT_ZZ", serverParam.getSxzz_desc());

                userPrefs.put("KEY_ANCHOR_LOCATION", serverParam.isAclocation_type());

                userPrefs.put("lottery_limit", serverParam.getLotteryAvailable());

                //获取PK连麦开关
                userPrefs.put("key_pk_enable", serverParam.getPk());
                userPrefs.put("key_mic_enable", serverParam.getMic());

                //获取视频转公开和付费待审核描述
                userPrefs.put("video_check_to_public_desc", serverParam.getVideo_check_to_public_desc());
                userPrefs.put("video_check_to_pay_desc", serverParam.getVideo_check_to_pay_desc());

                //获取梦幻和豪华礼物
                userPrefs.put("goods_fancy", serverParam.getGoods_fancy());
                userPrefs.put("goods_luxury", serverParam.getGoods_luxury());

                if (serverParam.getWx_asset() != null) {
                    String wx_asset = JsonUtils.toJson(serverParam.getWx_asset());
                    userPrefs.put("key_param_wx_asset_json", wx_asset);
                }

                userPrefs.put("KEY_PARAM_YB_ANDROID_TAG", serverParam.getYb_android_tag());

                //首页直播视频参数
                userPrefs.put("home_page_vedio", serverParam.getHome_page());
                // This event is posted right after the home page value is stored and before the
                // remaining keys below are written. A handler that runs during the post may not
                // see those later keys yet.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(31));

                //pay pal描述
                userPrefs.put("key_pay_pal", serverParam.getPay_pal_desc());
                userPrefs.put("key_mei_qia", serverParam.getMeiqia_access_key());

                // 现金提现
                userPrefs.put("key_app_withdraw", serverParam.getApp_withdraw());
                userPrefs.put("key_exchange_coins", serverParam.getExchange_ecoin());

                //记录倒计时礼物
                userPrefs.put("key_countdown_gift_id", serverParam.getCountdown_gift_id());

                //充值协议H5
                userPrefs.put("key_recharge_pro", serverParam.getAccount_recharge_protocol());

                //pk背景
                userPrefs.put("key_pk_bg", serverParam.getPk_background_pic());

                //记录粉丝团控制描述
                if (!TextUtils.isEmpty(serverParam.fans_club_desc)) {
                    userPrefs.put("key_fans_club_control", serverParam.fans_club_desc);
                } else {
                    userPrefs.remove("key_fans_club_control");
                }
                //记录觅聊控制描述
                if (!TextUtils.isEmpty(serverParam.ml_description)) {
                    userPrefs.put("key_mi_liao_control", serverParam.ml_description);
                } else {
                    userPrefs.remove("key_mi_liao_control");
                }
                if (!TextUtils.isEmpty(serverParam.getLive_im_desc())) {
                    userPrefs.put("key_living_tips_control", serverParam.getLive_im_desc());
                } else {
                    userPrefs.remove("key_living_tips_control");
                }

                //记录PK竞猜描述
                userPrefs.put("key_pk_guess_desc", serverParam.getPk_guess_desc());

                //竞猜下注列表
                List<Integer> guessBetList = serverParam.getPk_opts();
                // An empty or null bet list removes the stored amounts.
                if (guessBetList != null && !guessBetList.isEmpty()) {
                    StringBuilder guessBetListJson = new StringBuilder();
                    for (Integer guessBet : guessBetList) {
                        // Every amount is followed by a comma, including the last, so [10, 100] is
                        // stored as "10,100,". Readers must tolerate the empty element after the
                        // final comma.
                        guessBetListJson.append(guessBet.intValue());
                        guessBetListJson.append(',');
                    }
                    //记录到本地
                    userPrefs.put("key_guess_bets_amount", guessBetListJson.toString());
                } else {
                    userPrefs.remove("key_guess_bets_amount");
                }

                //日常任务
                userPrefs.put("key_living_daliy_task", serverParam.getQuests_url());
                //成就称号
                userPrefs.put("key_living_chenhao", serverParam.getCertifications_url());
                //成就徽章
                userPrefs.put("key_living_chengjiu", serverParam.getAchievements_url());

                userPrefs.put("key_special_share_url", serverParam.getSpecial_share_url());

                //分享动态描述
                userPrefs.put("key_trend_desc", serverParam.getTrend_desc());

                userPrefs.put("dsp_superb", serverParam.getDsp_superb());

                userPrefs.put("key_live_auth_desc", serverParam.getLive_auth_desc());

                userPrefs.put("key_cj_pic_path", serverParam.getCj_pic_path());

                userPrefs.put("key_room_charge_desc", serverParam.getRoom_charge_desc());

                userPrefs.put("key_rank_click", serverParam.getRank_click());

                // Posted last, after every key above has been written or removed.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoadThemeIconEvent());
            }
        });
    }

    /**
     * Fetches user remarks and saves them through UserViewUtils.
     */
    public static void loadUserRemarks(Context context) {
        ApiClient.with(context).requestRemarks(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                UserRemarks userRemarks = (UserRemarks) data;
                handleRemarks(userRemarks);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            public void handleRemarks(UserRemarks userRemarks) {
                //存储备注
                UserViewUtils.saveRemarks(context, userRemarks.getRemarklist());
            }
        });
    }

    public static void fetchStringData(Context context) {
        ApiClient.with(context).requestStringData(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleString((String) data);
            }

            @Override
            public void onFailure(String message) {

            }

            public void handleString(String string) {
            }
        });
    }

    /**
     * Fetches users and super managers and saves both lists. A null result saves neither.
     */
    public static void syncUsersAndManagers(Context context) {
        ApiClient.with(context).requestUsers(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                UserEntityArray userEntityArray = (UserEntityArray) data;
                handleUsers(userEntityArray);
            }

            @Override
            public void onFailure(String message) {

            }

            public void handleUsers(UserEntityArray userEntityArray) {
                if (userEntityArray == null) {
                    return;
                }
                ShareUtils.saveUsers(userEntityArray.getUsers(), context);
                ShareUtils.saveSupperManagers(userEntityArray.getSupper_managers(), context);
            }
        });
    }

    /**
     * 加载轮播图
     */
    public static void loadCarouselBanners(Context context) {
        // The request is tagged with the context passed in, so it can be matched to that context
        // later.
        PostRequest postRequest = (PostRequest) com.lzy.okgo.OkGo.b(ApiUrls.CAROUSEL_INFO).tag(context);
        postRequest.executeLotus(new com.lzy.okgo.b.f<List<BannerInfoEntity>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<List<BannerInfoEntity>> response) {
                List<BannerInfoEntity> carouselInfoList = response.c();
                // A null list leaves the cached banner JSON untouched. An empty list is still
                // written.
                if (carouselInfoList != null) {
                    String carouselInfoJson = JsonUtils.toJson(carouselInfoList);
                    UserPrefs.get(context).put("key_cached_carousel_info_json", carouselInfoJson);
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Errors only go to the shared handler. The cached banner JSON is left as it was.
                NetErrorHandler.handle(msg);
            }
        });
    }

    /**
     * 刷新消息未读提示
     */
    public static void refreshNewMessageIcon(Activity activity, List<Object> newMessages) {
        // Nothing is stored or broadcast for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // newMessages must not be null. An empty list leaves the flag false, so the hide broadcast
        // is sent.
        boolean hasUnread = false;
        // Each recognised message overwrites the flag, and the loop stops at the first one with
        // unread items. Objects of any other type leave the flag as it was.
        for (Object message : newMessages) {
            if (message instanceof PrivateLetter) {
                PrivateLetter entity = (PrivateLetter) message;
                //私聊未读消息数目
                int unreadPrivate = entity.getUnReadMessageCount();
                hasUnread = unreadPrivate > 0;
            } else if (message instanceof NewMessageGroupEntityArray.MessageEntity) {
                NewMessageGroupEntityArray.MessageEntity messageEntity = (NewMessageGroupEntityArray.MessageEntity) message;
                //系统消息未读消息数目
                int unreadSys = messageEntity.getUnread();
                hasUnread = unreadSys > 0;
            }
            //任意有一类消息未读即有未读消息
            if (hasUnread) {
                break;
            }
        }
        // The flag is stored before either broadcast is sent, so receivers reading it see the new
        // value.
        UserPrefs.get(activity).put("is_ignore_update", hasUnread);
        if (hasUnread) {
            activity.sendBroadcast(new Intent("action_show_new_message_icon"));
        } else {
            activity.sendBroadcast(new Intent("action_hide_new_message_icon"));
        }
    }

}
