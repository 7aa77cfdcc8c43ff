/*
 * Static helpers that render user data into Android views and keep the signed-in user's local
 * state. Badge, gender/age, certification, title and avatar helpers map small integer types and
 * levels to drawables or text, and hide a view when there is nothing to show. A private
 * preferences file holds display remarks keyed by user name, while UserPrefs holds the login
 * session, the cached user JSON and the IM token with its expiry. onLoginSuccess stores the user
 * and token and then starts the config loads; getCachedUser falls back to a session-only user and
 * starts a fetch that writes its result back through cacheUser. There is no instance state, so
 * every call reads or writes these shared stores directly.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.thirdparty.auth.ThirdPartyAuthHelper;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.chat.IMTokenEntity;
import com.valvivio.video.bean.serverparam.CertificationEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.view.MyUserPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserViewUtils {

    /**
     * Every remark method opens the same file through the application context, so no Activity is
     * kept alive by the preferences handle.
     */
    private static SharedPreferences getRemarkPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("user_remarks.dbfile", Context.MODE_PRIVATE);
    }

    /**
     * 设置用户等级和勋贵等级徽章
     * @param badgeLayout 徽章控件, 默认可见, 等级为0时将被隐藏
     * @param type 徽章类型, 1 为用户等级, 2 为贵族等级
     * @param level 等级, 0为隐藏
     */
    public static void setUserBadge(View badgeLayout, int type, int level) {
        // A null view is ignored; for types 2, 3 and 5 the view must be an ImageView, because it
        // is cast without a check.
        if (badgeLayout == null) {
            return;
        }

        // Visibility is reset first, so a view hidden by an earlier call with level 0 shows again
        // once a real level arrives. For a type not handled below, the view stays visible and
        // otherwise unchanged.
        badgeLayout.setVisibility(View.VISIBLE);

        if (type == 1) {
            if (level == 0) {
                badgeLayout.setVisibility(View.GONE);
            } else {
                // The drawable only changes the background; if it is null, the old background
                // stays and the number is still written.
                Drawable d = getBadgeDrawable(badgeLayout.getContext(), type, level);
                if (d != null) {
                    badgeLayout.setBackground(d);
                }

                if (badgeLayout instanceof TextView) {
                    ((TextView) badgeLayout).setText(level + "");
                }
            }
        } else if (type == 2) {
            ImageView iv = (ImageView) badgeLayout;
            if (level == 0) {
                iv.setVisibility(View.GONE);
            } else {
                Drawable d = getBadgeDrawable(badgeLayout.getContext(), type, level);
                if (d != null) {
                    iv.setBackground(d);
                }
            }
        } else if (type == 3) {
            ImageView iv = (ImageView) badgeLayout;

            // Anchor levels 1 to 10 each have an icon, and any other nonzero level, including
            // negatives, falls to the level-10 icon; for example, level 14 shows the same image as
            // level 10.
            switch (level) {
                case 0:
                    iv.setVisibility(View.GONE);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_1);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_2);
                    break;
                case 3:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_3);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_4);
                    break;
                case 5:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_5);
                    break;
                case 6:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_6);
                    break;
                case 7:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_7);
                    break;
                case 8:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_8);
                    break;
                case 9:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_9);
                    break;
                case 10:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_10);
                    break;
                default:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_10);
                    break;
            }
        } else if (type == 5) {
            // For a level with no comment icon (anything outside 1 to 7), d is null, so the image
            // is cleared while the view stays visible.
            Drawable d = getBadgeDrawable(badgeLayout.getContext(), type, level);
            ImageView iv = (ImageView) badgeLayout;

            if (level == 0) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setImageDrawable(d);
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取徽章drawable
     *
     * @param type 徽章类型, 1 为用户等级, 2 为贵族等级
     * @param level 等级
     * @return 如果context为null, 返回空的{@link ColorDrawable}, 如果type或level无对应则返回null
     */
    public static Drawable getBadgeDrawable(Context context, int type, int level) {
        // A null context gets an empty ColorDrawable, not null, so callers that only test for null
        // will set a blank drawable.
        if (context == null) {
            return new ColorDrawable();
        }

        Drawable d = null;
        if (type == 1) {
            if(level == 0) { //　等级0不显示
                return d;
            }
            // User levels fall into ranges whose bounds are inclusive of the lower icon: levels 1
            // to 50 share one icon, 51 to 100 the next, then 101 to 130, 131 to 150 and 151 to
            // 200, and any level above 200 gets the last. For example, level 120 passes level <
            // 101 as false and level < 131 as true, giving the level_100 drawable. A negative
            // level takes the first icon.
            d = level < 51 ? context.getResources().getDrawable(R.drawable.live_icon_level_0)
                    : level < 101 ? context.getResources().getDrawable(R.drawable.live_icon_level_50)
                    : level < 131 ? context.getResources().getDrawable(R.drawable.live_icon_level_100)
                    : level < 151 ? context.getResources().getDrawable(R.drawable.live_icon_level_150)
                    : level < 201 ? context.getResources().getDrawable(R.drawable.live_icon_level_200)
                    : context.getResources().getDrawable(R.drawable.live_icon_level_300);
        } else if (type == 2) {
            // Level 0 leaves d null; any level above 9, or below 0, reuses the level-9 VIP icon.
            switch (level) {
                case 0:
                    break;
                case 1:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_1);
                    break;
                case 2:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_2);
                    break;
                case 3:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_3);
                    break;
                case 4:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_4);
                    break;
                case 5:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_5);
                    break;
                case 6:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_6);
                    break;
                case 7:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_7);
                    break;
                case 8:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_8);
                    break;
                case 9:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_9);
                    break;
                default:
                    d = context.getResources().getDrawable(R.drawable.live_icon_vip_level_9);
                    break;
            }
        } else if (type == 5) {
            // Types 5, 7 and 8 cover only levels 1 to 7, and type 6 only 3 to 7; any other level,
            // and any unlisted type, returns null.
            switch (level) {
                case 1:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment1);
                    break;
                case 2:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment2);
                    break;
                case 3:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment3);
                    break;
                case 4:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment4);
                    break;
                case 5:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment5);
                    break;
                case 6:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment6);
                    break;
                case 7:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_comment7);
                    break;
            }
        } else if (type == 6) {
            switch (level) {
                case 3:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_join_bg3);
                    break;
                case 4:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_join_bg4);
                    break;
                case 5:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_join_bg5);
                    break;
                case 6:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_join_bg6);
                    break;
                case 7:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_join_bg7);
                    break;
            }
        } else if (type == 7) {
            switch (level) {
                case 1:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head1);
                    break;
                case 2:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head2);
                    break;
                case 3:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head3);
                    break;
                case 4:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head4);
                    break;
                case 5:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head5);
                    break;
                case 6:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head6);
                    break;
                case 7:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_head7);
                    break;
            }
        } else if (type == 8) {
            switch (level) {
                case 1:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info1);
                    break;
                case 2:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info2);
                    break;
                case 3:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info3);
                    break;
                case 4:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info4);
                    break;
                case 5:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info5);
                    break;
                case 6:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info6);
                    break;
                case 7:
                    d = context.getResources().getDrawable(R.drawable.ic_vip_info7);
                    break;
            }
        }
        return d;
    }

    /**
     * 根据类型获取标题背景
     * @param commentType 类型
     * @return 如果context为null, 返回空的{@link ColorDrawable}
     */
    public static Drawable getTitleBackground(Context context, int commentType){
        if (context == null) {
            return new ColorDrawable();
        }
        Drawable d;
        // Types 0 to 3 pick a colour; every other value falls back to the same red background as
        // type 0.
        switch (commentType){
            case 0:
                d = context.getResources().getDrawable(R.drawable.bg_title_red_new);
                break;
            case 1:
                d = context.getResources().getDrawable(R.drawable.bg_title_blue_new);
                break;
            case 2:
                d = context.getResources().getDrawable(R.drawable.bg_title_black_new);
                break;
            case 3:
                d = context.getResources().getDrawable(R.drawable.bg_title_purple_new);
                break;
            default:
                d = context.getResources().getDrawable(R.drawable.bg_title_red_new);
                break;
        }
        return d;
    }

    /**
     * Fills a "Mine" page (its views under root, by the ids its layouts share) with the user: photo,
     * nickname, id, badges and the fans / following / friends counts.
     */
    public static void showMyCenter(View root, User user) {
        // user must not be null, and the photo and text views are used without null checks, so the
        // layout must contain them. The badge and label helpers below check for null themselves.
        Context context = root.getContext();
        MyUserPhoto photo = root.findViewById(R.id.my_user_photo);
        loadAvatar(context, user.getLogourl(), photo);
        photo.setIsVip(user.getVip());
        ((TextView) root.findViewById(R.id.mine_name)).setText(user.getNickname());
        ((TextView) root.findViewById(R.id.mine_id)).setText("ID:" + user.getName());
        ((TextView) root.findViewById(R.id.mine_fans)).setText(String.valueOf(user.getFans_count()));
        ((TextView) root.findViewById(R.id.mine_attention)).setText(String.valueOf(user.getFollow_count()));
        ((TextView) root.findViewById(R.id.mine_friends)).setText(String.valueOf(user.getFriends_count()));
        setGenderAgeBadge(root.findViewById(com.scmagic.footish.R.id.user_gender_tv), user.getGender(), user.getBirthday());
        setTextOrHide(root.findViewById(R.id.user_title_tv), user.getTitle_name());
        setUserBadge(root.findViewById(com.scmagic.footish.R.id.user_level_tv), 1, user.getLevel());
        setUserBadge(root.findViewById(com.scmagic.footish.R.id.user_vip_level_iv), 2, user.getVip_level());
        setUserBadge(root.findViewById(R.id.user_anchor_level_iv), 3, user.getAnchor_level());
        setUserBadge(root.findViewById(R.id.user_noble_level_iv), 5, user.getNoble_level());
        setCertificationLabel(context, root.findViewById(R.id.official_cert_level_name), user.getCertification());
    }

    /**
     * 设置性别徽章
     *
     * @param gender male/female
     */
    public static void setGenderIcon(TextView genderIcon, String gender) {
        // Passing an empty birthday makes the age 0, so setGenderAgeBadge shows the plain gender
        // icon as a right-side compound drawable with no number.
        setGenderAgeBadge(genderIcon, gender, "");
    }

    /**
     * 设置年龄徽章
     * @param gender male/female
     */
    public static void setGenderBadge(TextView ageIcon, String gender, String age) {
        if (ageIcon == null) {
            return;
        }

        // An empty birthday gives age 0. Unlike setGenderAgeBadge, this always uses the with-age
        // background, so the text then reads 0.
        int a = TextUtils.isEmpty(age) ? 0 : TimeUtils.getAge(age);
        Drawable d = null;
        if ("male".equals(gender)) {
            d = ageIcon.getContext().getResources().getDrawable(R.drawable.personal_icon_boy_with_age);
        } else {
            d = ageIcon.getContext().getResources().getDrawable(R.drawable.personal_icon_girl_with_age);
        }

        if (d == null) {
            ageIcon.setVisibility(View.GONE);
        } else {
            ageIcon.setBackgroundDrawable(d);
            ageIcon.setText(a + "");
        }
    }

    public static void setGenderAgeBadge(TextView ageIcon, String gender, String age) {
        if (ageIcon == null) {
            return;
        }

        // The age decides the layout: a > 0 uses the with-age drawable as the background with the
        // age as text, while a == 0 uses the plain icon beside the text.
        int a = TextUtils.isEmpty(age) ? 0 : TimeUtils.getAge(age);
        Drawable d = null;
        if ("male".equals(gender)) {
            d = ageIcon.getContext().getResources().getDrawable(a > 0 ? R.drawable.personal_icon_boy_with_age : R.drawable.personal_icon_boy);
        } else {
            d = ageIcon.getContext().getResources().getDrawable(a > 0 ? R.drawable.personal_icon_girl_with_age : R.drawable.personal_icon_girl);
        }

        if (d == null) {
            ageIcon.setVisibility(View.GONE);
        } else {
            if (a > 0) {
                ageIcon.setBackgroundDrawable(d);
                // Compound drawables left by an earlier call in the no-age style are cleared, so
                // the icon does not appear twice.
                ageIcon.setCompoundDrawables(null, null, null, null);
                ageIcon.setText(a + "");
            } else {
                ageIcon.setBackgroundDrawable(null);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; without them, the icon would not appear.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                ageIcon.setCompoundDrawables(null, null, d, null);
            }
        }
    }

    /**
     * 设置认证类型
     *
     * @param type 认证类型, 小于1时隐藏
     */
    public static void setCertificationLabel(Context context, TextView authName, int type) {
        if (context == null || authName == null) {
            return;
        }

        // Certification ids start at 1; 0 or a negative hides the label without reading
        // preferences.
        if (type < 1) {
            authName.setVisibility(View.GONE);
        } else {
            String name = getCertificationName(context, type);
            // An id missing from the stored certification list also hides the label, rather than
            // showing empty text.
            if (TextUtils.isEmpty(name)) {
                authName.setVisibility(View.GONE);
            } else {
                authName.setText(name);
                authName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置文字, 如果为空则隐藏
     */
    public static void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }

        // Non-empty text is passed through TimeUtils.format before display; the view is hidden
        // when either the input or that result is empty.
        text = TextUtils.isEmpty(text) ? "" : TimeUtils.format(view.getContext(), text);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取认证类型名称
     */
    private static String getCertificationName(Context context, int type) {
        if (context == null) {
            return "";
        }

        // The certification list is stored as JSON in UserPrefs and parsed again on every call, so
        // a changed list applies at once.
        String json = UserPrefs.getInstance(context).getString("key_param_certification");

        List<CertificationEntity> entities = JsonUtils.fromJson(json, new TypeToken<List<CertificationEntity>>() {
        }.getType());
        // Missing or unparseable JSON becomes an empty list, so the loop ends at once and the
        // method returns an empty string.
        if (entities == null) {
            LogUtils2.log("Utils", "getCertification() list is null");
            entities = new ArrayList<CertificationEntity>();
        }

        // The first entry whose id matches wins; later duplicates with the same id are never
        // reached.
        for (CertificationEntity entity : entities) {
            if (entity.getId() == type) {
                return entity.getName();
            }
        }

        return "";
    }

    /**
     * 跳转至用户中心
     */
    public static void openUserCenter(Context context, String userId) {
        if (context == null) {
            return;
        }

        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("extra_user_id", userId);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
            // application context. An empty userId opens nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至用户中心，含联系人名称; 当前帐号不跳转
     */
    public static void openUserCenterWithContact(Context context, String userId, String contactName) {
        if (context == null) {
            return;
        }

        // Nothing is opened for the signed-in account's own id or for an empty id; the contact
        // name travels as an extra next to the user id.
        if (!UserPrefs.getInstance(context).getUserName().equals(userId) && !TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("extra_user_id", userId);
            intent.putExtra("extra_contact_name", contactName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 载入头像
     */
    public static void loadAvatar(Context context, String logoUrl, ImageView logo) {
        if (logo == null || context == null) {
            return;
        }

        if (TextUtils.isEmpty(logoUrl)) {
            logo.setImageResource(R.drawable.somebody);
        } else if (logoUrl.startsWith("http")) {
            loadAvatarDefault(context, logoUrl, logo);
        } else if (logoUrl.startsWith("/")) {
            File f = new File(logoUrl);
            loadAvatarFile(context, f, logo);
        } else if(logoUrl.startsWith("secret")){
            logo.setImageResource(R.drawable.ic_mystery_man);
        } else {
            logo.setImageResource(R.drawable.somebody);
        }
    }

    /**
     * 载入图片到头像控件
     */
    private static void loadAvatarFile(Context context, File file, ImageView logo) {
        if (logo == null) {
            return;
        }

        // A path to a file that does not exist shows the default avatar at once instead of
        // starting a load. With a null context, the view is left as it was.
        if (file == null || !file.exists()) {
            logo.setImageResource(R.drawable.somebody);
        } else {
            if (context != null) {
                Glide.with(context).load(file).dontAnimate().centerCrop()
                        .placeholder(R.drawable.somebody).error(R.drawable.somebody).into(logo);
            }
        }
    }

    /**
     * Each entry is stored as user name to remark text, with one apply per entry. When two entries
     * share a name, the later one overwrites the earlier.
     */
    public static void saveRemarks(Context context, List<UserRemarks.RemarkListEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            UserRemarks.RemarkListEntity entity = entities.get(i);
            putPref(context, entity.getName(), entity.getRemarks());
        }
    }

    public static void saveRemark(Context context, String key, String value) {
        putPref(context, key, value);
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        // The stored value and the key are both checked: for example, a key with no saved remark,
        // or an empty key, returns defaultValue, so callers can pass the nickname as the fallback.
        String remark =  getRemarkPreferences(context).getString(key, "");
        return TextUtils.isEmpty(remark) || TextUtils.isEmpty(key) ? defaultValue : remark;
    }

    /**
     * Returns an empty string, not null, when no remark is stored.
     */
    public static String getPref(Context context, String key) {
        return getRemarkPreferences(context).getString(key, "");
    }

    public static void clearPrefs(Context context) {
        // This wipes every remark in the file, not one user's.
        getRemarkPreferences(context).edit().clear().apply();
    }


    /**
     * apply writes asynchronously, but the in-memory preferences update at once, so an immediate
     * getPref already sees the new value.
     */
    private static void putPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = getRemarkPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void loginBySession() {
        // Passing null skips the user and token writes in onLoginSuccess and runs only the config
        // loads and the SessionCleaner step, for a session that is already stored.
        onLoginSuccess((User) null, "LoginBySession");
    }

    public static void onLoginSuccess(User u, String reason) {
        Context context = YZBApplication.getInstance().getApplicationContext();

        // The user is made current and persisted before the config loads start.
        if (u != null) {
            YZBApplication.setCurrentUser(u);
            UserPrefs.getInstance(context).saveUser(u);

            // An empty feedback token removes the stored one, so a token from an earlier account
            // is not kept for this user.
            if (!TextUtils.isEmpty(u.getUser_token())) {
                UserPrefs.getInstance(YZBApplication.getInstance()).putString("user_feed_back_token", u.getUser_token());
            } else {
                UserPrefs.getInstance(YZBApplication.getInstance()).remove("user_feed_back_token");
            }

            saveImToken(context, u.getIm_token_info());
        }

        // These loads run on every login, whether or not a user was passed, and
        // SessionCleaner.onLogin runs after all of them are started.
        AppConfigLoader.loadSplashScreens(context);
        AppConfigLoader.loadServerParams(context);
        AppConfigLoader.loadMyAsset(context);
        AppConfigLoader.loadUserRemarks(context);
        AppConfigLoader.syncUsersAndManagers(context);

        SessionCleaner.onLogin(context);
    }

    public static void refreshImToken(final Context context) {
        UserPrefs pref = UserPrefs.getInstance(context);
        // The stored expiry is in seconds since the epoch; a token never saved reads as 0, so the
        // gap is negative and a refresh is requested.
        int expireTime = pref.getInt("key_im_token_time", 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        int a = expireTime - now;

        // The token is refreshed once fewer than 7 * 24 * 3600 = 604800 seconds (seven days)
        // remain. For example, an expiry three days away gives about 259200, which is below the
        // limit.
        if (a < 7 * 24 * 3600) {
            // Disable token until new token is obtained.
            pref.putBoolean("key_im_token_enable", false);

            // The token stays disabled until saveImToken succeeds; when the user is not logged in,
            // or the request gives no body, the flag remains false.
            if (pref.isLogin()) {
                OkGo.a(ApiUrls.IM_TOKEN_URL).execute(new g<IMTokenEntity>() {
                    @Override
                    public void onSuccess(Response<IMTokenEntity> response) {
                        IMTokenEntity entity = response.body();
                        if (entity != null) {
                            saveImToken(context, entity);
                        }
                    }
                });
            }
        }
    }

    public static void saveImToken(Context context, IMTokenEntity token) {
        // A null token changes nothing, so the old token, expiry and enable flag stay as they
        // were.
        if (token == null) {
            return;
        }

        UserPrefs pref = UserPrefs.getInstance(context);
        // The enable flag is set back to true together with the new token and its expiry, which
        // the next refreshImToken compares against the current time.
        pref.putBoolean("key_im_token_enable", true);
        pref.putString("key_im_token", token.getToken());
        pref.putString("key_im_token_url", token.getPath());
        pref.putInt("key_im_token_time", token.getExpire_time());
        pref.putString("key_im_person_channel", token.getChannel());
    }

    public static User getCachedUser() {
        User user = null;
        String jsonStr = UserPrefs.getInstance(YZBApplication.getInstance()).getString("cache_user_info_json");
        // With cached JSON present, the full user is parsed from it and no request is made.
        if (!TextUtils.isEmpty(jsonStr)) {
            user = (User) JsonUtils.parseObject(jsonStr, User.class);
        } else {
            // Without a cache, only the name and session id are filled in, and a fetch is started;
            // callers get this partial user now, and a later call sees the full one once the fetch
            // has stored it.
            User sessionUser = new User();
            sessionUser.setName(UserPrefs.getInstance(YZBApplication.getInstance()).getUserName());
            sessionUser.setSessionid(UserPrefs.getInstance(YZBApplication.getInstance()).getSessionId());
            user = sessionUser;

            fetchUserInfo();
        }
        return user;
    }

    private static void fetchUserInfo() {
        String username = UserPrefs.getInstance(YZBApplication.getInstance()).getUserName();
        String sessionid = UserPrefs.getInstance(YZBApplication.getInstance()).getSessionId();

        // The request needs both a user name and a session id; without either, nothing is fetched
        // and the cache stays empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(sessionid)) {
            return;
        }

        // The signed-in name is passed for both user arguments, so the server returns this
        // account's own profile.
        ApiClient.getUserInfo(username, username, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity info = response.body();
                if (info == null) {
                    return;
                }

                // The result is written to the chat user cache, the stored user name and then the
                // cached JSON, so later getCachedUser calls stop refetching.
                User u = info.getUser();
                ChatUserUtil.saveUserinfoToCache(u);
                UserPrefs.getInstance(YZBApplication.getInstance()).setUserName(u.getName());
                cacheUser(u);
            }
        });
    }

    public static void cacheUser(User user) {
        // A user with no auth list skips token bookkeeping but is still cached below.
        if (user.getAuth() != null) {
            int authListN = user.getAuth().size();
            //更新登陆token和过期时间
            for (int i = 0; i < authListN; i++) {
                User.AuthEntity auth = user.getAuth().get(i);
                if ("sina".equals(auth.getType())) {
                    // The remaining token lifetime is passed in milliseconds: expiry in millis
                    // minus the current time. A token already expired gives a negative value.
                    long time = TimeUtils.toMillis(auth.getExpire_time());
                    ThirdPartyAuthHelper.saveToken(YZBApplication.getInstance(), "",
                            auth.getToken(), time - System.currentTimeMillis());
                }
                // For a "phone" auth entry, the token field holds the number stored as the login
                // phone number.
                if("phone".equals(user.getAuth().get(i).getType())){
                    String pNum = user.getAuth().get(i).getToken();
                    UserPrefs.getInstance(YZBApplication.getInstance())
                        .putString("login_phone_number", pNum);
                }
            }
        }
        // The logo URL and the full user JSON are written after the auth loop; the analytics
        // sign-in then uses the account's auth type and name.
        String json = JsonUtils.toJson(user);
        UserPrefs.getInstance(YZBApplication.getInstance()).setLogoUrl(user.getLogourl());
        UserPrefs.getInstance(YZBApplication.getInstance()).putString("cache_user_info_json", json);

        // 友盟统计 用户登陆信息
        MobclickAgent.onProfileSignIn(user.getAuthtype(), user.getName());
    }

    /**
     * Forgets the cached user written by {@link #cacheUser(User)}.
     */
    public static void clearUser() {
        UserPrefs.getInstance(YZBApplication.getInstance()).remove("cache_user_info_json");
    }

    public static void redirectToLogin() {
        // When the login screen is already in front, nothing is done, so repeated session failures
        // do not stack toasts or login screens.
        if ("com.valvivio.flavor.activity.LoginActivity".equals(ActivityState.currentActivityName)) {
            return;
        }

        ToastUtils.show(YZBApplication.getInstance(), R.string.msg_session_invalid, Toast.LENGTH_LONG);
        Intent intent = new Intent(YZBApplication.getInstance(), LoginActivity.class);
        // CLEAR_TASK only takes effect with NEW_TASK; together they empty the back stack so the
        // user cannot go back to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YZBApplication.getInstance().startActivity(intent);

        // The login flag is cleared after the login screen is started.
        UserPrefs.getInstance(YZBApplication.getInstance()).setLogin(false);
    }

    public static void setFanBadge(int level, ImageView iconFans, ViewGroup levelLayout) {
        // Only levels 1 to 3 change the views; any other level leaves the icon and background as
        // they were.
        switch (level) {
            case 1:
                iconFans.setImageResource(R.drawable.icon_silent_fan);
                levelLayout.setBackgroundResource(R.drawable.shape_silent_fans_bg);
                break;
            case 2:
                iconFans.setImageResource(R.drawable.icon_life_fan);
                levelLayout.setBackgroundResource(R.drawable.shape_life_fans_bg);
                break;
            case 3:
                iconFans.setImageResource(R.drawable.icon_love_fan);
                levelLayout.setBackgroundResource(R.drawable.shape_love_fans_bg);
                break;
        }
    }

    public static void setFanLevelIcon(int level, ImageView iconFans) {
        // Levels 1 to 9 each have an icon; any other level leaves the current image in place.
        switch (level) {
            case 1:
                iconFans.setImageResource(R.drawable.icon_fan_level1);
                break;
            case 2:
                iconFans.setImageResource(R.drawable.icon_fan_level2);
                break;
            case 3:
                iconFans.setImageResource(R.drawable.icon_fan_level3);
                break;
            case 4:
                iconFans.setImageResource(R.drawable.icon_fan_level4);
                break;
            case 5:
                iconFans.setImageResource(R.drawable.icon_fan_level5);
                break;
            case 6:
                iconFans.setImageResource(R.drawable.icon_fan_level6);
                break;
            case 7:
                iconFans.setImageResource(R.drawable.icon_fan_level7);
                break;
            case 8:
                iconFans.setImageResource(R.drawable.icon_fan_level8);
                break;
            case 9:
                iconFans.setImageResource(R.drawable.icon_fan_level9);
                break;
        }
    }
    /**
     * Uses the same three icons as setFanBadge, without touching any background.
     */
    public static void setFanIcon(int level, ImageView iconFans) {
        switch (level) {
            case 1:
                iconFans.setImageResource(R.drawable.icon_silent_fan);
                break;
            case 2:
                iconFans.setImageResource(R.drawable.icon_life_fan);
                break;
            case 3:
                iconFans.setImageResource(R.drawable.icon_love_fan);
                break;
        }
    }

    public static void setVipHead(int level, ImageView vipHead, ImageView vipHeadTemp) {
        // vipHead is always made visible, even for levels outside 1 to 7, which keep its previous
        // image. This method only ever shows vipHeadTemp, for levels 6 and 7, and never hides it.
        vipHead.setVisibility(View.VISIBLE);
        switch (level) {
            case 1:
                vipHead.setImageResource(R.drawable.ic_vip_head1);
                break;
            case 2:
                vipHead.setImageResource(R.drawable.ic_vip_head2);
                break;
            case 3:
                vipHead.setImageResource(R.drawable.ic_vip_head3);
                break;
            case 4:
                vipHead.setImageResource(R.drawable.ic_vip_head4);
                break;
            case 5:
                vipHead.setImageResource(R.drawable.ic_vip_head5);
                break;
            case 6:
                vipHeadTemp.setVisibility(View.VISIBLE);
                vipHeadTemp.setImageResource(R.drawable.ic_king);
                vipHead.setImageResource(R.drawable.ic_vip_head6);
                break;
            case 7:
                vipHeadTemp.setVisibility(View.VISIBLE);
                vipHeadTemp.setImageResource(R.drawable.ic_emperor);
                vipHead.setImageResource(R.drawable.ic_vip_head7);
                break;
        }
    }

    /**
     * 加载头像
     */
    public static void loadAvatarDefault(Context context, String avatarUrl, ImageView target) {
        loadImage(context, avatarUrl, target, R.drawable.somebody);
    }

    public static void loadImage(Context context, String imageUrl, ImageView target, int error) {
        if (context != null) {
            // The default avatar is always the placeholder, and error is shown only if loading
            // fails. With a null context, the view is left unchanged.
            Glide.with(context).load(imageUrl).placeholder(R.drawable.somebody).error(error).into(target);
        }
    }

    /**
     * 是否为当前帐号
     */
    public static boolean isCurrentUser(String userId) {
        // An empty or null id is never treated as the current account; the comparison is exact and
        // case-sensitive.
        return !TextUtils.isEmpty(userId) && userId.equals(YZBApplication.getPreferenceStore().getUserName());
    }

    /**
     * 设置用户性别和年龄显示样式
     * @param parent 父级View
     */
    public static void setGenderStyle(Context context, View parent, TextView ageView, ImageView genderView,
                                      String gender, String age) {
        // The age label is shown only for a positive age; it is emptied and hidden otherwise, so a
        // reused view drops an old number.
        int a = TextUtils.isEmpty(age) ? 0 : TimeUtils.getAge(age);

        if (a > 0) {
            ageView.setText(a + "");
            ageView.setVisibility(View.VISIBLE);
        } else {
            ageView.setText("");
            ageView.setVisibility(View.GONE);
        }

        // Any gender other than "male", including null or empty, gets the female background and
        // icon.
        if ("male".equals(gender)) {
            parent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_male_bg));
            genderView.setImageResource(R.drawable.ic_male);
        } else {
            parent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_female_bg));
            genderView.setImageResource(R.drawable.ic_female);
        }
    }
}
