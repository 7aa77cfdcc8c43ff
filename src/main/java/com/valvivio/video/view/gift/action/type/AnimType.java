package com.valvivio.video.view.gift.action.type;

/**
 * Which gift view plays an action: NORMAL the picture that slides across, NEWAUTOPLAY the frames
 * of a gift's animation, NOTIFICATION and EMOJI the sender banner.
 */
public enum AnimType {
    NORMAL,
    NEWAUTOPLAY,
    NOTIFICATION,
    EMOJI
}
