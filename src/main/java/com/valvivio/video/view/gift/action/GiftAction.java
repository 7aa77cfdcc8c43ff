package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.Type;

/**
 * One thing to show for a gift, queued by the GiftDispatcher into the sinks of its type and played
 * by a fetcher. Besides the gift it carries how to play it: the send mode ("normal", "lianSong",
 * "remoteLianSong"), how many times to repeat, and for an entrance effect (display type 1) where to
 * draw it and whose entrance it is.
 */
public abstract class GiftAction {

    /**
     * Display type of an ordinary gift.
     */
    public static final int DISPLAY_GIFT = 0;
    /**
     * Display type of a user's entrance effect.
     */
    public static final int DISPLAY_ENTRANCE = 1;

    protected final ChatGiftEntity gift;
    /**
     * The gift's goods id; its sound, once cached, is kept in the preference of that name.
     */
    public final int giftId;
    private String mode = "normal";
    private int repeatCount = 1;
    private int priority = 1;
    private int displayType = DISPLAY_GIFT;
    private String aud;
    private int distanceLeft;
    private int distanceRight;
    private int distanceBottom;
    private String nickname;
    private int level;
    private int nobleLevel;
    private int gt;
    private boolean entranceEffect;
    private int loopCount;
    private long duration;

    protected GiftAction(ChatGiftEntity gift) {
        this.gift = gift;
        this.giftId = gift == null ? 0 : gift.gdid;
    }

    /**
     * The gift view that plays the action; null for one a fetcher plays itself (a video).
     */
    public AnimType getAnimType() {
        return null;
    }

    /**
     * The gift's picture.
     */
    public Info getGiftInfo() {
        return new Info(gift == null ? null : gift.getGoodsPicUrl());
    }

    /**
     * An entrance effect is told to the room's entry banner (as EventBus message 45) when it plays,
     * or when its animation can't.
     */
    public boolean isBroadcast() {
        return displayType == DISPLAY_ENTRANCE;
    }

    public boolean needsNotify() {
        return isBroadcast();
    }

    public String getSoundUrl() {
        return aud;
    }

    /**
     * How many passes of a frame animation have played.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * How long the animation plays, in ms.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The sink kind that shows this action.
     */
    public abstract Type getType();

    public ChatGiftEntity getGift() {
        return gift;
    }

    /**
     * Actions with the same key belong to one run (one sender sending one gift), which a
     * notification lane shows as one banner counting up.
     */
    public String getKey() {
        return (gift == null ? "" : gift.getNk() + "#" + gift.gdid);
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * How many times a fetcher plays the action; at least 1.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = Math.max(1, repeatCount);
    }

    /**
     * Sinks play actions of a higher priority first, and equal ones in the order they came.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * The sound of an entrance effect.
     */
    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    /**
     * Where an entrance effect is drawn: distances in dp from the left, right and bottom of the
     * gift area.
     */
    public int getDistanceLeft() {
        return distanceLeft;
    }

    public void setDistanceLeft(int distanceLeft) {
        this.distanceLeft = distanceLeft;
    }

    public int getDistanceRight() {
        return distanceRight;
    }

    public void setDistanceRight(int distanceRight) {
        this.distanceRight = distanceRight;
    }

    public int getDistanceBottom() {
        return distanceBottom;
    }

    public void setDistanceBottom(int distanceBottom) {
        this.distanceBottom = distanceBottom;
    }

    /**
     * The nickname shown with an entrance effect.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    /**
     * True for an entrance played as an animation (anitype 3 or 5) rather than a still picture.
     */
    public boolean isEntranceEffect() {
        return entranceEffect;
    }

    public void setEntranceEffect(boolean entranceEffect) {
        this.entranceEffect = entranceEffect;
    }

    /**
     * An image of the action: the gift's picture, or the sender's avatar.
     */
    public static class Info {
        private final String url;

        public Info(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
