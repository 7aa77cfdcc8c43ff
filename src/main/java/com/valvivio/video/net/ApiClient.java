package com.valvivio.video.net;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.AbsCallback;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.bean.chat.MessageNotifyEntity;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.prefs.UserPrefs;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's calls on the API server. Each sends its arguments as parameters to its ApiUrls
 * endpoint through OkGo (reads as GET, changes as POST), tagged with the context or tag it is
 * given so that OkGo.cancelTag(tag) drops it.
 * <p>
 * The static calls take an OkGo callback (com.lzy.okgo.b.e/f/g): the callback's type argument is
 * what the reply is parsed into (see AbsCallback for the reply format). The instance calls
 * (getInstance(context) / with(context)) take an {@link ApiCallback} and deliver the result type
 * each names.
 */
public class ApiClient {

    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    /** A client whose calls are tagged with the given context (which may be null). */
    public static ApiClient getInstance(Context context) {
        return new ApiClient(context);
    }

    /** Same as {@link #getInstance(Context)}. */
    public static ApiClient with(Context context) {
        return new ApiClient(context);
    }

    // ---------------------------------------------------------------- accounts

    /**
     * Logs in with a phone account: phone is the account name (country code digits, "_", number,
     * as PhoneUtils.countryCodePrefix makes it), passwordMd5 the password's hash (HashUtils.hash).
     * The reply is the User with its session.
     */
    public static <T> void login(Context context, String phone, String passwordMd5, AbsCallback<T> callback) {
        post(context, ApiUrls.LOGIN, params("phone", phone, "password", passwordMd5), callback);
    }

    /**
     * Makes a new account of a phone whose SMS code was verified; params hold authtype, token
     * (the phone account name), password (its hash), nickname, gender, birthday, the avatar
     * (avatar_id of a preset one, or logourl) and invite_code if any. The reply is the new User
     * with its session.
     */
    public static <T> void register(Context context, Map<String, String> params, AbsCallback<T> callback) {
        post(context, ApiUrls.REGISTER, params, callback);
    }

    /** Ends the login session on the server. */
    public static <T> void logout(Context context, AbsCallback<T> callback) {
        post(context, ApiUrls.LOGOUT, params(), callback);
    }

    // ---------------------------------------------------------------- user

    /**
     * Checks the saved login by fetching the logged-in user's info (name from the login prefs);
     * "ok" means the session still holds.
     */
    public static <T> void fetchUserInfo(Context context, AbsCallback<T> callback) {
        String name = context == null ? "" : UserPrefs.getInstance(context).getUserName();
        get(context, ApiUrls.USER_INFO, params("name", name), callback);
    }

    /** A user's info by user name. */
    public static <T> void getUserInfo(Object tag, String name, AbsCallback<T> callback) {
        get(tag, ApiUrls.USER_INFO, params("name", name), callback);
    }

    /** A user's full profile (user, counts, pending nickname/avatar checks). */
    public static <T> void getUserFullInfo(Context context, String name, AbsCallback<T> callback) {
        get(context, ApiUrls.USER_FULL_INFO, params("name", name), callback);
    }

    /** A user's short profile, by user name or by IM user id (whichever is not empty). */
    public static <T> void getUserSimple(Object tag, String name, String imUser, AbsCallback<T> callback) {
        get(tag, ApiUrls.USER_SIMPLE, params("name", name, "imuser", imUser), callback);
    }

    /** Follows a user; vid names the video it happened from ("" for none). */
    public static <T> void followUser(Context context, String name, String vid, AbsCallback<T> callback) {
        post(context, ApiUrls.FOLLOW_USER, params("name", name, "vid", vid), callback);
    }

    /** Same as {@link #followUser}. */
    public static <T> void follow(Context context, String name, String vid, AbsCallback<T> callback) {
        followUser(context, name, vid, callback);
    }

    /** Stops following a user; vid names the video it happened from ("" for none). */
    public static <T> void unfollow(Context context, String name, String vid, AbsCallback<T> callback) {
        post(context, ApiUrls.UNFOLLOW_USER, params("name", name, "vid", vid), callback);
    }

    /** Turns the live notices of a followed user on. */
    public static <T> void subscribeUser(Context context, String name, AbsCallback<T> callback) {
        post(context, ApiUrls.SUBSCRIBE_USER, params("name", name), callback);
    }

    /** Turns the live notices of a followed user off. */
    public static <T> void shieldUser(Context context, String name, AbsCallback<T> callback) {
        post(context, ApiUrls.SHIELD_USER, params("name", name), callback);
    }

    /** Those whom the user follows, a page from start. */
    public static <T> void getFollowList(Object tag, String name, int start, int count, AbsCallback<T> callback) {
        get(tag, ApiUrls.FOLLOW_LIST, params("name", name, "start", String.valueOf(start), "count", String.valueOf(count)), callback);
    }

    /** The logged-in user's balances (e-coins, barley). */
    public static <T> void requestMyAsset(Context context, AbsCallback<T> callback) {
        get(context, ApiUrls.MY_ASSET, params(), callback);
    }

    /** Whether the logged-in user may go live / publish: type names what for (4: a trend). */
    public static <T> void checkLiveAuth(Context context, int type, AbsCallback<T> callback) {
        get(context, ApiUrls.CHECK_LIVE_AUTH, params("type", String.valueOf(type)), callback);
    }

    /** Puts the user's live on air: its vid and the address to push the stream to. */
    public static <T> void startLive(Context context, String title, AbsCallback<T> callback) {
        post(context, ApiUrls.LIVE_START, params("title", title), callback);
    }

    /** Takes the user's live of that vid off the air. */
    public static <T> void stopLive(Context context, String vid, AbsCallback<T> callback) {
        post(context, ApiUrls.LIVE_STOP, params("vid", vid), callback);
    }

    /** Gifts the user received. */
    public static <T> void getUserGiftRecords(Context context, String name, AbsCallback<T> callback) {
        get(context, ApiUrls.USER_GIFT_RECORDS, params("name", name), callback);
    }

    /** The user's recharge records of a type with their totals, a page of size from start. */
    public static <T> void getPayRecords(Context context, String type, int start, int size, AbsCallback<T> callback) {
        get(context, ApiUrls.PAY_RECORD_LIST, params("type", type, "start", String.valueOf(start), "size", String.valueOf(size)), callback);
    }

    /** The top contributors of a user, from start, count of them. */
    public static <T> void getContributorTop(Context context, String name, int start, int count, AbsCallback<T> callback) {
        get(context, ApiUrls.CONTRIBUTOR_TOP, params("name", name, "start", String.valueOf(start),
                "count", String.valueOf(count)), callback);
    }

    /** The guard options (prices) for guarding an anchor. */
    public static <T> void getGuardOptions(Context context, String anchorName, AbsCallback<T> callback) {
        get(context, ApiUrls.GUARD_OPTIONS, params("anchorName", anchorName), callback);
    }

    /** The members of the caller's guild. */
    public static <T> void getGuildMembers(Context context, AbsCallback<T> callback) {
        get(context, ApiUrls.GUILD_MEMBERS, params(), callback);
    }

    /** The caller's fans group: its head row, then its members. */
    public static <T> void getFansGroup(Context context, AbsCallback<T> callback) {
        get(context, ApiUrls.FANS_GROUP, params(), callback);
    }

    /** The fans groups ranked by their experience. */
    public static <T> void getFansGroupRank(Context context, AbsCallback<T> callback) {
        get(context, ApiUrls.FANS_GROUP_RANK, params(), callback);
    }

    /** Joins or renews the fans group of an anchor; params hold anchorName and type. */
    public static <T> void buyFan(Context context, Map<String, String> params, AbsCallback<T> callback) {
        post(context, ApiUrls.BUY_FAN, params, callback);
    }

    /** The guard level each guard privilege needs, and the guard intro. */
    public static <T> void getGuardPrivileges(Context context, AbsCallback<T> callback) {
        get(context, ApiUrls.GUARD_PRIVILEGES, params(), callback);
    }

    /** The guard images of guarding an anchor, with which the caller has and shows. */
    public static <T> void getGuardImages(Context context, String anchorName, AbsCallback<T> callback) {
        get(context, ApiUrls.GUARD_IMAGES, params("anchorName", anchorName), callback);
    }

    /** Makes one of the caller's guard images of an anchor the shown one. */
    public static <T> void setDefaultGuardImage(Context context, String anchorName, String imageId, AbsCallback<T> callback) {
        post(context, ApiUrls.GUARD_IMAGE_DEFAULT, params("anchorName", anchorName, "imageId", imageId), callback);
    }

    /** The guards of an anchor. */
    public static <T> void getGuardList(Context context, String anchorName, AbsCallback<T> callback) {
        get(context, ApiUrls.GUARD_LIST, params("anchorName", anchorName), callback);
    }

    /** Makes the user a manager of the caller's room ("add") or no longer one ("del"). */
    public static <T> void updateManager(Context context, String name, String action, AbsCallback<T> callback) {
        post(context, ApiUrls.MANAGER_UPDATE, params("name", name, "action", action), callback);
    }

    /** The managers of the anchor's room, as a UserEntityArray. */
    public static <T> void getManagerList(Context context, String anchorName, AbsCallback<T> callback) {
        get(context, ApiUrls.MANAGER_LIST, params("name", anchorName), callback);
    }

    /** Pays to see who the stealth user watching the live of vid is. */
    public static <T> void payIdentify(Context context, String name, String vid, AbsCallback<T> callback) {
        post(context, ApiUrls.IDENTIFY_PAY, params("name", name, "vid", vid), callback);
    }

    /** Sets who may watch the caller's live: 0 anyone, 1 private, 2 paid at its two prices. */
    public static <T> void updateLivePermission(Context context, String vid, int permission, String previousPrice,
                                                String nextPrice, AbsCallback<T> callback) {
        post(context, ApiUrls.LIVE_PERMISSION_UPDATE, params("vid", vid, "permission", String.valueOf(permission),
                "previous_price", previousPrice, "next_price", nextPrice), callback);
    }

    /** The fans-group options of an anchor; params hold anchorName. */
    public static <T> void getFansOptions(Context context, Map<String, String> params, AbsCallback<T> callback) {
        get(context, ApiUrls.FANS_OPTIONS, params, callback);
    }

    // ---------------------------------------------------------------- images and videos

    /** Makes one of the user's personal images the cover. */
    public static <T> void setPersonalImageCover(Context context, String imageId, AbsCallback<T> callback) {
        post(context, ApiUrls.PERSONAL_IMAGE_COVER, params("image_id", imageId), callback);
    }

    /** Deletes one of the user's personal images. */
    public static <T> void deletePersonalImage(Context context, String imageId, AbsCallback<T> callback) {
        post(context, ApiUrls.PERSONAL_IMAGE_DELETE, params("image_id", imageId), callback);
    }

    /** A user's videos; params hold name, start and count. */
    public static <T> void getUserVideos(Context context, Map<String, String> params, AbsCallback<T> callback) {
        get(context, ApiUrls.USER_VIDEOS, params, callback);
    }

    /** A user's short videos, one page of count. */
    public static <T> void getShortVideoList(Context context, String name, int page, int count, AbsCallback<T> callback) {
        get(context, ApiUrls.SHORT_VIDEO_LIST, params("name", name, "page", String.valueOf(page),
                "count", String.valueOf(count)), callback);
    }

    /** Deletes one of the user's short videos. */
    public static <T> void deleteShortVideo(Context context, String clipsId, AbsCallback<T> callback) {
        post(context, ApiUrls.SHORT_VIDEO_DELETE, params("clips_id", clipsId), callback);
    }

    /** Sets a video's thumbnail to an uploaded image's url. */
    public static <T> void setVideoThumb(Context context, String vid, String thumbUrl, AbsCallback<T> callback) {
        post(context, ApiUrls.VIDEO_THUMB_SET, params("vid", vid, "thumb", thumbUrl), callback);
    }

    /** Sets who may watch a video; price applies to the paid mode (7), "" otherwise. */
    public static <T> void updateVideoPermission(Context context, String vid, int permission, String price, AbsCallback<T> callback) {
        post(context, ApiUrls.VIDEO_PERMISSION_UPDATE, params("vid", vid, "permission", String.valueOf(permission),
                "price", price), callback);
    }

    // ---------------------------------------------------------------- trends

    /** One trend (post) with its author. */
    public static <T> void getTrendsInfo(int tid, AbsCallback<T> callback) {
        get(null, ApiUrls.TRENDS_INFO, params("tid", String.valueOf(tid)), callback);
    }

    /** Replies to a trend, from start, after the reply lastCid (0 for the first page). */
    public static <T> void getTrendsReplies(int tid, int start, int lastCid, AbsCallback<T> callback) {
        get(null, ApiUrls.TRENDS_REPLY_LIST, params("tid", String.valueOf(tid), "start", String.valueOf(start),
                "cid", String.valueOf(lastCid)), callback);
    }

    /** Deletes a reply. */
    public static <T> void deleteTrendsReply(int cid, AbsCallback<T> callback) {
        post(null, ApiUrls.TRENDS_REPLY_DELETE, params("cid", String.valueOf(cid)), callback);
    }

    /** Likes a trend (the server flips the like). */
    public static <T> void likeTrends(int tid, AbsCallback<T> callback) {
        post(null, ApiUrls.TRENDS_LIKE, params("tid", String.valueOf(tid)), callback);
    }

    /** A user's trends: page, and the cursor the last page ended at (0 for the first). */
    public static <T> void getUserTrends(int page, String name, int cursor, AbsCallback<T> callback) {
        get(null, ApiUrls.USER_TRENDS, params("page", String.valueOf(page), "name", name,
                "cursor", String.valueOf(cursor)), callback);
    }

    // ---------------------------------------------------------------- solo, gifts, params

    /** A one-to-one call invitation. */
    public static <T> void getSoloInfo(Context context, String soloId, String vid, AbsCallback<T> callback) {
        get(context, ApiUrls.SOLO_INFO, params("solo_id", soloId, "vid", vid), callback);
    }

    /** Follows each user of the comma-separated names; the reply is a DataEntity. */
    public static <T> void followUsers(Context context, String names, AbsCallback<T> callback) {
        post(context, ApiUrls.FOLLOW_USERS, params("names", names), callback);
    }

    /** Starts waiting for one-to-one calls; answerTime is the anchor's chosen answer time. */
    public static <T> void requestAnchorCall(Context context, int answerTime, String topic, AbsCallback<T> callback) {
        post(context, ApiUrls.SOLO_CALL_REQUEST, params("answer_time", String.valueOf(answerTime), "topic", topic), callback);
    }

    /** Accepts or declines the call of the user. */
    public static <T> void acceptSoloCall(Context context, String user, boolean accept, AbsCallback<T> callback) {
        post(context, ApiUrls.ACCEPT_SOLO_CALL, params("user", user, "accept", flag(accept)), callback);
    }

    /** Calls the anchor of the name; the reply is the call (AnchorAcceptSoloEntity2) with the anchor's nickname. */
    public static <T> void callSolo(Context context, String name, AbsCallback<T> callback) {
        post(context, ApiUrls.SOLO_CALL, params("name", name), callback);
    }

    /** Cancels the call to the anchor of the name that has not been answered. */
    public static <T> void cancelSoloCall(Context context, String name, AbsCallback<T> callback) {
        post(context, ApiUrls.SOLO_CALL_CANCEL, params("name", name), callback);
    }

    /** Stops waiting for calls. */
    public static <T> void stopSoloCall(Context context, String soloId, AbsCallback<T> callback) {
        post(context, ApiUrls.SOLO_CALL_STOP, params("solo_id", soloId), callback);
    }

    /** Tells the server the anchor still waits for calls. */
    public static <T> void soloHeartbeat(AbsCallback<T> callback) {
        post(null, ApiUrls.SOLO_HEARTBEAT, params(), callback);
    }

    /** The users open to one-to-one calls, one page from start. */
    public static <T> void getSoloList(Context context, int start, int count, AbsCallback<T> callback) {
        get(context, ApiUrls.SOLO_LIST, params("start", String.valueOf(start), "count", String.valueOf(count)), callback);
    }

    /** Lives near the logged-in user's place, nearest first, one page from start. */
    public static <T> void getNearbyLives(Context context, int start, int count, AbsCallback<T> callback) {
        get(context, ApiUrls.NEARBY_LIVE_LIST, params("start", String.valueOf(start), "count", String.valueOf(count)), callback);
    }

    /** Users near the logged-in user's place, nearest first, one page from start. */
    public static <T> void getSoloNearbyList(Context context, int start, int count, AbsCallback<T> callback) {
        get(context, ApiUrls.SOLO_NEARBY_LIST, params("start", String.valueOf(start), "count", String.valueOf(count)), callback);
    }

    /** The gift catalogue; types is a comma list such as "GIFT,CANVAS". */
    public static <T> void requestGifts(String types, AbsCallback<T> callback) {
        get(null, ApiUrls.GIFT_LIST, params("types", types), callback);
    }

    /** The user whose number (name) is the keyword. */
    public static <T> void searchUser(Context context, String keyword, AbsCallback<T> callback) {
        get(context, ApiUrls.SEARCH_USER, params("keyword", keyword), callback);
    }

    /**
     * Sends the graffiti gift drawn as points ("width-height:x-y,x-y,...", count of them) to the
     * user in the live vid.
     */
    public static <T> void sendGraffitiGift(Object tag, int giftId, int count, String points, String targetUid,
                                            String source, String vid, AbsCallback<T> callback) {
        get(tag, ApiUrls.SEND_GRAFFITI_GIFT, params("goodsid", String.valueOf(giftId), "number", String.valueOf(count),
                "points", points, "name", targetUid, "source", source, "vid", vid), callback);
    }

    /** The server's app parameters. */
    public static <T> void requestServerParams(AbsCallback<T> callback) {
        get(null, ApiUrls.SERVER_PARAMS, params(), callback);
    }

    /** The ads of a topic; params hold topicId (0 for the home feed). */
    public static <T> void getAdList(Context context, Map<String, String> params, AbsCallback<T> callback) {
        get(context, ApiUrls.AD_LIST, params, callback);
    }

    /** The ads of a topic's video list; params hold topicId. */
    public static <T> void getTopicAdList(Context context, Map<String, String> params, AbsCallback<T> callback) {
        get(context, ApiUrls.TOPIC_AD_LIST, params, callback);
    }

    // ---------------------------------------------------------------- instance calls

    /** Subscribes to (or, with subscribe false, leaves) a live notice. */
    public <T> void subscribeLiveNotice(Object tag, String nid, boolean subscribe, AbsCallback<T> callback) {
        post(tag, ApiUrls.LIVE_NOTICE_SUBSCRIBE, params("nid", nid, "subscribe", subscribe ? "1" : "0"), callback);
    }

    /** A user's live notices, from start, count of them. */
    public <T> void getLiveNoticeList(Object tag, int start, int count, String name, AbsCallback<T> callback) {
        get(tag, ApiUrls.LIVE_NOTICE_LIST, params("start", String.valueOf(start), "count", String.valueOf(count),
                "name", name), callback);
    }

    /** The live notices of everyone, from start, count of them. */
    public <T> void getLiveNoticeList(Object tag, int start, int count, AbsCallback<T> callback) {
        getLiveNoticeList(tag, start, count, "", callback);
    }

    /** The topics; the one of id 0 is the recommended feed. */
    public <T> void getTopicList(Object tag, AbsCallback<T> callback) {
        get(tag, ApiUrls.TOPIC_LIST, params(), callback);
    }

    /** A topic's videos from start; liveFirst lists its lives before its other videos. */
    public <T> void getTopicVideos(Object tag, String topicId, boolean liveFirst, int start, AbsCallback<T> callback) {
        get(tag, ApiUrls.TOPIC_VIDEOS, params("topicId", topicId, "live_first", liveFirst ? "1" : "0",
                "start", String.valueOf(start)), callback);
    }

    /** The topic categories that have video lists of their own. */
    public <T> void getTopicCategories(Object tag, AbsCallback<T> callback) {
        get(tag, ApiUrls.TOPIC_CATEGORIES, params(), callback);
    }

    /** A page of a topic's videos (VideoEntityArray): only its lives when living, count from start. */
    public void getTopicVideoList(String topicId, boolean living, int start, int count, ApiCallback callback) {
        call(false, ApiUrls.TOPIC_VIDEO_LIST, params("topicId", topicId, "living", living ? "1" : "0",
                "start", String.valueOf(start), "count", String.valueOf(count)), VideoEntityArray.class, callback);
    }

    /** The recommended videos from start. */
    public <T> void getRecommendVideos(Object tag, int start, AbsCallback<T> callback) {
        get(tag, ApiUrls.RECOMMEND_VIDEOS, params("start", String.valueOf(start)), callback);
    }

    /** Deletes one of the user's live notices. */
    public <T> void deleteLiveNotice(String nid, Object tag, AbsCallback<T> callback) {
        post(tag, ApiUrls.LIVE_NOTICE_DELETE, params("nid", nid), callback);
    }

    /** The contributor-rank settings (tabs and how many users each shows). */
    public <T> void getRankSettings(Object tag, AbsCallback<T> callback) {
        get(tag, ApiUrls.RANK_SETTINGS, params(), callback);
    }

    /** The contributors of a user for a rank type, count of them from start, as a RiceRollContributorEntityArray. */
    public void getContributorRankList(String name, String type, int start, int count, int displaySurpass, ApiCallback callback) {
        call(false, ApiUrls.CONTRIBUTOR_RANK_LIST, params("name", name, "type", type, "start", String.valueOf(start),
                "count", String.valueOf(count), "displaySurpass", String.valueOf(displaySurpass)),
                RiceRollContributorEntityArray.class, callback);
    }

    /** The trends feed: count trends of the page start, after the cursor the last page ended at. */
    public <T> void getFindList(int start, int count, int cursor, Object tag, AbsCallback<T> callback) {
        get(tag, ApiUrls.FIND_LIST, params("start", String.valueOf(start), "count", String.valueOf(count),
                "cursor", String.valueOf(cursor)), callback);
    }

    /** Whether the user may chat with another (type 1: single chat), and at what price. */
    public void getIMPermission(int type, String imUser, ApiCallback<ChatIMEntity> callback) {
        call(false, ApiUrls.IM_PERMISSION, params("type", String.valueOf(type), "imuser", imUser),
                ChatIMEntity.class, callback);
    }

    /** The user's private letter sessions, as a ChatSessionArray. */
    public void getChatSessions(ApiCallback callback) {
        call(false, ApiUrls.CHAT_SESSION_LIST, params(), ChatSessionArray.class, callback);
    }

    /** The messages of a message group, count of them from start, as a NewMessageItemEntityArray. */
    public void getNewMessages(int start, int count, String groupId, ApiCallback callback) {
        call(false, ApiUrls.MESSAGE_LIST, params("start", String.valueOf(start), "count", String.valueOf(count),
                "groupid", groupId), NewMessageItemEntityArray.class, callback);
    }

    /** Users recommended to follow, count of them from start, as an AttentionEntityArray. */
    public void loadRecommendUsers(int start, int count, ApiCallback callback) {
        call(false, ApiUrls.RECOMMEND_USERS, params("start", String.valueOf(start), "count", String.valueOf(count)),
                AttentionEntityArray.class, callback);
    }

    /** A page of the user's backpack records of a type (1: tools got, 2: tools used or given). */
    public void loadPackageRecords(int start, int count, int type, ApiCallback callback) {
        call(false, ApiUrls.PACKAGE_RECORDS, params("start", String.valueOf(start), "count", String.valueOf(count),
                "type", String.valueOf(type)), PackageRecordEntityArray.class, callback);
    }

    /** The user's notification and stealth switches. */
    public void getUserSetting(ApiCallback callback) {
        call(false, ApiUrls.USER_SETTING, params(), UserSettingEntity.class, callback);
    }

    /** Saves the user's notification and stealth switches. */
    public void updateUserSetting(boolean live, boolean follow, boolean notNotice, boolean listStealth,
                                  boolean liveStealth, boolean noDisturb, ApiCallback callback) {
        call(true, ApiUrls.USER_SETTING_UPDATE, params("live", flag(live), "follow", flag(follow),
                "not_notice", flag(notNotice), "list_stealth", flag(listStealth), "live_stealth", flag(liveStealth),
                "no_disturb_mode", flag(noDisturb)), String.class, callback);
    }

    /** The users the user has blacklisted. */
    public static <T> void getBlackList(Object tag, AbsCallback<T> callback) {
        get(tag, ApiUrls.BLACK_LIST, params(), callback);
    }

    /** Takes the users of the comma-separated names off the user's blacklist. */
    public static <T> void removeFromBlackList(Object tag, String names, AbsCallback<T> callback) {
        post(tag, ApiUrls.BLACK_LIST_REMOVE, params("names", names), callback);
    }

    /** The entries of the Mine page's function grid. */
    public static <T> void getMineFunctions(Object tag, AbsCallback<T> callback) {
        get(tag, ApiUrls.MINE_FUNCTIONS, params(), callback);
    }

    /** The count of unread messages. */
    public void requestNewMessages(ApiCallback callback) {
        call(false, ApiUrls.NEW_MESSAGES, params(), MessageNotifyEntity.class, callback);
    }

    /** The remarks the user gave to others. */
    public void requestRemarks(ApiCallback callback) {
        call(false, ApiUrls.REMARK_LIST, params(), UserRemarks.class, callback);
    }

    /** The server's string table, as JSON text. */
    public void requestStringData(ApiCallback callback) {
        call(false, ApiUrls.STRING_DATA, params(), String.class, callback);
    }

    /** The app's users of note and its super managers. */
    public void requestUsers(ApiCallback callback) {
        call(false, ApiUrls.USER_LIST, params(), UserEntityArray.class, callback);
    }

    /** Drops every request tagged with this client's context; their callbacks are not called. */
    public void cancelAll() {
        OkGo.getInstance().cancelTag(context);
    }

    // ---------------------------------------------------------------- plumbing

    @SuppressWarnings("unchecked")
    private <T> void call(boolean isPost, String url, Map<String, String> params, Type type,
                          final ApiCallback callback) {
        AbsCallback<T> okGoCallback = new g<T>(type) {
            @Override
            public void onSuccess(Response<T> response) {
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onErrorInfo(String code, String message) {
                super.onErrorInfo(code, message);
                if (callback != null) {
                    callback.onError(code);
                }
            }

            @Override
            public void onError(Response<T> response) {
                super.onError(response);
                if (callback != null) {
                    Throwable e = response.getException();
                    callback.onFailure(e == null ? "" : String.valueOf(e.getMessage()));
                }
            }
        };
        if (isPost) {
            post(context, url, params, okGoCallback);
        } else {
            get(context, url, params, okGoCallback);
        }
    }

    private static <T> void get(Object tag, String url, Map<String, String> params, AbsCallback<T> callback) {
        send(OkGo.<T>get(url), tag, params, callback);
    }

    private static <T> void post(Object tag, String url, Map<String, String> params, AbsCallback<T> callback) {
        send(OkGo.<T>post(url), tag, params, callback);
    }

    private static <T> void send(Request<T, ?> request, Object tag, Map<String, String> params, AbsCallback<T> callback) {
        if (tag != null) {
            request.tag(tag);
        }
        request.params(params);
        request.executeLotus(callback);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    /** Parameters from key, value pairs; a null value is sent as "". */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return params;
    }
}
