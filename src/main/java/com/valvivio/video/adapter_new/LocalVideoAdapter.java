/*
 * Lists media found on local storage as cover thumbnails. Each row loads the media path into its
 * cover with Glide, shows the duration text for type 1 media and hides it for type 2, and reports
 * taps to the OnMediaClickListener with that row's SDCardMedia. The list passed to the constructor
 * is read on every bind, and no setter replaces it.
 */
package com.valvivio.video.adapter_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.SDCardMedia;

import java.util.List;

public class LocalVideoAdapter extends RecyclerView.Adapter {
    private List<SDCardMedia> mediaList;

    public LocalVideoAdapter(List<SDCardMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, because viewType is not used.
        return createLocalVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLocalVideoViewHolder((LocalVideoViewHolder) holder, position);
    }

    public LocalVideoViewHolder createLocalVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_video_adapter, parent, false);
        return new LocalVideoViewHolder(view);
    }

    public void bindLocalVideoViewHolder(LocalVideoViewHolder holder, int position) {
        final SDCardMedia media = mediaList.get(position);
        Glide.with(holder.coverImage.getContext()).load(media.mediaPath).into(holder.coverImage);
        // Only types 1 and 2 touch durationText; a row of any other type keeps the text and
        // visibility left by the holder's previous item.
        if (media.mediaType == 1) {
            holder.durationText.setText(media.videoDuration);
            holder.durationText.setVisibility(View.VISIBLE);
        } else if (media.mediaType == 2) {
            holder.durationText.setVisibility(View.GONE);
        }
        // The listener is checked at bind time, so rows bound before setOnMediaClickListener is
        // called have no click handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMediaClick(media);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mediaList == null ? 0 : mediaList.size();
    }

    private OnMediaClickListener listener;

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaClickListener {
        void onMediaClick(SDCardMedia media);
    }

    public static class LocalVideoViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView durationText;
        public AppCompatImageView coverImage;

        public LocalVideoViewHolder(View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.item_local_video_adapter_duration);
            coverImage = itemView.findViewById(R.id.item_local_video_adapter_cover);
        }
    }
}
