package com.valvivio.video.bean.socket;

/**
 * A comment in a live room as the room pushes it: its type (0 a viewer's comment, 1 a join, 2 and 5
 * gifts, 3 an expression, 4 a red pack, 7 and 8 the follow and reply prompts), the sender (name,
 * nickname, whether he hides; names "0", "1" and "2" are the system's), the user it replies to, and
 * the sender's badges: level, VIP and noble levels, guard type (gt), fan group type (fgt), the
 * anchor's fan group name and level, and a title (tn) with its colour type (tc).
 */
public class NewComment {
    private long id;
    private int type;
    private String name;
    private String nickname;
    private String content;
    private boolean liveStealth;
    private String reply_name;
    private String reply_nickname;
    private int level;
    private int vip_level;
    private int noble_level;
    private int gt;
    private int fgt;
    private String anchorFansName;
    private int anchorFanLevel;
    private String tn;
    private int tc;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public String getReply_name() {
        return reply_name;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public int getLevel() {
        return level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getGt() {
        return gt;
    }

    public int getFgt() {
        return fgt;
    }

    public String getAnchorFansName() {
        return anchorFansName;
    }

    public int getAnchorFanLevel() {
        return anchorFanLevel;
    }

    public String getTn() {
        return tn;
    }

    public int getTc() {
        return tc;
    }
}
