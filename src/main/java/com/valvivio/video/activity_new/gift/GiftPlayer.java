/*
 * Plays a gift action's sound through one static SoundPlayer shared by all callers, first posting
 * broadcast actions on EventBus. A sound path cached in UserPrefs under the gift id plays
 * directly; otherwise the sound URL plays on a background thread. release drops the player so the
 * next play gets the instance again, while pause only stops playback.
 */
package com.valvivio.video.activity_new.gift;

import android.text.TextUtils;

import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.SoundPlayer;
import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view.gift.action.GiftAction;

import org.greenrobot.eventbus.EventBus;

public class GiftPlayer {
    static SoundPlayer player;

    public static void play(GiftAction action) {
        if (action == null) return;

        if (action.isBroadcast()) {
            EventBusMessage message = new EventBusMessage(45, action);
            EventBus.getDefault().post(message);
        }

        // Each new gift stops the sound already playing before starting its own.
        if (player == null) {
            player = SoundPlayer.getInstance();
        } else {
            player.stop();
        }

        // 优先播放本地已缓存的音效文件
        String s = UserPrefs.getInstance().getString(String.valueOf(action.giftId));
        if (!TextUtils.isEmpty(s)) {
            player.playFile(s);
        } else {
            if (TextUtils.isEmpty(action.getSoundUrl())) return;
            // 在子线程中播放
            BackgroundExecutor.getInstance().execute(() -> playByName(action));
        }
    }

    private static void playByName(GiftAction action) {
        // Reading the field into a local keeps a release on another thread from nulling it between
        // the check and the call.
        SoundPlayer current = player;
        if (current == null) return;
        current.play(action.getSoundUrl());
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void pause() {
        if (player != null) {
            player.stop();
        }
    }
}
