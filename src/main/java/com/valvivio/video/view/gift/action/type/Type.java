package com.valvivio.video.view.gift.action.type;

/**
 * Which kind of sink shows a gift action: the sender banners, or the full-screen animations.
 */
public enum Type {
    NOTIFICATION,
    ANIMATION
}
