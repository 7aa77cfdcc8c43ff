/*
 * Turns gift entities into on-screen animation actions and progress events for a listener. The
 * init methods set up start-up fetchers, each paired with a sink, and register the sinks by type
 * in a GiftDispatcher. Incoming gifts are matched against a goods list that is loaded on first
 * use, so that they gain picture, animation URL and animation type. Each matched gift becomes a
 * frame, special or video action, plus a series of GiftActionEvents carrying an index and a
 * finished flag. A static prefix/suffix pair gates the sendGift and sendGifts entry points, and
 * pause/resume decide whether new actions reach the dispatcher.
 */
package com.valvivio.video.view.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.gift.action.FrameGiftAction;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.GiftActionEvent;
import com.valvivio.video.view.gift.action.SpecialGiftAction;
import com.valvivio.video.view.gift.action.VideoGiftAction;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Must be set up through one of the constructors, because every send path uses the dispatcher
 * those init methods create.
 */
public class GiftPresenter {

    /**
     * Every fetcher started by the last init call; pause, resume, flush and reset reach the
     * fetchers only through this set.
     */
    private Set<GiftFetcher> fetchers = new HashSet<>();
    /**
     * Sinks grouped by the Type they consume; the dispatcher is built from this map after it is
     * filled.
     */
    private Map<Type, Set<GiftCallback>> handlersByType = new HashMap<>();
    private GiftDispatcher dispatcher;

    /**
     * Shared by all instances because it is static; sendGift and sendGifts do nothing while either
     * this or suffix is empty.
     */
    public static String prefix = "";

    public static String suffix = "";

    private GiftHandler handler;
    private Context context;
    /**
     * Batch stored by sendGifts; giftCount and giftIndex track the handler's progress through it.
     */
    private List<ChatGiftEntity> gifts = new ArrayList<>();
    private String mode = "normal";
    /**
     * giftIndex advances on each message 10 until it equals giftCount, which then triggers message
     * 11.
     */
    private int giftCount;
    private int giftIndex;
    /**
     * While true, dispatchAction drops new actions instead of queueing them, but it still sends
     * their events.
     */
    private boolean paused;

    /**
     * Notification banners go in topParent and animations in parent.
     */
    public GiftPresenter(ViewGroup parent, ViewGroup topParent, WeakReference<rx.functions.Action1<GiftActionEvent>> actionListener) {

        initWithTwoGroups(parent, topParent, actionListener);
    }

    /**
     * Only notification fetchers are created, so calls that reach animation fetchers (pause,
     * resume, flushAnimations) find none.
     */
    public GiftPresenter(ViewGroup parent, WeakReference<rx.functions.Action1<GiftActionEvent>> actionListener) {

        initWithGroup(parent, actionListener);
    }

    /**
     * Empty input is ignored, so once a value is set it can only be replaced, never cleared.
     */
    public void setPrefix(String strings) {
        if (TextUtils.isEmpty(strings)) {
            return;
        }
        LogUtils.debug("TAGG", "prefix" + strings);
        prefix = strings;
    }

    public void setSuffix(String strings) {
        if (TextUtils.isEmpty(strings)) {
            return;
        }
        LogUtils.debug("TAGG", "suffix" + strings);
        suffix = strings;

    }

    /**
     * Sends only events, no action: two events at index count - 1, first unfinished then finished.
     * For example, count 9 gives (8, false) then (8, true).
     */
    public void sendGift(ChatGiftEntity gift, boolean priority, String type, int count) throws FileNotFoundException {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return;
        }

        dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, count - 1, false), 1, type);
        dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, count - 1, true), 1, type);
    }

    /**
     * Unlike sendGift, this path is not gated by prefix/suffix.
     */
    public void sendGiftRepeated(ChatGiftEntity gift, String type, int count) throws FileNotFoundException {
        // For a count of 3 this emits (0,f), (1,f), (2,f), (2,t); a count of 0 or less emits
        // nothing.
        if (!TextUtils.isEmpty(type) && type.equals("remoteLianSong")) {
            for (int i = 0; i < count; i++) {
                dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, i, false), 1, type);
                if (i == count - 1) {
                    dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, i, true), 1, type);
                }
            }
            return;
        }
        dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, 0, false), 1, type);
        dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, 0, true), 1, type);
    }

    public void sendGiftPlaceholder(ChatGiftEntity gift, String type, int count) throws FileNotFoundException {
    }

    /**
     * The list is kept by reference so that the handler messages can walk it later.
     */
    public void sendGifts(List<ChatGiftEntity> giftEntities, String type) throws FileNotFoundException {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return;
        }
        giftCount = giftEntities.size();
        gifts = giftEntities;
        for (ChatGiftEntity entity : giftEntities) {
            resolveGoods(entity, type);
        }
    }

    private List<GoodsEntity> goodsList;

    /**
     * A gift whose gdid matches no goods id produces neither an action nor an event. If several
     * goods share the id, each match applies its fields and dispatches again.
     */
    private void resolveGoods(ChatGiftEntity gift, String type) throws FileNotFoundException {
        // Loaded once and reused until reset sets it back to null.
        if (goodsList == null) {
            goodsList = ShareUtils.getGoodsList(context);
        }
        for (GoodsEntity goods : goodsList) {
            if (gift.gdid == goods.getId()) {
                gift.setGoodsPicUrl(goods.getPic());
                gift.setGoodsAniUrl(goods.getAni());
                gift.setAnitype(goods.getAnitype());
                // An evolve animation plays before the gift's own one when the count reaches the
                // threshold. For example, with evolve_num 10 and gcnt 12 it plays once; with gcnt
                // 9 it does not.
                if (goods.getEvolve_num() > 0 && gift.getGcnt() >= goods.getEvolve_num() && !TextUtils.isEmpty(goods.getEvolve_ani())) {
                    ChatGiftEntity evolveEntity = new ChatGiftEntity();
                    evolveEntity.setGcnt(1);
                    evolveEntity.setAnitype(goods.getEvolve_anitype());
                    evolveEntity.setGtp(gift.getGtp());
                    evolveEntity.setType(gift.getType());
                    // The negated id keeps the synthetic entity's id separate from the real gift's
                    // positive id.
                    evolveEntity.gdid = -gift.gdid;
                    evolveEntity.setGoodsAniUrl(goods.getEvolve_ani());
                    // callback is false, so the evolve animation sends no GiftActionEvents.
                    dispatchAction(evolveEntity, 0, 1, type, 1, false);
                }
                if (!TextUtils.isEmpty(type) && type.equals("remoteLianSong")) {
                    // One action repeated gcnt times. Its events still cover indices 0 through
                    // gcnt - 1, because dispatchAction loops over total.
                    dispatchAction(gift, 1, gift.getGcnt(), type, gift.getGcnt(), true);
                } else {
                    // One action per unit. For gcnt 3 the indices run 0, 1, 2, and the finished
                    // event fires only at index 2.
                    for (int i = 0; i < gift.getGcnt(); i++) {
                        dispatchAction(gift, i, gift.getGcnt(), type, gift.getGcnt(), true);
                    }
                }
            }
        }
    }

    /**
     * Builds a one-off entrance entity from the user's image and profile. flushAnimations runs
     * right after the dispatch, so the animation fetchers get a flush call once it is queued.
     */
    public void sendJoinImage(UserImageEntity userImageEntity, WatchingUserEntity entity) throws FileNotFoundException {
        ChatGiftEntity gift = new ChatGiftEntity();
        gift.setAnitype(userImageEntity.getAnitype());
        gift.gdid = userImageEntity.getId();
        gift.setGcnt(1);
        gift.setGoodsAniUrl(userImageEntity.getAni());
        gift.setGoodsPicUrl(userImageEntity.getUrl());
        gift.setAud(userImageEntity.getAud());
        gift.setDistance_left(userImageEntity.getDistance_left());
        gift.setDistance_bottom(userImageEntity.getDistance_bottom());
        gift.setDistance_right(userImageEntity.getDistance_right());
        gift.setNk(entity.getNickname());
        gift.setLevel(entity.getVip_level());
        gift.setNobleLevel(entity.getNoble_level());
        gift.setGt(entity.getGt());
        dispatchAction(gift, 0, 1, "Join_Image", 1, false);
        flushAnimations();
    }

    /**
     * iterator is this unit's index and total is the unit count, used for events; count is the
     * repeat count, used only in remoteLianSong mode. The action is built only when anitype is 1,
     * 3 or 5; for any other value no action is dispatched, though events are still sent when
     * callback is true.
     */
    private void dispatchAction(ChatGiftEntity gift, int iterator, int total, String type, int count, boolean callback) throws FileNotFoundException {
        GiftAction action = null;
        switch (gift.getAnitype()) {
            case 1:
                //动画，纯序列帧
                action = new FrameGiftAction(gift, iterator);
                break;
            case 5:
                action = new SpecialGiftAction(gift, FromType.REMOTE);
                break;
            case 3:
                //动画，视频
                action = new VideoGiftAction(gift, FromType.REMOTE);
                break;

        }
        if (action != null) {
            // type is dereferenced here, so it must be non-null whenever an action was built.
            if (type.equals("remoteLianSong")) {
                action.setMode("remoteLianSong");
                action.setRepeatCount(count);
            } else {
                action.setMode("normal");
                // Entrance actions use display type 1 and carry the user's position offsets and
                // identity fields. Only video (3) and special (5) types are flagged as entrance
                // effects.
                if ("Join_Image".equals(type)) {
                    action.setMode("normal");
                    action.setDisplayType(1);
                    action.setAud(gift.getAud());
                    action.setDistanceLeft(gift.getDistance_left());
                    action.setDistanceRight(gift.getDistance_right());
                    action.setDistanceBottom(gift.getDistance_bottom());
                    action.setDistanceBottom(gift.getDistance_bottom());
                    action.setNickname(gift.getNk());
                    action.setLevel(gift.getLevel());/* 等级 */
                    action.setNobleLevel(gift.getNobleLevel());
                    action.setGt(gift.getGt());
                    if (gift.getAnitype() == 3 || gift.getAnitype() == 5) {
                        action.setEntranceEffect(true);
                    }

                }
                action.setRepeatCount(1);
            }
            if (!paused) {
                dispatcher.dispatch(gift, action, 1, type);
            }
        }
        // Callers pass false for evolve and entrance actions, so those never produce events.
        if (!callback) {
            return;
        }
        if (!TextUtils.isEmpty(type) && type.equals("remoteLianSong")) {
            for (int i = 0; i < total; i++) {
                dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, i, false), 1, type);
                if (i == total - 1) {
                    dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, i, true), 1, type);
                }
            }
        } else {
            // In normal mode each call reports only its own index. The finished event is added
            // after the last unit, as in the gcnt 3 example above.
            dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, iterator, false), 1, type);
            if (iterator == total - 1) {
                dispatcher.dispatchEvent(gift, new GiftActionEvent(gift, iterator, true), 1, type);
            }
        }
    }

    /**
     * Releases every sink and fetcher without removing them from their collections; an init call
     * is what replaces them.
     */
    public void reset() {
        Collection<Set<GiftCallback>> multiHandlers = handlersByType.values();
        for (Set<GiftCallback> handlers : multiHandlers) {
            for (GiftCallback handler : handlers) {
                handler.release();
            }
        }
        for (GiftFetcher fetcher : fetchers) {
            fetcher.release();
        }
        // The video action cache is static, so clearing it affects every presenter.
        if (VideoGiftAction.cache != null) {
            VideoGiftAction.cache.clear();
        }
        // The next resolveGoods call reloads the goods list from ShareUtils.
        goodsList = null;
    }

    /**
     * Only animation fetchers pause. Notification fetchers are controlled separately through
     * setFetchersPaused.
     */
    public void pause() {
        for (GiftFetcher action : fetchers) {
            if (action instanceof AnimationFetcher) {
                ((AnimationFetcher) action).pause();
            }

        }
        // Clears what is already queued; the paused flag then blocks new actions until resume is
        // called.
        if (dispatcher != null) {
            dispatcher.clear();
        }
        paused = true;
    }

    public void resume() {
        for (GiftFetcher action : fetchers) {
            if (action instanceof AnimationFetcher) {
                ((AnimationFetcher) action).resume();
            }

        }
        paused = false;
    }

    /**
     * The Handler is created here with no explicit Looper, so this method must run on a thread
     * that has one.
     */
    public void initWithTwoGroups(ViewGroup parent, ViewGroup topParent, WeakReference<rx.functions.Action1<GiftActionEvent>> actionListener) {
        context = parent.getContext();
        handler = new GiftHandler(this);
        fetchers.clear();
        handlersByType.clear();
        NotificationFetcher topFetcher, bottomFetcher;
        GiftCallback.NotificationSink topSink = new GiftCallback.NotificationSink();
        // Both notification fetchers, top and bottom, attach to topParent rather than parent.
        topFetcher = new NotificationFetcher(topParent, NotificationFetcher.Type.TOP, actionListener, topSink);
        GiftCallback.NotificationSink bottomSink = new GiftCallback.NotificationSink();
        bottomFetcher = new NotificationFetcher(topParent, NotificationFetcher.Type.BOTTOM, actionListener, bottomSink);
        Set<GiftCallback> notificationHandlers = new HashSet<>();
        notificationHandlers.add(topSink);
        notificationHandlers.add(bottomSink);
        handlersByType.put(Type.NOTIFICATION, notificationHandlers);
        topFetcher.start();
        bottomFetcher.start();
        fetchers.add(topFetcher);
        fetchers.add(bottomFetcher);
        // 普通动画，包括视频动画、远程序列帧动画。
        GiftCallback.AnimationSink sink2 = new GiftCallback.AnimationSink();
        // Video, special and remote frame actions go to this fetcher through the ANIMATION sink.
        AnimationFetcher fetcher2 = new AnimationFetcher(parent, sink2);
        Set<GiftCallback> animationHandlers2 = new HashSet<>();
        animationHandlers2.add(sink2);
        handlersByType.put(Type.ANIMATION, animationHandlers2);
        fetcher2.start();
        fetchers.add(fetcher2);
        // The dispatcher is built after all sinks are registered. It routes each action or event
        // by type to the sinks in this map.
        dispatcher = new GiftDispatcher(handlersByType);
    }

    public void initWithGroup(ViewGroup parent, WeakReference<rx.functions.Action1<GiftActionEvent>> actionListener) {
        context = parent.getContext();
        handler = new GiftHandler(this);
        fetchers.clear();
        handlersByType.clear();
        NotificationFetcher fetcher, fetcher1;
        GiftCallback.NotificationSink sink = new GiftCallback.NotificationSink();
        fetcher = new NotificationFetcher(parent, NotificationFetcher.Type.TOP, actionListener, sink);
        GiftCallback.NotificationSink sink1 = new GiftCallback.NotificationSink();
        fetcher1 = new NotificationFetcher(parent, NotificationFetcher.Type.BOTTOM, actionListener, sink1);
        Set<GiftCallback> notificationHandlers = new HashSet<>();
        notificationHandlers.add(sink);
        notificationHandlers.add(sink1);
        handlersByType.put(Type.NOTIFICATION, notificationHandlers);
        fetcher.start();
        fetcher1.start();
        fetchers.add(fetcher);
        fetchers.add(fetcher1);
        dispatcher = new GiftDispatcher(handlersByType);
    }

    /**
     * Affects only the notification fetchers. The presenter's own paused flag is left unchanged.
     */
    public void setFetchersPaused(boolean paused) {
        for (GiftFetcher action : fetchers) {
            if (action instanceof NotificationFetcher) {
                ((NotificationFetcher) action).setPaused(paused);
            }
        }
    }

    public void flushAnimations() {
        for (GiftFetcher action : fetchers) {
            if (action instanceof AnimationFetcher) {
                ((AnimationFetcher) action).flush();
            }
        }
    }

    /**
     * Drives the batch stored by sendGifts through two message codes. The presenter is held
     * through a SoftReference, so a message that arrives after the presenter has been collected is
     * ignored.
     */
    private static class GiftHandler extends Handler {


        private SoftReference<GiftPresenter> sReference;

        public GiftHandler(GiftPresenter presenter) {
            sReference = new SoftReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftPresenter presenter = sReference.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case 10:
                    // When the current gift's count is 9, 20, 99 or 520, it is sent in lianSong
                    // mode and the next gift is checked 500 ms later. Any other count stops the
                    // chain without advancing giftIndex.
                    if (presenter.giftIndex != presenter.giftCount) {
                        int count = presenter.gifts.get(presenter.giftIndex).getGcnt();
                        if (count == 9 || count == 20 || count == 99 || count == 520) {
                            presenter.mode = "lianSong";
                            try {
                                // Only events come from this call. The mode it sets stays in
                                // effect for message 11.
                                presenter.sendGift(presenter.gifts.get(presenter.giftIndex), true, presenter.mode, count);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            presenter.giftIndex++;
                            presenter.handler.sendEmptyMessageDelayed(10, 500);
                        }
                    } else {
                        // Once every gift has been checked, all of them are resolved in one pass.
                        presenter.handler.sendEmptyMessage(11);
                    }
                    break;
                // Resolves every gift in the stored list using the last mode set, which is
                // lianSong if any step in the chain reached it.
                case 11:
                    for (ChatGiftEntity entity : presenter.gifts) {
                        try {
                            presenter.resolveGoods(entity, presenter.mode);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
            }

        }
    }

}
