/*
 * Shows short-video cards from a list handed in through setVideos: a cover loaded with Glide, the
 * nickname, the like count and, for paid videos, a flag and a price. Taps on a card go to an
 * optional OnItemClickListener as the adapter position. setVideos only swaps the reference, so the
 * caller must notify the adapter to redraw.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.ShortVideoListBean;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<ShortVideoListBean> videos;
    OnItemClickListener itemClickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.short_video_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The listener reports the position passed to this bind, so the reported index stays the
        // one from bind time until the row is bound again.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
        VideoViewHolder videoViewHolder = (VideoViewHolder)viewHolder;
        ShortVideoListBean videoListBean = videos.get(position);
        // A null entry returns here, after the click listener has been set, and leaves the row's
        // views unchanged.
        if (videoListBean == null){
            return;
        }
        // permission 2 marks a paid video
        videoViewHolder.payFlag.setVisibility(videoListBean.getPermission() == 2 ? View.VISIBLE : View.GONE);
        videoViewHolder.payPrice.setVisibility(videoListBean.getPermission() == 2 ? View.VISIBLE : View.GONE);
        // The price and the unit string are joined before valueOf; for example, a price of 30
        // gives "30" followed by the unit text. The label is filled even when it is hidden.
        videoViewHolder.payPrice.setText(String.valueOf(videoListBean.getPrice() + videoViewHolder.payPrice.getContext().getString(R.string.unit_e_coin)));
        Glide.with(videoViewHolder.cover.getContext()).load(videoListBean.getThumb()).into(videoViewHolder.cover);
        videoViewHolder.nickname.setText(videoListBean.getNickname());
        // Concatenating with an empty string turns the numeric like count into text for setText.
        videoViewHolder.likeCount.setText(""+videoListBean.getLikeCount());
    }

    @Override
    public int getItemCount() {
        return videos==null ? 0 : videos.size();
    }
    public void setVideos(List<ShortVideoListBean> videos){
        this.videos = videos;
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    private class VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView cover;
        TextView nickname,likeCount,payFlag,payPrice;
        public VideoViewHolder(View itemView){
            super(itemView);
            // Cover and nickname ids come from com.scmagic.footish.R, while the other ids come
            // from the app's R.
            cover = itemView.findViewById(com.scmagic.footish.R.id.image);
            nickname = itemView.findViewById(com.scmagic.footish.R.id.name);
            likeCount = itemView.findViewById(R.id.praise);
            payFlag = itemView.findViewById(R.id.pay_flag);
            payPrice = itemView.findViewById(R.id.pay_much);
        }
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
