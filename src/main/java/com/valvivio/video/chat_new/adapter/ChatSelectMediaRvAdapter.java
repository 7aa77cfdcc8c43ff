/*
 * Shows a grid or list of local media for picking one item, tracking the single chosen position in
 * mSelectedPos. The caller stores the choice with setSelectedPos and reads it back with
 * getSelectedItem. Each bound row reads that position to draw the selected or unselected mark.
 * Rows for non-image items also show a video mark and a duration in seconds.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.object.ChatLocalData;

public class ChatSelectMediaRvAdapter extends BaseRecyclerAdapter<ChatLocalData> {
    private Context mContext;
    /**
     * -1 means nothing is selected; getSelectedItem treats it, like any out-of-range index, as no
     * selection.
     */
    private int mSelectedPos = -1;

    public ChatSelectMediaRvAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        // Only stores the index; the caller has to refresh the list itself so the old and new rows
        // redraw their marks.
        mSelectedPos = selectedPos;
    }

    public ChatLocalData getSelectedItem() {
        // Returns null unless the stored index falls inside the current list, so a stale index
        // left after the list shrinks gives null instead of an exception.
        return mSelectedPos >= 0 && mSelectedPos < getItemCount() ? getList().get(mSelectedPos) : null;
    }

    @Override
    protected ItemViewDelegate<ChatLocalData> getAdaperItem(int i) {
        // One delegate type serves every view type; the index argument is ignored.
        return new ItemViewDelegate<ChatLocalData>() {
            private ImageView mIvThumb;
            private ImageView mIvSelected;
            private TextView mTvDuration;

            @Override
            public int getLayoutRes() {
                return R.layout.item_select_local_video_layout;
            }

            @Override
            public void onBindView(BaseViewHolder<ChatLocalData> holder) {
                // Caches the row's views in the delegate's fields so onBindData can reach them
                // without looking them up again.
                mIvThumb = (ImageView) holder.getView(R.id.iv_thumb);
                mIvSelected = (ImageView) holder.getView(R.id.select_type);
                mTvDuration = (TextView) holder.getView(R.id.select_duration);
            }

            @Override
            public void onBindData(BaseViewHolder<ChatLocalData> holder, ChatLocalData data, int position) {
                if (mContext != null) {
                    // Skipped when no context was supplied, in which case the thumbnail keeps
                    // whatever it last showed.
                    Glide.with(mContext).load(data.getLogo())
                            .placeholder(R.color.colorBlack6)
                            .into(mIvThumb);
                }

                // Only the row whose position equals the stored index gets the selected icon;
                // every other row is reset to unselected, which matters because rows are reused.
                if (position == mSelectedPos) {
                    mIvSelected.setImageResource(R.drawable.icon_image_selected_one);
                } else {
                    mIvSelected.setImageResource(R.drawable.icon_personal_image_unsel);
                }

                // type 1 is an image: no video mark and no duration
                if (1 == data.getType()) {
                    holder.setVisibility(R.id.video_type, View.GONE);
                    holder.setVisibility(R.id.select_duration, View.GONE);
                } else {
                    holder.setVisibility(R.id.video_type, View.VISIBLE);
                    holder.setVisibility(R.id.select_duration, View.VISIBLE);
                    // A duration of zero or below is clamped to 0 before dividing by 1000 and
                    // adding the s suffix.
                    String duration = String.valueOf((data.getDuration() <= 0 ? 0 : data.getDuration() / 1000 )) + "s";
                    mTvDuration.setText(duration);
                }
            }
        };
    }
}
