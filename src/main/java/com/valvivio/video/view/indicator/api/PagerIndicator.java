package com.valvivio.video.view.indicator.api;

/** A mark drawn under the current tab title. */
public interface PagerIndicator {
}
