/*
 * Rank list header with two text tabs, send and receive. Each click first notifies the optional
 * RankTabListener, then sets the clicked tab to base_brown and the other to alpha_base_brown. The
 * colors are set only on clicks, so the starting colors come from the layout.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.RankUserEntity;

public class RankHeadItem implements ViewItem {
    private Context context;
    private TextView sendRankText;
    private TextView receiveRankText;
    public interface RankTabListener{
        void onSendRankClick();
        void onReceiveRankClick();
    }
    /**
     * Public and also assigned by setListener. When it is null, tab clicks still recolor the tabs.
     */
    public RankTabListener listener;

    @Override
    public void onUpdateViews(Object data, int position) {
        // The data must be a RankUserEntity, or the cast throws.
        bindEntity((RankUserEntity) data, position);
    }

    /**
     * bind entity
     */
    public void bindEntity(final RankUserEntity entity, int position) {

    }

    public RankHeadItem(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViews(View view) {
        sendRankText = (TextView) view.findViewById(R.id.tv_send_ranking);
        receiveRankText = (TextView) view.findViewById(R.id.tv_receive_ranking);
        // Each handler reads listener at click time, so setListener may be called after
        // onBindViews.
        sendRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSendRankClick();
                }
                receiveRankText.setTextColor(context.getResources().getColor(R.color.alpha_base_brown));
                sendRankText.setTextColor(context.getResources().getColor(R.color.base_brown));
            }
        });
        receiveRankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReceiveRankClick();
                }
                receiveRankText.setTextColor(context.getResources().getColor(R.color.base_brown));
                sendRankText.setTextColor(context.getResources().getColor(R.color.alpha_base_brown));
            }
        });
    }

    public void setListener(RankTabListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_assets_rank_head;
    }
}
