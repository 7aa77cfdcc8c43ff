/*
 * Builds every absolute endpoint URL of the API server by joining one base url, read from a system
 * property when the class is first loaded, with a relative path. The base url is computed by
 * readBaseUrl, and each later constant concatenates onto it, so the order in which the static
 * fields are declared matters. The base url always ends in a slash, so every path here is written
 * without a leading one. Some names are aliases that hold the very same string as another
 * constant. Nothing is computed per request, so a property change after the class has loaded
 * reaches no URL.
 */
package com.valvivio.video.net;

/**
 * The server's endpoints. Every request goes to {@link #baseUrl}, read once from the Java system
 * property {@code ccvideo.api.base} (default {@code http://127.0.0.1:8600/}); each constant is
 * baseUrl + a path. Replies are JSON {@code {"retval": "ok" | "<error code>", "reterr": "<message>",
 * "retinfo": <payload>}}.
 */
public final class ApiUrls {

    public static final String baseUrl = readBaseUrl();

    // Endpoints the first-commit code names directly
    public static final String ANCHOR_TASK_AWARD = baseUrl + "anchor/task/award";
    /**
     * Every path is relative and has no leading slash, because readBaseUrl guarantees the trailing
     * one. "anchor/task/list" therefore joins as base + "anchor/task/list" with exactly one
     * separator.
     */
    public static final String ANCHOR_TASK_LIST = baseUrl + "anchor/task/list";
    public static final String ASSETS_RANK_LIST = baseUrl + "rank/assets/list";
    public static final String CAROUSEL_INFO = baseUrl + "carousel/info";
    /**
     * Holds the same string as CAROUSEL_INFO, so both names reach one endpoint. Changing the path
     * of CAROUSEL_INFO changes this alias too, because it is copied after that field is
     * initialised.
     */
    public static final String CAROUSEL_INFO_URL = CAROUSEL_INFO;
    public static final String CHAT_ALL_READ = baseUrl + "chat/session/readall";
    public static final String CHAT_SESSION_DELETE = baseUrl + "chat/session/delete";
    public static final String CHAT_SESSION_LIST = baseUrl + "chat/session/list";
    public static final String CHAT_SESSION_READ = baseUrl + "chat/session/read";
    public static final String CHECK_INVITE_CODE = baseUrl + "user/invite/check";
    public static final String CHECK_PASSWORD_URL = baseUrl + "user/password/check";
    public static final String CONTRIBUTOR_RANK_LIST = baseUrl + "rank/contributor/list";
    /**
     * Alias of CONTRIBUTOR_RANK_LIST. It is declared below it, so it copies the finished string
     * rather than a null.
     */
    public static final String CONTRIBUTOR_RANK_URL = CONTRIBUTOR_RANK_LIST;
    public static final String FOLLOW_LIVE_LIST = baseUrl + "live/follow/list";
    /**
     * The four guess endpoints share the "guess/" prefix under the same base. Moving the server's
     * guess routes means editing each of these lines.
     */
    public static final String GUESS_ASSETS_URL = baseUrl + "guess/assets";
    public static final String GUESS_BETS_URL = baseUrl + "guess/bets";
    public static final String GUESS_RULE_URL = baseUrl + "guess/rule";
    public static final String GUESS_HISTORY_URL = baseUrl + "guess/history";
    public static final String PK_INFO = baseUrl + "pk/info";
    public static final String PK_ROLL_LIST = baseUrl + "pk/roll/list";
    public static final String PK_ASSIGN_LIST = baseUrl + "pk/assign/list";
    public static final String PK_INVITE = baseUrl + "pk/invite";
    public static final String PK_RULE = baseUrl + "pk/rule";
    public static final String LIVE_SIGN_LIST = baseUrl + "live/sign/list";
    public static final String LIVE_SIGN_IN = baseUrl + "live/sign/in";
    public static final String LIVE_SIGN_AGAIN = baseUrl + "live/sign/again";
    public static final String LIVE_GAME_LIST = baseUrl + "live/game/list";
    public static final String GRAB_BENCH_GRAB = baseUrl + "live/grabbench/grab";
    public static final String LIVE_COMMENT_SEND = baseUrl + "live/comment/send";
    public static final String WEEKLY_GIFT_RANK = baseUrl + "rank/weekly/gift";
    public static final String IDENTIFY_PAY = baseUrl + "user/identify/pay";
    public static final String IM_TOKEN_URL = baseUrl + "im/token";
    public static final String LATEST_EASY_LIVE_LIST = baseUrl + "live/latest/list";
    public static final String LIVE_PERMISSION_UPDATE = baseUrl + "live/permission/update";
    public static final String MANAGER_LIST = baseUrl + "live/manager/list";
    public static final String MESSAGE_GROUP_LIST = baseUrl + "message/group/list";
    public static final String MESSAGE_LIST = baseUrl + "message/list";
    public static final String PACKAGE_TOOL_LIST = baseUrl + "package/tool/list";
    public static final String PERSONAL_IMAGE_LIST = baseUrl + "user/image/list";
    public static final String PRIVATE_LETTER_LIST = baseUrl + "chat/letter/list";
    /**
     * Alias of PRIVATE_LETTER_LIST, holding the identical URL.
     */
    public static final String PRIVATE_LETTER_URL = PRIVATE_LETTER_LIST;
    public static final String PUBLISH_LIVE_NOTICE = baseUrl + "live/notice/publish";
    public static final String PUSH_DEVICE_REGISTER = baseUrl + "push/device/register";
    public static final String RESET_PASSWORD = baseUrl + "user/password/reset";
    public static final String SEARCH_INFO = baseUrl + "search/info";
    public static final String SEARCH_KEYWORDS = baseUrl + "search/keywords";
    public static final String SEND_GIFT = baseUrl + "gift/send";
    public static final String SEND_MESSAGE = baseUrl + "chat/message/send";
    /**
     * Alias of SEND_MESSAGE. It must stay below that field, because an alias copies its source's
     * value at initialisation.
     */
    public static final String SEND_MESSAGE_URL = SEND_MESSAGE;
    public static final String SEND_SMS_CODE = baseUrl + "sms/send";
    public static final String SPLASH_SCREEN_LIST = baseUrl + "app/splash/list";
    public static final String SURPASS_INFO = baseUrl + "rank/surpass/info";
    /**
     * Alias of SURPASS_INFO, holding the same "rank/surpass/info" URL. Note that RANK_SURPASS
     * further down is a different path.
     */
    public static final String SURPASS_INFO_URL = SURPASS_INFO;
    public static final String THIRD_PAY_RECORD_DETAIL = baseUrl + "pay/third/record/detail";
    public static final String THIRD_PAY_RECORD_LIST = baseUrl + "pay/third/record/list";
    public static final String TOOL_USE = baseUrl + "package/tool/use";
    public static final String TRANSFER_ECOIN = baseUrl + "asset/ecoin/transfer";
    public static final String USER_CERTIFICATION = baseUrl + "user/certification";
    public static final String VERIFY_SMS_CODE = baseUrl + "sms/verify";
    public static final String VIDEO_REMOVE = baseUrl + "video/remove";
    public static final String VIDEO_WATCH = baseUrl + "video/watch";
    /**
     * These lower-camel-case names are ordinary constants like the rest, built the same way from
     * baseUrl.
     */
    public static final String checkNickNameUrl = baseUrl + "user/nickname/check";
    public static final String identifyUrl = baseUrl + "user/identify";
    public static final String ossConfigUrl = baseUrl + "oss/config";
    /**
     * ossConfigUrl and ossTokenUrl are full endpoint URLs. OSS_UPLOAD just below instead ends in a
     * slash, because a bucket and key are appended to it.
     */
    public static final String ossTokenUrl = baseUrl + "oss/token";
    /** Object storage uploads: PUT of the bytes to OSS_UPLOAD + bucket + "/" + object key. */
    public static final String OSS_UPLOAD = baseUrl + "oss/upload/";

    // Endpoints behind ApiClient's calls
    public static final String ACCEPT_SOLO_CALL = baseUrl + "solo/accept";
    /**
     * This second group is built exactly like the first. The split into two groups has no effect
     * on the values.
     */
    public static final String AD_LIST = baseUrl + "ad/list";
    public static final String APP_UPDATE_CHECK = baseUrl + "app/update/check";
    public static final String AVATAR_LIST = baseUrl + "user/avatar/list";
    public static final String BUY_FAN = baseUrl + "fans/buy";
    public static final String CHAT_RED_PACK_LIST = baseUrl + "chat/redpack/list";
    public static final String CHECK_LIVE_AUTH = baseUrl + "live/auth/check";
    public static final String LIVE_START = baseUrl + "live/start";
    public static final String LIVE_STOP = baseUrl + "live/stop";
    public static final String CONTRIBUTOR_TOP = baseUrl + "rank/contributor/top";
    public static final String FANS_LIST = baseUrl + "user/fans/list";
    public static final String FANS_OPTIONS = baseUrl + "fans/options";
    public static final String FIND_LIST = baseUrl + "find/list";
    public static final String FOLLOW_LIST = baseUrl + "user/follow/list";
    public static final String FOLLOW_USER = baseUrl + "user/follow";
    /**
     * FOLLOW_USERS differs from FOLLOW_USER only by the "/batch" suffix. Take care not to swap the
     * two when wiring a call.
     */
    public static final String FOLLOW_USERS = baseUrl + "user/follow/batch";
    public static final String GIFT_LIST = baseUrl + "gift/list";
    public static final String GUARD_OPTIONS = baseUrl + "guard/options";
    public static final String GUARD_LIST = baseUrl + "guard/list";
    public static final String GUARD_IMAGES = baseUrl + "guard/images";
    public static final String GUARD_IMAGE_DEFAULT = baseUrl + "guard/image/default";
    public static final String GUARD_PRIVILEGES = baseUrl + "guard/privileges";
    public static final String FANS_GROUP = baseUrl + "fans/group";
    public static final String FANS_GROUP_RANK = baseUrl + "fans/group/rank";
    public static final String GUILD_MEMBERS = baseUrl + "guild/members";
    public static final String IM_PERMISSION = baseUrl + "im/permission";
    public static final String IM_STATUS = baseUrl + "im/status";
    public static final String LIVE_NOTICE_DELETE = baseUrl + "live/notice/delete";
    public static final String LIVE_NOTICE_INFO = baseUrl + "live/notice/info";
    public static final String LIVE_NOTICE_LIST = baseUrl + "live/notice/list";
    public static final String LIVE_NOTICE_SUBSCRIBE = baseUrl + "live/notice/subscribe";
    /**
     * LOGIN and REGISTER are fetched before any login session exists. NetworkInitializer.sign then
     * falls back to the guest key for them.
     */
    public static final String LOGIN = baseUrl + "user/login";
    public static final String LOGOUT = baseUrl + "user/logout";
    public static final String MANAGER_UPDATE = baseUrl + "live/manager/update";
    public static final String MY_ASSET = baseUrl + "asset/my";
    public static final String NEW_MESSAGES = baseUrl + "message/new";
    public static final String PACKAGE_RECORDS = baseUrl + "package/records";
    /**
     * PAY_RECORD_LIST is "pay/recharge/record/list". This is distinct from THIRD_PAY_RECORD_LIST
     * ("pay/third/record/list") in the first group.
     */
    public static final String PAY_RECORD_LIST = baseUrl + "pay/recharge/record/list";
    public static final String PERSONAL_IMAGE_ADD = baseUrl + "user/image/add";
    public static final String PERSONAL_IMAGE_COVER = baseUrl + "user/image/cover";
    public static final String PERSONAL_IMAGE_DELETE = baseUrl + "user/image/delete";
    public static final String RANK_SETTINGS = baseUrl + "rank/settings";
    public static final String RANK_SURPASS = baseUrl + "rank/surpass";
    public static final String RECOMMEND_VIDEOS = baseUrl + "video/recommend";
    public static final String REGISTER = baseUrl + "user/register";
    public static final String REMARK_LIST = baseUrl + "user/remark/list";
    public static final String SEARCH_USER = baseUrl + "search/user";
    public static final String SEND_GRAFFITI_GIFT = baseUrl + "gift/graffiti/send";
    public static final String SERVER_PARAMS = baseUrl + "app/server/params";
    public static final String SHIELD_USER = baseUrl + "user/shield";
    public static final String SHORT_VIDEO_DELETE = baseUrl + "video/short/delete";
    public static final String SHORT_VIDEO_LIST = baseUrl + "video/short/list";
    /**
     * The solo endpoints share the "solo/" prefix. SOLO_NEARBY_LIST ("solo/nearby/list") and
     * NEARBY_LIVE_LIST ("live/nearby/list") are separate routes.
     */
    public static final String SOLO_CALL = baseUrl + "solo/call";
    public static final String SOLO_CALL_CANCEL = baseUrl + "solo/cancel";
    public static final String SOLO_CALL_REQUEST = baseUrl + "solo/request";
    public static final String SOLO_CALL_STOP = baseUrl + "solo/stop";
    public static final String SOLO_HEARTBEAT = baseUrl + "solo/heartbeat";
    public static final String SOLO_INFO = baseUrl + "solo/info";
    public static final String SOLO_LIST = baseUrl + "solo/list";
    public static final String SOLO_NEARBY_LIST = baseUrl + "solo/nearby/list";
    public static final String NEARBY_LIVE_LIST = baseUrl + "live/nearby/list";
    public static final String RECOMMEND_USERS = baseUrl + "user/recommend/list";
    /**
     * STRING_DATA is an endpoint URL like the others; the field itself holds no string data.
     */
    public static final String STRING_DATA = baseUrl + "app/strings";
    public static final String SUBSCRIBE_USER = baseUrl + "user/subscribe";
    public static final String TOPIC_AD_LIST = baseUrl + "topic/ad/list";
    public static final String TOPIC_CATEGORIES = baseUrl + "topic/categories";
    public static final String TOPIC_LIST = baseUrl + "topic/list";
    public static final String TOPIC_VIDEOS = baseUrl + "topic/videos";
    public static final String TOPIC_VIDEO_LIST = baseUrl + "topic/video/list";
    public static final String TRENDS_DELETE = baseUrl + "trends/delete";
    public static final String TRENDS_INFO = baseUrl + "trends/info";
    public static final String TRENDS_LIKE = baseUrl + "trends/like";
    public static final String TRENDS_PUBLISH = baseUrl + "trends/publish";
    public static final String TRENDS_REPLY_ADD = baseUrl + "trends/reply/add";
    public static final String TRENDS_REPLY_DELETE = baseUrl + "trends/reply/delete";
    public static final String TRENDS_REPLY_LIST = baseUrl + "trends/reply/list";
    public static final String TRENDS_NOTIFICATION_LIST = baseUrl + "trends/notification/list";
    public static final String UNFOLLOW_USER = baseUrl + "user/unfollow";
    public static final String USER_DETAIL = baseUrl + "user/detail";
    public static final String USER_FULL_INFO = baseUrl + "user/full";
    public static final String USER_GIFT_RECORDS = baseUrl + "user/gift/records";
    public static final String USER_INFO = baseUrl + "user/info";
    public static final String USER_INFO_UPDATE = baseUrl + "user/info/update";
    public static final String USER_LIST = baseUrl + "user/list";
    public static final String USER_REMARK_SET = baseUrl + "user/remark/set";
    public static final String BLACK_LIST = baseUrl + "user/black/list";
    public static final String BLACK_LIST_REMOVE = baseUrl + "user/black/remove";
    public static final String MINE_FUNCTIONS = baseUrl + "user/center/functions";
    public static final String USER_SETTING = baseUrl + "user/setting";
    public static final String USER_SETTING_UPDATE = baseUrl + "user/setting/update";
    public static final String USER_SIMPLE = baseUrl + "user/simple";
    /**
     * USER_TRENDS sits under "trends/", and USER_VIDEOS under "video/", not under "user/".
     */
    public static final String USER_TRENDS = baseUrl + "trends/user/list";
    public static final String USER_VIDEOS = baseUrl + "video/user/list";
    public static final String VIDEO_PERMISSION_UPDATE = baseUrl + "video/permission/update";
    public static final String VIDEO_THUMB_SET = baseUrl + "video/thumb/set";
    public static final String VIP_CENTER = baseUrl + "vip/center";
    public static final String VIP_OPEN = baseUrl + "vip/open";

    /**
     * Only static constants live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private ApiUrls() {
    }

    /**
     * These two fields are declared after the constructor, but still below baseUrl in textual
     * order, so they initialise with the real base. Moving them above it would break that.
     */
    public static final String LIVE_ENTER = baseUrl + "live/enter";
    public static final String LIVE_LEAVE = baseUrl + "live/leave";

    /**
     * Called from baseUrl's initialiser during class initialisation. It is a static method, so it
     * needs no instance and runs before any endpoint constant is built.
     */
    private static String readBaseUrl() {
        // The property must be set before anything first touches ApiUrls, for example before
        // NetworkInitializer.initialize. If it is absent, the local default at port 8600 on the
        // loopback address is used.
        String base = System.getProperty("ccvideo.api.base", "http://127.0.0.1:8600/");
        return base.endsWith("/") ? base : base + "/";
    }
}
