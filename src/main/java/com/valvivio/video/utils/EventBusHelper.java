package com.valvivio.video.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Registers screens with the default EventBus. A subscriber is registered once, and one without
 * any {@code @Subscribe} method is simply left out instead of failing.
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final EventBus bus;

    private EventBusHelper() {
        bus = EventBus.getDefault();
    }

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // No @Subscribe method: nothing to deliver to this subscriber.
            LogUtils.debug("EventBusHelper", subscriber.getClass().getSimpleName() + " has no subscriber methods");
        }
    }

    /** Drops the sticky events, so that nothing of a session is handed to the next one. */
    public void clear() {
        bus.removeAllStickyEvents();
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
