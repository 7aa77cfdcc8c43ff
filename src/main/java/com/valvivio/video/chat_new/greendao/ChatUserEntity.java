package com.valvivio.video.chat_new.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat peer cached locally: the IM user id with the account number, nickname and avatar that go
 * with it. Stored in table "CHAT_USER_ENTITY" by {@link ChatUserEntityDao}.
 */
@Entity
public class ChatUserEntity {

    @Id(autoincrement = true)
    private Long id;
    // 账号
    private String number;
    private String nickname;
    // 头像
    private String logourl;
    // IM用户ID
    private String imUser;

    public ChatUserEntity(Long id, String number, String nickname, String logourl, String imUser) {
        this.id = id;
        this.number = number;
        this.nickname = nickname;
        this.logourl = logourl;
        this.imUser = imUser;
    }

    public ChatUserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return this.logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getImUser() {
        return this.imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }
}
