/*
 * Renders one trends post (FindEntity) in a list row. The row has text with a three-line collapse
 * toggle, a single thumbnail, an image grid or a video thumbnail, and like and reply counts. It
 * also has buttons for liking, sharing, comments, previews and a more-options dialog. onBindView
 * must run before onBindData, because it creates the ViewHolder kept in the holder field, which
 * every later step and click handler reads. Like state lives both in the entity and in the liked
 * field: onBindData resets the field from the entity, and toggleLike flips it after a successful
 * request. release cancels the pending line-count check.
 */
package com.valvivio.video.activity_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.dialog.TrendsMoreDialog;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.SelectableRoundImageView;

import java.io.File;
import java.io.Serializable;

public class UserTrendsAdapterItem implements ItemViewDelegate<Object> {

    /**
     * Used for resources, starting activities and the share dialog; share casts it to Activity.
     */
    private Context context;

    /**
     * Replaced on every onBindView; onBindData and all click handlers act on whichever holder was
     * created last.
     */
    ViewHolder holder;

    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * When false, the more button is hidden, so its click handler cannot be reached.
     */
    private boolean showMore;
    private String videoUrl;

    private TrendsMoreDialog moreDialog;
    private Runnable contentRunnable;
    /**
     * Copied from the entity at each bind and flipped by toggleLike; its current value is what the
     * preview screens receive as trends_status.
     */
    private boolean liked;
    private boolean released;

    public UserTrendsAdapterItem(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> baseViewHolder) {
        holder = new ViewHolder(baseViewHolder.itemView);
        if (showMore) {
            holder.ivMore.setVisibility(View.VISIBLE);
        } else {
            holder.ivMore.setVisibility(View.GONE);
        }
        // Added here rather than in onBindData so that each grid gets a single decoration; adding
        // one per bind would stack the offsets on every rebind.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The value that call returns for 5.0F is used on all four sides, so adjacent grid
                // cells end up twice that space apart.
                int space = com.scwang.smartrefresh.layout.old.d.c.a(5.0F);
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        };
        holder.rvImage.addItemDecoration(itemDecoration);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> baseViewHolder, Object o, int i) {
        // A null item hides the row and skips all binding.
        if (o == null) {
            baseViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        // Any non-null item that is not a FindEntity throws ClassCastException here.
        FindEntity entity = (FindEntity) o;
        holder.tvTime.setText(TimeUtils.formatTime(entity.getPublishTime(), "yyyy-MM-dd HH:mm"));
        String content = entity.getContent();

        // Lifting the limit before setText clears a 3-line clamp left by a previous row, so the
        // posted check counts every wrapped line of the new text.
        holder.tvContent.setMaxLines(Integer.MAX_VALUE);
        holder.tvContent.setText(content);
        // Posted rather than run inline so the line count reflects this row's new text:
        // getLineCount() only reflects the wrapped text once the TextView has been measured. Text
        // over 3 lines is clipped to 3, or shown whole when its stored status is expanded, and the
        // expand toggle is shown. Otherwise the toggle is hidden.
        contentRunnable = new EmptyRunnable() {
            @Override
            public void run() {
                super.run();
                holder.tvContent.setVisibility(View.VISIBLE);
                if (holder.tvContent.getLineCount() > 3) {
                    holder.tvDevelop.setVisibility(View.VISIBLE);
                    if (entity.getDevlopStatus() == 2) {
                        // The expanded state uses a cap of 100 lines rather than no limit, so even
                        // longer texts are clipped at 100.
                        holder.tvContent.setMaxLines(100);
                        holder.tvDevelop.setText(R.string.retract);
                    } else {
                        holder.tvContent.setMaxLines(3);
                        holder.tvDevelop.setText(R.string.develop);
                    }
                } else {
                    holder.tvDevelop.setVisibility(View.GONE);
                }
            }
        };
        holder.tvContent.post(contentRunnable);
        // devlopStatus 2 means expanded, and any other value, such as 0 or 1, counts as collapsed.
        // So the first tap on such a post sets it to 2 and shows up to 100 lines. Keeping the
        // state on the entity preserves it when the row is rebound.
        holder.tvDevelop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getDevlopStatus() == 2) {
                    entity.setDevlopStatus(1);
                    holder.tvDevelop.setText(R.string.develop);
                    holder.tvContent.setMaxLines(3);
                } else {
                    entity.setDevlopStatus(2);
                    holder.tvDevelop.setText(R.string.retract);
                    holder.tvContent.setMaxLines(100);
                }
            }
        });

        // 如果图集存在，且视频不存在
        if (entity.getImages() != null && entity.getImages().size() > 0 && TextUtils.isEmpty(entity.getVideo())) {
            // One image goes to the framed thumbnail; two or more go to a three-column grid, so 4
            // images fill two rows (3 + 1).
            if (entity.getImages().size() == 1) {
                holder.rvImage.setVisibility(View.GONE);
                holder.flImage.setVisibility(View.VISIBLE);
                UserViewUtils.loadAvatarDefault(context, entity.getImages().get(0), holder.ivThumb);
            } else {
                holder.rvImage.setVisibility(View.VISIBLE);
                holder.flImage.setVisibility(View.GONE);
                // A new adapter and layout manager are built on each bind, and setList is called
                // after setAdapter with this post's image list.
                ImageAdapter imageAdapter = new ImageAdapter(context);
                imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, Object o, int imgPosition) {
                        openImagePreview(baseViewHolder, (String) o, imgPosition);
                    }

                    // Sends the full image list with the tapped index as image_position, so the
                    // preview opens on the tapped image. It also sends the current like and reply
                    // texts, liked, the row position i and type 3.
                    public void openImagePreview(BaseViewHolder baseViewHolder, String url, int imgPosition) {

                        Intent intent = new Intent(context, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) entity.getImages());
                        intent.putExtra("trends_tid", entity.getTid());
                        intent.putExtra("trends_likes", holder.tvLikes.getText());
                        intent.putExtra("trends_comments", holder.tvReply.getText());
                        intent.putExtra("trends_status", liked);
                        intent.putExtra("image_position", imgPosition);
                        intent.putExtra("position", i);
                        intent.putExtra("type", 3);
                        context.startActivity(intent);
                    }
                });
                holder.rvImage.setLayoutManager(new GridLayoutManager(context, 3));
                holder.rvImage.setAdapter(imageAdapter);
                imageAdapter.setList(entity.getImages());
            }
        } else {
            // Covers posts with no images and posts with a video; for a video, the next block
            // shows the frame again.
            holder.rvImage.setVisibility(View.GONE);
            holder.flImage.setVisibility(View.GONE);
        }
        // Checked separately from the image branch, so a post with both images and a video ends
        // with rvImage hidden and flImage showing the video thumbnail.
        if (!TextUtils.isEmpty(entity.getVideo())) {
            holder.rvImage.setVisibility(View.GONE);
            holder.flImage.setVisibility(View.VISIBLE);

            holder.ivVideo.setVisibility(View.VISIBLE);
            videoUrl = entity.getVideo();
            // Glide falls back to the somebody drawable when the thumbnail fails to load.
            Glide.with(baseViewHolder.getContext()).load(entity.getVideoThumbnailPath()).error(R.drawable.somebody).into(holder.ivThumb);
        } else {
            holder.ivVideo.setVisibility(View.GONE);
        }

        // 是否点赞
        liked = entity.isLiked();
        if (entity.isLiked()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
            holder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart);
            holder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        //是否审核
        if (entity.isIsVerify()) {
            holder.tvCheckStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvCheckStatus.setVisibility(View.GONE);
        }

        // Counts are shown as plain numbers; toggleLike later replaces the like text with the
        // count from the response.
        holder.tvLikes.setText(entity.getLikes() + "");
        holder.tvReply.setText(entity.getReplies() + "");

        holder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(entity, holder.tvLikes);
            }
        });

        // 评论
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with isShow set, while a tap elsewhere on the row opens
                // the same screen without it. Both pass position i, type 3 and the post's tid.
                context.startActivity(new Intent(context, TrendsDetailActivity.class)
                        .putExtra("isShow", true)
                        .putExtra("position", i)
                        .putExtra("type", 3)
                        .putExtra("trends_tid", entity.getTid()));
            }
        });

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TrendsDetailActivity.class)
                        .putExtra("position", i)
                        .putExtra("type", 3)
                        .putExtra("trends_tid", entity.getTid()));
            }
        });

        // 分享
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(entity);
            }
        });

        // 查看大图
        holder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame opens the video player when the post has a video and the image preview
                // otherwise. Unlike a grid tap, the preview here gets no image_position.
                if (!TextUtils.isEmpty(entity.getVideo())) {
                    Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", entity.getVideo());
                    intent.putExtra("key_is_trends", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) entity.getImages());
                    intent.putExtra("trends_tid", entity.getTid());
                    intent.putExtra("trends_likes", holder.tvLikes.getText());
                    intent.putExtra("trends_comments", holder.tvReply.getText());
                    intent.putExtra("trends_status", liked);
                    intent.putExtra("position", i);
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
            }
        });

        // 更多
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and reused, so later taps only update its
                // trends id to the tapped post.
                if (moreDialog == null) {
                    moreDialog = new TrendsMoreDialog(context);
                }
                moreDialog.setTrendsId(entity.getTid());
            }
        });

    }

    /**
     * Sends a like request for the post and reads only getData from the response, as the new
     * count. The liked field decides the direction: false becomes true with the red heart, and
     * true becomes false with the plain heart. The entity then takes the new state and count, so a
     * rebind shows the same values. When response.c() is null nothing changes, and on error the
     * message is shown as a toast.
     */
    private void toggleLike(FindEntity entity, TextView button) {
        ApiClient.likeTrends(entity.getTid(), new com.lzy.okgo.b.f<LikeEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LikeEntity> response) {
                if (response.c() != null) {
                    if (!liked) {
                        liked = true;
                        button.setText("" + response.c().getData());
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
                        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        button.setText("" + response.c().getData());
                        liked = false;
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart);
                        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    entity.setLiked(liked);
                    entity.setLikes(response.c().getData());
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                ToastUtils.show(YZBApplication.getInstance(), msg);
            }
        });
    }

    /**
     * Shows a share dialog on the context, which must be an Activity for the cast to succeed; the
     * chosen option's index, which, is passed on to shareTo. The share text comes from
     * getShareParams with the post's content. The first image is downloaded as the picture, or an
     * empty URL is passed when the post has none. If the download yields no file, the default
     * image in the app's files directory is used instead.
     */
    private void share(FindEntity entity) {
        DialogUtils.with((Activity) context).create().title(R.string.share).onClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] params = ShareUtils.getShareParams(context, 17, "", entity.getContent(), "", "");
                ShareUtils.downloadImage((entity.getImages() != null && entity.getImages().size() > 0) ? entity.getImages().get(0) : "", new FileCallback<File>() {
                    @Override
                    public void onResult(File file) {
                        String fileName = file == null
                                ? context.getFilesDir() + File.separator + FileConstants.DEFAULT_IMAGE_NAME
                                : file.getAbsolutePath();
                        String url = DialogUtils.formatUrl("");
                        ShareContent shareContent = new ShareContent(params[0], params[1], url, fileName);
                        ShareUtils.shareTo(context, which, shareContent, "video");
                    }
                });
            }
        }).build().show();
    }


    /**
     * Removes the posted line-count check so that it cannot run after the row is dropped. It may
     * be called before any bind, since holder and tvContent are null-checked.
     */
    public void release() {
        if (holder != null) {
            if (holder.tvContent != null) {
                holder.tvContent.removeCallbacks(contentRunnable);
                contentRunnable = null;
            }
        }
        released = true;
    }

    /**
     * No-op base for the posted content check; its run body is empty, so the subclass's
     * super.run() call adds nothing.
     */
    static class EmptyRunnable implements Runnable {

        @Override
        public void run() {

        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_trends_layout;
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind in the constructor through the matching
     * binding class. Every field is required, so construction fails if the layout lacks one.
     */
    static class ViewHolder {
        @BindView(com.scmagic.footish.R.id.tv_time)
        AppCompatTextView tvTime;              // 时间
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;            // 内容
        @BindView(R.id.tv_develop)
        AppCompatTextView tvDevelop;           // 展开收起
        @BindView(R.id.iv_thumb)
        SelectableRoundImageView ivThumb;       // 展示图片类型为1的
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;             // 播放按钮
        @BindView(R.id.fl_image)
        FrameLayout flImage;                    // 展示图片类型为1的
        @BindView(R.id.rv_image)
        RecyclerView rvImage;                   // 展示图片
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;          // 点赞
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;          // 评论
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;           // 分享
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;             // 更多
        @BindView(R.id.view_last_item)
        View viewLastItem;
        @BindView(R.id.checkStatusTv)
        AppCompatTextView tvCheckStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
