/*
 * Holds the app's route URLs, each built by putting the scheme string in front of a path. It also
 * reads the raw URL that the activity router stores in an Intent extra under Routers.KEY_RAW_URL.
 */
package com.valvivio.video.app;

import android.content.Intent;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;

public class AppRoutes {
    public static String scheme = "oupai://";

    public final static String loginUrl = scheme + "login";

    public final static String discoveryUrl = scheme + "discovery";
    public final static String hotUrl = scheme + "hot";

    //预告
    public final static String foreshowUrl = scheme + "foreshow";
    public final static String foreshowDetailUrl = scheme + "foreshow/detail";
    public final static String foreshowMyListUrl = scheme + "foreshow/mylist";

    //活动
    public final static String activityListUrl = scheme + "activity/list";
    public final static String activityDetailUrl = scheme + "activity/detail";

    //专题
    public final static String topicListUrl = scheme + "topic/list";
    public final static String topicDetailUrl = scheme + "topic/detail";

    //频道
    public final static String channelListUrl = scheme + "channel/list";
    public final static String channelDetailUrl = scheme + "channel/detail";

    //用户主页
    public final static String userMainPageUrl = scheme + "user/mainpage";
    public final static String easycoinPayUrl = scheme + "user/assets/easycoinpay";
    public final static String earningsUrl = scheme + "user/assets/earnings";

    //直播间
    public final static String liveRoomUrl = scheme + "live/liveroom";
    public final static String liveWatchUrl = scheme + "live/watch";
    public final static String liveStartUrl = scheme + "live/livestart";

    public final static String messageUrl = scheme + "message";


    /**
     * 从Intent中取出路由的原始URL
     *
     * @param intent 路由跳转的Intent
     * @return 原始的URL
     */
    public static String getRawUrl(Intent intent) {
        // A null intent yields an empty string; an intent without the extra yields null from
        // getStringExtra.
        if (null != intent) {
            return intent.getStringExtra(Routers.KEY_RAW_URL);

        }

        return "";
    }

    public static boolean hasRawUrl(Intent intent) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null intent or a missing extra
        // gives false.
        return !TextUtils.isEmpty(getRawUrl(intent));
    }
}
