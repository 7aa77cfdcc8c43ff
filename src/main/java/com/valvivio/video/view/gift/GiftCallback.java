package com.valvivio.video.view.gift;

import com.valvivio.video.view.gift.action.GiftAction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Receives the gift actions the GiftDispatcher hands out. The sinks here queue them for the
 * fetcher that shows them: a fetcher registers with its sink and is told when actions arrive.
 */
public interface GiftCallback {

    /**
     * Takes an action to show. A released callback ignores it.
     */
    void onAction(GiftAction action);

    /**
     * How much is waiting here, counting an action being shown; the dispatcher gives new runs to
     * the least loaded callback.
     */
    int getLoad();

    /**
     * True while actions of this run key are queued or shown here, so the rest of the run comes
     * here too.
     */
    boolean isHandling(String key);

    /**
     * Drops the queued actions.
     */
    void clear();

    /**
     * Drops the queued actions and ignores any that come later.
     */
    void release();

    /**
     * A queue of actions, ordered by priority (higher first) and then by arrival.
     */
    abstract class QueueSink implements GiftCallback {
        private final LinkedList<GiftAction> queue = new LinkedList<>();
        private final List<Runnable> listeners = new ArrayList<>();
        private GiftAction current;
        private boolean released;

        @Override
        public void onAction(GiftAction action) {
            List<Runnable> toNotify;
            synchronized (this) {
                if (released || action == null) {
                    return;
                }
                int at = queue.size();
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).getPriority() < action.getPriority()) {
                        at = i;
                        break;
                    }
                }
                queue.add(at, action);
                toNotify = new ArrayList<>(listeners);
            }
            for (Runnable listener : toNotify) {
                listener.run();
            }
        }

        /**
         * The fetcher's bell: run whenever an action is queued, on the thread that queued it.
         */
        public synchronized void addListener(Runnable listener) {
            listeners.add(listener);
        }

        public synchronized void removeListener(Runnable listener) {
            listeners.remove(listener);
        }

        /**
         * Takes the next action, which becomes the one being shown; null when none waits.
         */
        public synchronized GiftAction poll() {
            current = queue.poll();
            return current;
        }

        /**
         * The fetcher is done with the action it took last.
         */
        public synchronized void finishCurrent() {
            current = null;
        }

        public synchronized boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public synchronized int getLoad() {
            return queue.size() + (current != null ? 1 : 0);
        }

        @Override
        public synchronized boolean isHandling(String key) {
            if (key == null) {
                return false;
            }
            if (current != null && key.equals(current.getKey())) {
                return true;
            }
            for (GiftAction action : queue) {
                if (key.equals(action.getKey())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public synchronized void clear() {
            queue.clear();
        }

        @Override
        public synchronized void release() {
            released = true;
            queue.clear();
            current = null;
            listeners.clear();
        }

        public synchronized boolean isReleased() {
            return released;
        }
    }

    /**
     * Queue of sender banners (GiftActionEvents) for one NotificationFetcher lane.
     */
    class NotificationSink extends QueueSink {
    }

    /**
     * Queue of gift animations for an AnimationFetcher.
     */
    class AnimationSink extends QueueSink {
    }
}
