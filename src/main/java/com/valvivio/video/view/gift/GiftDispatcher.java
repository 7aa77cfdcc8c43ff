package com.valvivio.video.view.gift;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.GiftActionEvent;
import com.valvivio.video.view.gift.action.type.Type;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Hands gift actions to the callbacks registered for their type. Each run (one sender, one gift)
 * stays with the callback that already shows it; a new run goes to the least loaded callback.
 */
public class GiftDispatcher {

    private final Map<Type, Set<GiftCallback>> handlersByType;

    /**
     * The map is kept as given, so callbacks added to its sets later are used too.
     */
    public GiftDispatcher(Map<Type, Set<GiftCallback>> handlersByType) {
        this.handlersByType = handlersByType != null ? handlersByType : new HashMap<Type, Set<GiftCallback>>();
    }

    /**
     * Queues an animation action. type is the send mode; priority orders the queue (higher
     * first). Nothing happens when no callback takes the action's type.
     */
    public void dispatch(ChatGiftEntity gift, GiftAction action, int priority, String type) {
        if (action == null) {
            return;
        }
        action.setPriority(priority);
        deliver(action);
    }

    /**
     * Queues a banner step of a run, marked with the send mode type.
     */
    public void dispatchEvent(ChatGiftEntity gift, GiftActionEvent event, int priority, String type) {
        if (event == null) {
            return;
        }
        if (type != null) {
            event.setMode(type);
        }
        event.setPriority(priority);
        deliver(event);
    }

    private void deliver(GiftAction action) {
        Set<GiftCallback> callbacks = handlersByType.get(action.getType());
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        GiftCallback target = null;
        String key = action.getKey();
        for (GiftCallback callback : callbacks) {
            if (callback.isHandling(key)) {
                target = callback;
                break;
            }
        }
        if (target == null) {
            for (GiftCallback callback : callbacks) {
                if (target == null || callback.getLoad() < target.getLoad()) {
                    target = callback;
                }
            }
        }
        target.onAction(action);
    }

    /**
     * Drops everything queued in every callback.
     */
    public void clear() {
        for (Set<GiftCallback> callbacks : handlersByType.values()) {
            for (GiftCallback callback : callbacks) {
                callback.clear();
            }
        }
    }
}
