/*
 * Data holder for one incoming IM message. The module string names its kind, and each other field
 * holds one kind of payload, such as call events, a private letter, joining users, a gift, a PK
 * score, red-pack results, a bench grab or new comments. A reader checks module and then the field
 * it expects. Field names use snake_case, and the getters and setters follow them. UserCall and
 * AnchorAccept are the shared payload shapes for the call-related events.
 */
package com.valvivio.video.bean.chat;

public class IMReceiveEntity {
    /**
     * The three known module values, compared against getModule().
     */
    public static final String MODULE_CHAT = "privateletter";
    public static final String MODULE_SYSTEM = "sysMessage";
    public static final String MODULE_SOLO = "solo";

    /**
     * These seven events all share the UserCall shape: user, content, an integer expire time and a
     * user logo.
     */
    private UserCall user_call;
    private UserCall join_channel;
    private UserCall stop_solo;
    private UserCall user_run_out;
    private UserCall anchor_offline;
    private UserCall push_stop;
    private UserCall anchor_refuse;
    private PrivateLetter pl_message; // 私信模块
    /**
     * The list, gift, score and bench fields have only getters, so they can only be filled
     * reflectively, and they stay null rather than empty when never set.
     */
    private java.util.List<com.valvivio.video.bean.socket.WatchingUserEntity> user_join;
    private com.valvivio.video.bean.socket.ChatGiftEntity gift;
    /**
     * Accept and cancel events both use the AnchorAccept shape.
     */
    private AnchorAccept anchor_accept;
    private AnchorAccept anchor_cancel;
    private String module;
    private com.valvivio.video.bean.pk.PkScoreEntity pk_score;
    private java.util.List<com.valvivio.video.bean.RedPackUser> red_pack_end;
    private com.valvivio.video.bean.socket.GrabBenchEntity grab_bench;
    private java.util.List<com.valvivio.video.bean.socket.NewComment> new_comment;

    public java.util.List<com.valvivio.video.bean.socket.NewComment> getNew_comment() {
        return new_comment;
    }

    public java.util.List<com.valvivio.video.bean.RedPackUser> getRed_pack_end() {
        return red_pack_end;
    }

    public com.valvivio.video.bean.socket.GrabBenchEntity getGrab_bench() {
        return grab_bench;
    }

    public com.valvivio.video.bean.pk.PkScoreEntity getPk_score() {
        return pk_score;
    }

    public UserCall getStop_solo() {
        return stop_solo;
    }

    public void setStop_solo(UserCall stop_solo) {
        this.stop_solo = stop_solo;
    }

    public UserCall getAnchor_offline() {
        return anchor_offline;
    }

    public void setAnchor_offline(UserCall anchor_offline) {
        this.anchor_offline = anchor_offline;
    }

    public UserCall getJoin_channel() {
        return join_channel;
    }

    public void setJoin_channel(UserCall join_channel) {
        this.join_channel = join_channel;
    }

    public java.util.List<com.valvivio.video.bean.socket.WatchingUserEntity> getUser_join() {
        return user_join;
    }

    /**
     * A gift sent in the live room.
     */
    public com.valvivio.video.bean.socket.ChatGiftEntity getGift() {
        return gift;
    }

    public PrivateLetter getPl_message() {
        return pl_message;
    }

    public void setPl_message(PrivateLetter pl_message) {
        this.pl_message = pl_message;
    }

    public UserCall getUser_call() {
        return user_call;
    }

    public void setUser_call(UserCall user_call) {
        this.user_call = user_call;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public AnchorAccept getAnchor_accept() {
        return anchor_accept;
    }

    public UserCall getUser_run_out() {
        return user_run_out;
    }

    public void setUser_run_out(UserCall user_run_out) {
        this.user_run_out = user_run_out;
    }

    public UserCall getPush_stop() {
        return push_stop;
    }

    public void setPush_stop(UserCall push_stop) {
        this.push_stop = push_stop;
    }

    public void setAnchor_accept(AnchorAccept anchor_accept) {
        this.anchor_accept = anchor_accept;
    }

    public UserCall getAnchor_refuse() {
        return anchor_refuse;
    }

    public void setAnchor_refuse(UserCall anchor_refuse) {
        this.anchor_refuse = anchor_refuse;
    }

    public AnchorAccept getAnchor_cancel() {
        return anchor_cancel;
    }

    public void setAnchor_cancel(AnchorAccept anchor_cancel) {
        this.anchor_cancel = anchor_cancel;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing IMReceiveEntity
     * and cannot be built without one.
     */
    public class UserCall {
        private String user;
        private String content;
        private int expire_time;
        private String user_logo;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public String getUser_logo() {
            return user_logo;
        }

        public void setUser_logo(String user_logo) {
            this.user_logo = user_logo;
        }
    }

    /**
     * Also a non-static inner class; it carries a type, a follow flag kept as an int, the user,
     * the content and a solo id.
     */
    public class AnchorAccept {
        private String type;
        private int is_followed;
        private String user;
        private String content;
        private String solo_id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUser() {
            return user;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getSolo_id() {
            return solo_id;
        }

        public void setSolo_id(String solo_id) {
            this.solo_id = solo_id;
        }
    }
}
