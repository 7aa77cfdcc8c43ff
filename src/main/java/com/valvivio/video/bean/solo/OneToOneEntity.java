package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.solo2.SoloEntity;

import java.util.List;

/**
 * A user in the one-to-one list: who, where, the intro video (image_url) and the call status (1
 * free, 3 busy). Lists also hold rows of their own made on the device: type 1 a divider or spacer,
 * type 16 the recommended users (attentionList).
 */
public class OneToOneEntity {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String birthday;
    private String location;
    private String distance;
    private String image_url;
    private int status;
    private int type;
    private SoloEntity solo;
    private List<AttentionEntity> attentionList;

    public String getName() {
        return name;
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

    public String getDistance() {
        return distance;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SoloEntity getSoloEntity() {
        return solo;
    }

    public List<AttentionEntity> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<AttentionEntity> attentionList) {
        this.attentionList = attentionList;
    }
}
