package com.valvivio.video.bean.socket;

/**
 * A gift as sent or received: goods id (gdid), its name (gn), count (gcnt), the sender (nk, logourl,
 * level, nobleLevel, gt) and how to play it. goodsPicUrl and goodsAniUrl are filled from the catalogue before it is
 * shown. gm, gintvl and gcple describe a graffiti gift: "width-height:x-y,x-y,...", the interval
 * between points in ms and the pause after the last one in ms.
 */
public class ChatGiftEntity {
    public int gdid;
    private int gcnt;
    private int type;
    private int gtp;
    private int anitype;
    private String nk;
    private String logourl;
    private String gn;
    private int level;
    private int nobleLevel;
    private int gt;
    private String aud;
    private int distance_left;
    private int distance_right;
    private int distance_bottom;
    private String goodsPicUrl;
    private String goodsAniUrl;
    private String gm;
    private long gintvl;
    private int gcple;

    public int getGcnt() {
        return gcnt;
    }

    public void setGcnt(int gcnt) {
        this.gcnt = gcnt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGtp() {
        return gtp;
    }

    public void setGtp(int gtp) {
        this.gtp = gtp;
    }

    public int getAnitype() {
        return anitype;
    }

    public void setAnitype(int anitype) {
        this.anitype = anitype;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public int getDistance_left() {
        return distance_left;
    }

    public void setDistance_left(int distance_left) {
        this.distance_left = distance_left;
    }

    public int getDistance_right() {
        return distance_right;
    }

    public void setDistance_right(int distance_right) {
        this.distance_right = distance_right;
    }

    public int getDistance_bottom() {
        return distance_bottom;
    }

    public void setDistance_bottom(int distance_bottom) {
        this.distance_bottom = distance_bottom;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public String getGoodsAniUrl() {
        return goodsAniUrl;
    }

    public void setGoodsAniUrl(String goodsAniUrl) {
        this.goodsAniUrl = goodsAniUrl;
    }

    public String getGm() {
        return gm;
    }

    public long getGintvl() {
        return gintvl;
    }

    public int getGcple() {
        return gcple;
    }

    /**
     * The sender's avatar.
     */
    public String getLogourl() {
        return logourl;
    }

    /**
     * The gift's name.
     */
    public String getGn() {
        return gn;
    }
}
