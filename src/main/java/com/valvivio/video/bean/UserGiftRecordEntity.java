package com.valvivio.video.bean;

/**
 * A gift that a user received: from whom, which gift and how many. showType 3 marks the empty-list
 * placeholder.
 */
public class UserGiftRecordEntity {
    private String name;
    private String nickname;
    private String goodsIcon;
    private String goodsCount;
    private int showType;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public int getShowType() {
        return showType;
    }

    public UserGiftRecordEntity() {
    }

    public UserGiftRecordEntity(int showType) {
        this.showType = showType;
    }
}
