package com.valvivio.video.bean.solo2;

import java.io.Serializable;

/**
 * An accepted one-to-one call: its id and the caller's nickname and avatar; clientName (the
 * caller's name) and anchor (this side answers) are set by the app.
 */
public class AnchorAcceptSoloEntity2 implements Serializable {
    private String solo_id;
    private String nickname;
    private String logourl;
    private String clientName;
    private boolean anchor;

    public String getSolo_id() {
        return solo_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public boolean getAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }
}
