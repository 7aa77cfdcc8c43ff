/*
 * An ItemViewBinder for reply comments in a MultiType list, showing the content, avatar, nickname,
 * like count and liked state, author flag and formatted time. Only the like count is clickable,
 * and it reports the holder's adapter position to an optional listener. onCreateViewHolder and
 * onBindViewHolder pass through to the public helpers that inflate and fill the row.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.VideoCommentChildBean;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.view.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 *  @说明 短视频评论子评论
 *
 */
public class VideoCommentChildAdapter extends ItemViewBinder {
    OnItemClickListener itemClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Casts without checking, so this binder must be registered only for VideoCommentChildBean
        // items.
        bindChildData((CommentChildViewHolder) holder, (VideoCommentChildBean) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createChildViewHolder(inflater, parent);
    }

    public CommentChildViewHolder createChildViewHolder(LayoutInflater inflater, ViewGroup parent){
        // Inflated without attaching to the parent; the RecyclerView adds the view itself.
        return new CommentChildViewHolder(inflater.inflate(R.layout.short_video_comment_child_item, parent,false));
    }

    public void bindChildData(final CommentChildViewHolder holder, VideoCommentChildBean item){
        holder.content.setText(item.getContent());
        // Glide.with(view) ties the avatar load to that view, so the request follows the view's
        // lifecycle.
        Glide.with(holder.avatar).load(item.getLogo()).into(holder.avatar);
        holder.praiseCount.setText(""+item.getLikeCount());
        holder.nickname.setText(item.getNickname());
        holder.praiseCount.setSelected(item.isLiked());
        holder.authorFlag.setVisibility(item.isAnchor() ? View.VISIBLE : View.GONE);
        // TimeUtils formats the raw comment time using the view's context.
        holder.commentTime.setText(TimeUtils.formatTime(holder.commentTime.getContext(), item.getCommentTime()));
        holder.praiseCount.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    // The position is read at tap time, so it is the row's current index in the
                    // whole MultiType list, not an index among replies. It can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class CommentChildViewHolder extends RecyclerView.ViewHolder{
        TextView content, praiseCount, nickname, authorFlag, commentTime;
        CircleImageView avatar;
        public CommentChildViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            praiseCount = itemView.findViewById(R.id.comment_praise);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(com.scmagic.footish.R.id.name);
            authorFlag = itemView.findViewById(R.id.author);
            commentTime = itemView.findViewById(butterknife.R.id.time);
            authorFlag = itemView.findViewById(R.id.author);
        }
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
