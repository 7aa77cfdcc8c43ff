package com.valvivio.video.bean.eventbus;

import android.os.Bundle;

/**
 * A message posted on the EventBus: what tells what happened; object and bundle carry the data
 * of the messages that need it.
 */
public class EventBusMessage {
    private int what;
    private Object object;
    private Bundle bundle;

    public int getWhat() {
        return what;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public EventBusMessage(int what) {
        this.what = what;
    }

    public EventBusMessage(int what, Object object) {
        this.what = what;
        this.object = object;
    }
}
