package com.valvivio.video.mvp.event;

/**
 * Posted when the server parameters are stored, so that screens reload their theme icons.
 */
public class LoadThemeIconEvent {
}
