/*
 * An ItemViewBinder for top-level comments in a MultiType list, showing the same fields as the
 * reply rows. It has two callbacks: a tap on the row goes to OnCommentClickListener with the bean
 * and position, and a tap on the like count goes to OnItemClickListener with the position. Both
 * listeners are read when clicked, so they can be registered after rows are bound.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.VideoCommentParentBean;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.view.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 *  @说明 主评论
 *
 */
public class VideoCommentParentAdapter extends ItemViewBinder {
    public OnItemClickListener itemClickListener;
    public OnCommentClickListener commentClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Casts without checking, so this binder must be registered only for
        // VideoCommentParentBean items.
        bindParentData((CommentParentViewHolder) holder, (VideoCommentParentBean) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createParentViewHolder(inflater, parent);
    }

    /**
     * item is final so the row's click handler passes this exact bean to the callback.
     */
    public void bindParentData(final CommentParentViewHolder holder, final VideoCommentParentBean item){
        holder.content.setText(item.getContent());
        Glide.with(holder.avatar).load(item.getLogo()).into(holder.avatar);
        holder.praiseCount.setText(""+item.getLikeCount());
        holder.nickname.setText(item.getNickname());
        holder.authorFlag.setVisibility(item.isAnchor() ? View.VISIBLE : View.GONE);

        holder.praiseCount.setSelected(item.isLiked());
        holder.commentTime.setText(TimeUtils.formatTime(holder.commentTime.getContext(), item.getCommentTime()));
        // The like count has its own click listener, which takes its taps, so tapping it does not
        // also fire this row tap.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (commentClickListener != null){
                    // The adapter position is read at tap time and can be RecyclerView.NO_POSITION
                    // (-1) while the row is being removed.
                    commentClickListener.onCommentClick(item, holder.getAdapterPosition());
                }
            }
        });
        holder.praiseCount.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public CommentParentViewHolder createParentViewHolder(LayoutInflater inflater, ViewGroup parent){
        // Inflated without attaching to the parent; the RecyclerView adds the view itself.
        return new CommentParentViewHolder(inflater.inflate(R.layout.short_video_comment_parent_item, parent,false));
    }
    static class CommentParentViewHolder extends RecyclerView.ViewHolder{
        TextView content, praiseCount, nickname, authorFlag, commentTime;
        CircleImageView avatar;
        public CommentParentViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            praiseCount = itemView.findViewById(R.id.comment_praise);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(com.scmagic.footish.R.id.name);
            authorFlag = itemView.findViewById(R.id.author);
            commentTime = itemView.findViewById(butterknife.R.id.time);
        }
    }

    public void setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnCommentClickListener{
        /**
         * Receives the comment bean as well as its position, so the handler does not have to look
         * the bean up by index.
         */
        void onCommentClick(VideoCommentParentBean parent, int position);
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
