/*
 * Fits the feed's notice row, LiveNoticeItem2, into the ViewItem interface. onBindViews wraps the
 * row view in a BaseViewHolder that has no delegate. Each onUpdateViews builds a new
 * LiveNoticeItem2 from whether the notice belongs to the current user, the actions callback and
 * displayMode, and lets it bind the row. Of the callbacks, "more" reports a delete request to the
 * listener with the row view, the action button toggles the subscription and a tap clicks the row.
 * toggleSubscribe changes the notice's flag and count only after the server succeeds, then asks
 * the listener to redraw.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.adapter_new.item.LiveNoticeItem2;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.UserViewUtils;

/**
 * A live notice row of NoticeAdapter, drawn by LiveNoticeItem2: the user's own notice gets the
 * delete button, which the listener handles; another's gets subscribe / subscribed, which toggles
 * the subscription on the server.
 */
public class LiveNoticeItem implements ViewItem<LiveNoticeEntity> {

    public interface OnNoticeListener {
        void onDeleteClick(View view, LiveNoticeEntity entity);

        void onDataChanged();
    }

    private final Context context;
    /**
     * Optional; while it is null, delete taps and subscription changes are not reported.
     */
    private OnNoticeListener listener;
    /**
     * Read at each onUpdateViews, so a change applies from the row's next bind.
     */
    private int displayMode;
    private BaseViewHolder<Object> holder;

    public LiveNoticeItem(Context context) {
        this.context = context;
    }

    public void setListener(OnNoticeListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_user_center_notice;
    }

    @Override
    public void onBindViews(View rootView) {
        // The holder lives as long as the row, so its view lookups are cached across rebinds.
        holder = new BaseViewHolder<>(rootView, null);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(LiveNoticeEntity item, int position) {
        // The notice's name is checked against the current user; only an owner's row gets the
        // delete button.
        boolean own = UserViewUtils.isCurrentUser(item.getName());
        // A fresh LiveNoticeItem2 on every bind picks up the current displayMode and listener
        // wiring.
        new LiveNoticeItem2(context, own, actions, displayMode).onBindData(holder, item, position);
    }

    private void toggleSubscribe(final LiveNoticeEntity notice) {
        // Any value other than 1 counts as not subscribed, so the tap subscribes; 1 unsubscribes.
        final boolean subscribe = notice.getSubscribe() != 1;
        ApiClient.getInstance(context).subscribeLiveNotice(context, notice.getNid(), subscribe, new f<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // For example, a notice with subscribe 0 and count 7 becomes 1 and 8 on success. A
                // failed request leaves both unchanged.
                notice.setSubscribe(subscribe ? 1 : 0);
                notice.setSubscribe_count(notice.getSubscribe_count() + (subscribe ? 1 : -1));
                if (listener != null) {
                    // The item does not redraw the row itself; the listener must refresh the list
                    // to show the new state.
                    listener.onDataChanged();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Only the three notice callbacks act. The video, image, clip and paging callbacks are empty.
     */
    private final FeedAdapter.FeedActionListener actions = new FeedAdapter.FeedActionListener() {
        @Override
        public void onNoticeMore(LiveNoticeEntity noticeEntity) {
            if (listener != null) {
                // Passes the row's root view, not the tapped button.
                listener.onDeleteClick(holder.getItemView(), noticeEntity);
            }
        }

        @Override
        public void onNoticeAction(LiveNoticeEntity noticeEntity) {
            toggleSubscribe(noticeEntity);
        }

        @Override
        public void onNoticeClick(LiveNoticeEntity noticeEntity) {
            // Fires whatever click listener is on the row view, so tapping the notice acts like
            // tapping the row.
            holder.getItemView().performClick();
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onVideoMore(UserVideoEntity videoEntity) {
        }

        @Override
        public void onVideoClick(UserVideoEntity entity) {
        }

        @Override
        public void onVideoAction(UserVideoEntity videoEntity) {
        }

        @Override
        public void onImageClick(int position, PersonalImageEntity imageEntity) {
        }

        @Override
        public void onClipItemClick(ShortVideoListBean bean, int position) {
        }

        @Override
        public void onImageItemClick(PersonalImageEntity entity) {
        }

        @Override
        public void onClipClick(ShortVideoListBean clip) {
        }
    };
}
