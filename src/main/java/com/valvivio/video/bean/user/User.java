/*
 * Carries one user's profile, counts, ranks and sign-in data as plain fields read through getters.
 * Setters exist only for the values the app changes after receiving the user: id, session, remark,
 * follow state, follow count and living count. It implements BaseUserEntity through getName,
 * getFollowed and setFollowed, so code written against that interface can read a User and toggle
 * whether it is followed. Because the class is Serializable, both nested classes implement
 * Serializable too; a non-serializable guild tag or auth entry held here would make serializing
 * the whole user fail.
 */
package com.valvivio.video.bean.user;

import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.chat.IMTokenEntity;
import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user as the server returns him at login and on his user page, and as the app keeps
 * him (JSON in preferences). name is the user id. followed is 1 when the current user follows him.
 * living is 1 while he is live. im_token_info is only sent at login.
 */
public class User implements Serializable, BaseUserEntity {
    private String name;
    /**
     * Has a setter, so the session can be stored on the user after it is built, unlike most fields
     * here.
     */
    private String sessionid;
    private String nickname;
    private String logourl;
    private String gender;
    private String birthday;
    private String location;
    private String aclocation;
    private String signature;
    private String remarks;
    /**
     * Every int, long and boolean field from here on defaults to 0 or false when nothing sets it,
     * so a missing level cannot be told apart from level 0.
     */
    private int level;
    private int vip;
    private int vip_level;
    private int noble_level;
    private int anchor_level;
    private int certification;
    private int fans_count;
    private int follow_count;
    private int friends_count;
    /**
     * Kept as int to match the getFollowed and setFollowed signatures of BaseUserEntity, which
     * this class implements.
     */
    private int followed;
    private int living;
    private int living_count;
    private int audio_count;
    private int trendsCount;
    /**
     * like, dislike and sendecoin are long, so counts above 2,147,483,647 do not wrap as an int
     * would.
     */
    private long like;
    private long dislike;
    private long sendecoin;
    private String share_url;
    private String title_name;
    private int title_color;
    private boolean live_stealth;
    /**
     * tags, guild_tag, auth and im_token_info stay null, not empty, when never set, so readers
     * must check them before use.
     */
    private List<TagEntity> tags;
    private GuildTag guild_tag;
    private List<AuthEntity> auth;
    private String authtype;
    private String user_token;
    private String new_imuser;
    private IMTokenEntity im_token_info;

    public String getName() {
        return name;
    }

    /**
     * Lets the app set the id locally; the matching getter also serves as BaseUserEntity.getName.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getAclocation() {
        return aclocation;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getLevel() {
        return level;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getCertification() {
        return certification;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFriends_count() {
        return friends_count;
    }

    /**
     * Lets the app adjust the count in place without reading the user again.
     */
    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFollowed() {
        return followed;
    }

    /**
     * Implements BaseUserEntity.setFollowed and stores the value as given, with no check that it
     * is 0 or 1.
     */
    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getLiving() {
        return living;
    }

    public int getLiving_count() {
        return living_count;
    }

    /**
     * Lets the count be changed locally, like follow_count.
     */
    public void setLiving_count(int living_count) {
        this.living_count = living_count;
    }

    public int getAudio_count() {
        return audio_count;
    }

    public int getTrendsCount() {
        return trendsCount;
    }

    public long getLike() {
        return like;
    }

    public long getDislike() {
        return dislike;
    }

    public long getSendecoin() {
        return sendecoin;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle_name() {
        return title_name;
    }

    public int getTitle_color() {
        return title_color;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this user.
     */
    public List<TagEntity> getTags() {
        return tags;
    }

    public GuildTag getGuild_tag() {
        return guild_tag;
    }

    /**
     * Returns the stored list, not a copy; it is null if the user was built without sign-in
     * channels.
     */
    public List<AuthEntity> getAuth() {
        return auth;
    }

    public String getAuthtype() {
        return authtype;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNew_imuser() {
        return new_imuser;
    }

    public IMTokenEntity getIm_token_info() {
        return im_token_info;
    }

    /**
     * The guild a user belongs to: its name, his level text in it and the guild type.
     */
    public static class GuildTag implements Serializable {
        private String name;
        /**
         * Held as text, unlike the user's own int level, and not parsed here.
         */
        private String level;
        private int type;

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * A sign-in channel of the user (type "phone", "sina", ...): its token and, for third-party
     * channels, the expiry time.
     */
    public static class AuthEntity implements Serializable {
        /**
         * type is kept as a plain string for callers to compare, and token and expire_time stay as
         * text with no parsing here.
         */
        private String type;
        private String token;
        private String expire_time;

        public String getType() {
            return type;
        }

        public String getToken() {
            return token;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
