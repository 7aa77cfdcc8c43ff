package com.valvivio.video.view.gift.action.type;

/**
 * Where the animation of a gift action comes from. REMOTE: the gift's animation URL from the
 * catalogue.
 */
public enum FromType {
    REMOTE
}
