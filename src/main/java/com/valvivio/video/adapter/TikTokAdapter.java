/*
 * Binds full-screen short-video pages: avatar, description, like, comment, gift and share counts,
 * follow and buy buttons, and the play URL given to an IjkVideoView. A single View.OnClickListener
 * supplied by the caller is shared by every tappable view in every page. Root and item views are
 * tagged with the bound position. setVideos only replaces the reference, so the caller must notify
 * the adapter.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.view_new.media2.IjkVideoView;

import java.util.List;

public class TikTokAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ShortVideoListBean> videos;
    /**
     * One listener for all buttons and all rows; it is attached during binding, not when the
     * listener is set.
     */
    View.OnClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TikTokViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tik_tok_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TikTokViewHolder v = (TikTokViewHolder)viewHolder;
        ShortVideoListBean videoListBean = videos.get(position);
        Glide.with(v.avatar.getContext()).load(videoListBean.getLogoUrl()).into(v.avatar);
        v.praiseCount.setText(""+videoListBean.getLikeCount());
        v.title.setText(videoListBean.getDescription());
        v.shareCount.setText(""+videoListBean.getShareCount());
        v.giftCount.setText(""+videoListBean.getGiftCount());
        v.commentCount.setText(""+videoListBean.getCommentCount());
        // The selected state follows isFollowed for the follow button and isLiked for the like
        // count, so selector drawables can show those states.
        v.followButton.setSelected(videoListBean.isFollowed());
        v.praiseCount.setSelected(videoListBean.isLiked());
        // The follow button shows only when the viewer neither follows nor wrote the video:
        // followed=false and author=false gives VISIBLE, and author=true gives GONE whatever the
        // follow state.
        v.followButton.setVisibility(!videoListBean.isFollowed() && !videoListBean.isAuthor() ? View.VISIBLE : View.GONE);
        // The buy button shows only when payment is needed and the viewer is not the author.
        v.buyButton.setVisibility(videoListBean.isNeedPay() && !videoListBean.isAuthor() ? View.VISIBLE : View.GONE);
        // With a null play URL, setVideoPath is skipped and the video view keeps any path set on
        // it earlier.
        if (videoListBean.getPlayUrl() != null){
            v.videoView.setVideoPath(videoListBean.getPlayUrl());
        }
        // Tags and listeners are set only if a listener was registered before this bind; rows
        // bound before that get them only when bound again.
        if (clickListener != null){
            // The position is stored as an Integer tag on both root and itemView.
            v.root.setTag(position);
            v.itemView.setTag(position);
            v.avatar.setOnClickListener(clickListener);
            v.praiseCount.setOnClickListener(clickListener);
            v.commentCount.setOnClickListener(clickListener);
            v.giftCount.setOnClickListener(clickListener);
            v.shareCount.setOnClickListener(clickListener);
            v.followButton.setOnClickListener(clickListener);
            v.buyButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TikTokViewHolder v = (TikTokViewHolder)holder;
        int position = (int)holder.itemView.getTag();
    }

    @Override
    public int getItemCount() {
        return videos==null ? 0 : videos.size();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVideos(List<ShortVideoListBean> videos){
        this.videos = videos;
    }

    public static class TikTokViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar, followButton;
        TextView praiseCount, commentCount, giftCount, shareCount, title, buyButton;
        IjkVideoView videoView;
        ConstraintLayout root;
        public TikTokViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            praiseCount = itemView.findViewById(R.id.praise);
            commentCount = itemView.findViewById(R.id.comment);
            giftCount = itemView.findViewById(R.id.gift);
            shareCount = itemView.findViewById(R.id.share);
            title = itemView.findViewById(butterknife.R.id.title);
            followButton = itemView.findViewById(R.id.add_attention);
            videoView = itemView.findViewById(R.id.texture_view);
            root = itemView.findViewById(R.id.root);
            buyButton =itemView.findViewById(R.id.buy);
        }
    }
}
