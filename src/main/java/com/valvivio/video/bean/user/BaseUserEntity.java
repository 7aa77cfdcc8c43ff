package com.valvivio.video.bean.user;

/** A user whom the caller may follow: his name and whether the caller follows him (1). */
public interface BaseUserEntity {

    String getName();

    int getFollowed();

    void setFollowed(int followed);
}
