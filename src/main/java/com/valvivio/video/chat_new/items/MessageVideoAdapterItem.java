/*
 * Binds a video chat message whose content is JSON parsed into ChatMediaEntity. The bubble shows a
 * thumbnail: sent messages may first load the local file path. Every message then starts a
 * background thumbnail extraction from the media URL, and the result replaces the image if the
 * view still shows that URL when it finishes. Tapping opens ChatDisplayVideoActivity with the URL,
 * but only inside SingleChatActivity. Long press is wired for sent messages only.
 */
package com.valvivio.video.chat_new.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.activity.ChatDisplayVideoActivity;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.utils.BitmapUtil;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;

public class MessageVideoAdapterItem extends BaseMessageAdapterItem {

    public MessageVideoAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener) {
        super(context, onChatItemClickListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_video;
    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, final int position, boolean isSend) {
        final ChatMediaEntity mediaEntity = JsonUtils.fromJson(entity.getMessage_content(), ChatMediaEntity.class);
        // A content string that does not parse leaves the row with no image change and no
        // listeners.
        if (mediaEntity != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In any other host context the tap does nothing.
                    if (mContext instanceof SingleChatActivity) {
                        Intent intent = new Intent(mContext, ChatDisplayVideoActivity.class);
                        intent.putExtra("key_path", mediaEntity.getUrl());
                        mContext.startActivity(intent);
                    }
                }
            };
            if (isSend) {
                // The local file gives an immediate image for the sender; the URL thumbnail below
                // may later replace it.
                if (!TextUtils.isEmpty(mediaEntity.getFilePath())) {
                    holder.loadImage(R.id.iv_sender_content, mediaEntity.getFilePath());
                }
                ImageView imageView = (ImageView) holder.getView(R.id.iv_sender_content);
                imageView.setOnClickListener(onClickListener);
                loadFisrtTimeImage(mediaEntity.getUrl(), imageView);

                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                        return true;
                    }
                });
            } else {
                // Received messages reuse the iv_sender_content id and get no long-press handler.
                ImageView imageView = (ImageView) holder.getView(R.id.iv_sender_content);
                imageView.setOnClickListener(onClickListener);
                loadFisrtTimeImage(mediaEntity.getUrl(), imageView);
            }


        }

    }

    /**
     * Extracts a frame from the video at url on BackgroundExecutor and posts it back to the UI
     * thread. The url is stored as a view tag first. A rebound view gets a new tag, so a late
     * result for an older url fails the tag check and is dropped.
     */
    private void loadFisrtTimeImage(final String url, final ImageView imageView) {
        //获取视频缩略图 非UI线程
        imageView.setTag(R.id.iv_sender_content, url);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.createVideoThumbnail(url, 1);
                if (bitmap != null) {
                    // The result is posted through runOnUiThread, so with a non-Activity context
                    // the bitmap is discarded.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.equals(url, (String) imageView.getTag(R.id.iv_sender_content))) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
