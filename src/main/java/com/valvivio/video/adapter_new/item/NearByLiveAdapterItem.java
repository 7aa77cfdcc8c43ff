/*
 * Draws one nearby live-stream cell from a VideoInfoEntity. onBindView wraps the item view in a
 * ButterKnife holder and keeps its context. onBindData then casts the data and fills in the square
 * cover, nickname, live or playback label, distance, icon and watch count. Tapping the cover opens
 * the video through ShareUtils, passing its id and permission.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.VideoInfoEntity;
import com.valvivio.video.utils.DistanceFormatter;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.SelectableRoundImageView;

public class NearByLiveAdapterItem implements ItemViewDelegate {
    @Override
    public void onBindData(BaseViewHolder viewHolder, Object data, int position) {
        bindLiveItem(viewHolder, (VideoInfoEntity) data, position);
    }

    /**
     * Both fields are set in onBindView and read by bindLiveItem and its click listener, so
     * onBindView must run first. The delegate keeps only one holder at a time.
     */
    private Context context;
    ViewHolder holder;

    @Override
    public void onBindView(BaseViewHolder viewHolder) {
        holder = new ViewHolder(viewHolder.itemView);
        context = viewHolder.itemView.getContext();
    }

    /**
     * The parameter holder is the adapter's BaseViewHolder, while this.holder is the ButterKnife
     * holder with the named views.
     */
    public void bindLiveItem(BaseViewHolder<VideoInfoEntity> holder, final VideoInfoEntity item, int position) {
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // The cover's side is half of the first helper's result minus the second helper's
            // result. The same truncated value is used for width and height, so the cover is
            // square and CENTER_CROP trims the image to fit.
            float size = (com.bigkoo.convenientbanner.e.a_2.a(context)-com.scwang.smartrefresh.layout.old.d.c.a(1.0F))/2;
            ViewGroup.LayoutParams layoutParams = this.holder.iv_thumb.getLayoutParams();
            layoutParams.width = (int) size;
            layoutParams.height = (int)size;
            this.holder.iv_thumb.setLayoutParams(layoutParams);
            this.holder.iv_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.holder.iv_thumb.setCornerRadius(0);
            UserViewUtils.loadAvatarDefault(holder.getContext(), item.getThumb(), this.holder.iv_thumb);
            this.holder.tvNick.setText(item.getNickname());
            // A living value of 0 shows the playback label; any other value shows the live label.
            if (item.getLiving() ==0){
                this.holder.tvStatus.setText(context.getString(R.string.playback));
            }else{
                this.holder.tvStatus.setText(context.getString(R.string.live));
            }


            // Non-zero distances go through DistanceFormatter; a zero distance is shown raw with
            // an "m" suffix.
            if (item.getDistance() !=0) {
                this.holder.tvDistance.setText(DistanceFormatter.format(item.getDistance()));
            }else{
                this.holder.tvDistance.setText((item.getDistance()) + "m");
            }


            // ivGuan is shown only when getVip() is exactly 1.
            if (item.getVip() == 1) {
                this.holder.ivGuan.setVisibility(View.VISIBLE);
            } else {
                this.holder.ivGuan.setVisibility(View.GONE);
            }

            this.holder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.watchVideo(context, item.getVid(), item.getPermission());
                }
            });
            // Concatenating with an empty string turns the count into text for setText.
            this.holder.tvWatch.setText(item.getWatching_count()+"");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_nearyby_live_layout;
    }


    static class ViewHolder {
        @BindView(R.id.item_video_thumb)
        SelectableRoundImageView iv_thumb; // 视频封面
        @BindView(R.id.tv_user_nickname)
        AppCompatTextView tvNick;
        @BindView(R.id.tv_user_distance)
        AppCompatTextView tvDistance;
        @BindView(R.id.user_guan)
        AppCompatImageView ivGuan; //v计
        @BindView(R.id.tv_watch_count)
        AppCompatTextView tvWatch;
        @BindView(R.id.video_status_tv)
        AppCompatTextView tvStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
