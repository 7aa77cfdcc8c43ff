/*
 * Builds a mixed feed whose rows are chosen by entity class and flags: getItemViewType maps each
 * entry to a type constant, and getItemView creates the matching row view. Multi-content,
 * cooperation, notice, video and one-to-one entries each follow their own rules, and anything
 * unrecognised is shown as a common video row. The attention header reads its cards from the
 * shared items list. The four listener setters feed the concern and attention rows, but only rows
 * created after the setters run.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.RecommendGridAdapter;
import com.valvivio.video.adapter.item.AttentionHeaderItem;
import com.valvivio.video.adapter.item.ConcernVideoItem;
import com.valvivio.video.adapter.item.CooperationItem;
import com.valvivio.video.adapter.item.EmptyTitleBarItem;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.adapter.item.PinnedViewItem;
import com.valvivio.video.adapter.item.VideoCommonItem;
import com.valvivio.video.adapter.item.VideoConcernItem;
import com.valvivio.video.adapter.item.VideoHeaderItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.AttentionCallback;
import com.valvivio.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends BaseListAdapter {
    /**
     * Type keys are compared by reference, so getItemView matches only these exact constant
     * objects.
     */
    private static final Object TYPE_COOPERATION = 1;
    private static final Object TYPE_VIDEO_LIVING = 2;
    private static final Object TYPE_NOTICE = 3;
    private static final Object TYPE_VIDEO = 4;
    private static final Object TYPE_MULTI = 5;
    private static final Object TYPE_MULTI_PINNED = 6;
    private static final Object TYPE_MULTI_LIVING = 7;
    private static final Object TYPE_DIVIDER = 9;
    private static final Object TYPE_ATTENTION = 10;
    private Context context;
    private List<UserEntity> users;
    private List items;

    private ConcernVideoItem.OnConcernClickListener itemListener;
    private AttentionHeaderItem.OnHeaderClickListener attentionListener;
    private AttentionCallback followListener;
    private RecommendGridAdapter.AttentionClickCallback cardListener;

    public MultiTypeAdapter(Context context, List items, List<UserEntity> users) {
        super(items);
        this.context = context;
        this.users = users;
        this.items = items;
    }

    @Override
    public Object getItemViewType(Object object) {
        if (object instanceof MultiContentEntity) {
            MultiContentEntity multiContentEntity = (MultiContentEntity) object;
            // Pinned 140 is checked before living, so an entry with pinned 140 and living 1 still
            // gets the empty title bar row, while living 1 with any other pinned value gets the
            // live concern row.
            if (multiContentEntity.getPinned() == 140) {
                return TYPE_MULTI_PINNED;
            } else if (multiContentEntity.getLiving() == 1) {
                return TYPE_MULTI_LIVING;
            }
            return TYPE_MULTI;
        } else if (object instanceof CooperationEntity) {
            return TYPE_COOPERATION;
        } else if (object instanceof LiveNoticeEntity) {
            return TYPE_NOTICE;
        } else if (object instanceof VideoEntity) {
            if (((VideoEntity) object).getLiving() == 1) {
                return TYPE_VIDEO_LIVING;
            }
            return TYPE_VIDEO;
        } else if (object instanceof OneToOneEntity && object != null) {
            OneToOneEntity entity = (OneToOneEntity) object;
            if (entity.getType() == 1) {
                return TYPE_DIVIDER;
            } else if (entity.getType() == 16) {
                return TYPE_ATTENTION;
            }
        }
        return TYPE_VIDEO;
    }

    @Override
    public ViewItem getItemView(Object type) {
        LogUtils.debug("MultiTypeRvcAdapter", type + "");
        if (type == TYPE_COOPERATION) {
            return new CooperationItem(context, 2);
        } else if (type == TYPE_VIDEO_LIVING) {
            return new VideoHeaderItem(context);
        } else if (type == TYPE_NOTICE) {
            return new LiveNoticeItem(context);
        } else if (type == TYPE_VIDEO) {
            return new VideoCommonItem(context);
        } else if (type == TYPE_MULTI) {
            ConcernVideoItem item = new ConcernVideoItem(context);
            item.setOnItemClickListener(itemListener);

            return item;
        } else if (type == TYPE_MULTI_PINNED) {
            return new EmptyTitleBarItem();
        } else if (type == TYPE_MULTI_LIVING) {
            return new VideoConcernItem(context);
        } else if (type == TYPE_DIVIDER) {
            // The divider is as tall as the divider_height dimension, in pixels.
            return new PinnedViewItem(context.getResources()
                    .getDimensionPixelSize(R.dimen.divider_height));
        } else if (type == TYPE_ATTENTION) {
            // Starts empty, so a feed with fewer than two items gives a header with no cards.
            List<AttentionEntity> attentions = new ArrayList<>();
            if (items.size() > 1) {
                // Reads the card list from the entry at index 1, not from the header's own entry,
                // and that entry must be a OneToOneEntity or the cast fails. For example, a list
                // of [header, cards entry, ...] gives the header the cards entry's attention list.
                OneToOneEntity entity = (OneToOneEntity) items.get(1);
                attentions = entity.getAttentionList();
            }
            AttentionHeaderItem item = new AttentionHeaderItem(context, attentions);
            item.setOnHeaderClickListener(attentionListener);
            item.setAttentionCallback(followListener);
            item.setAttentionClickCallback(cardListener);
            return item;
        }
        // Any type not matched above gets a common video row.
        return new VideoCommonItem(context);
    }

    /**
     * Read when a concern row is created, so rows built earlier keep the listener they had.
     */
    public void setOnConcernClickListener(ConcernVideoItem.OnConcernClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnHeaderClickListener(AttentionHeaderItem.OnHeaderClickListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    public void setAttentionCallback(AttentionCallback followListener) {
        this.followListener = followListener;
    }

    public void setAttentionClickCallback(RecommendGridAdapter.AttentionClickCallback cardListener) {
        this.cardListener = cardListener;
    }
}
