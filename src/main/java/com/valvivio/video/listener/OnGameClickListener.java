package com.valvivio.video.listener;

/** Told the game the user tapped. */
public interface OnGameClickListener<T> {
    void click(T game);
}
