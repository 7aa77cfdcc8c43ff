package com.valvivio.video.live.listener;

/** What a live room does for the dialogs over it (the user card, the manager dialog). */
public interface LiveActionListener {

    /** Whether the user is a manager of the anchor's room. */
    boolean isManager(String userName, String anchorName);

    void reportVideo(String vid);

    void reportUser(String userName);

    /** Starts a room message to the user (an "@" of his nickname). */
    void sendMessage(long id, String userName, String nickname);

    void cancelMicphone();

    void onFollowed();

    void onUnfollowed();
}
