package com.valvivio.video.bean.eventbus;

/** Asks the shown main page to load its list again (the current home tab was tapped again). */
public class RefreshMainPageFragmentEvent {
}
