/*
 * Shows one user trend in a delegated list: its text, posting date, one image, a three-column
 * image grid or a video thumbnail, like and reply counts, and tap actions. onBindView creates the
 * ViewHolder and adds a spacing decoration to the grid. onBindData fills it from a
 * UserTrendsEntity and wires taps that open the detail, image or video screens. toggleLike sends
 * the like request and flips the liked flag and heart icon based on its reply. loadThumbnail grabs
 * a video frame on a background executor and posts it to the UI thread, where a tag check drops
 * frames for a trend the view no longer shows. viewHolder, liked and moreDialog are single fields
 * shared by every row this delegate binds.
 */
package com.valvivio.video.adapter_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.item.ImageAdapter;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.dialog.TrendsMoreDialog;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.BitmapUtil;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view.SelectableRoundImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserActivityAdapterItem implements ItemViewDelegate<Object> {
    private Context context;
    private ViewHolder viewHolder;
    private boolean liked;
    private RecyclerView.ItemDecoration itemDecoration;
    private TrendsMoreDialog moreDialog;

    public UserActivityAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_activity_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        viewHolder = new ViewHolder(holder.itemView);
        // Each grid cell gets the same inset on all four sides, so two neighbouring images sit two
        // insets apart while the outer edge gets one.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = com.scwang.smartrefresh.layout.old.d.c.a(5.0F);
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        };
        // The decoration is added here rather than in onBindData, so rebinding new data to the
        // same row does not stack another inset each time.
        viewHolder.rvImage.addItemDecoration(itemDecoration);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object item, int position) {
        final UserTrendsEntity trends = (UserTrendsEntity) item;
        // A null item hides the row and skips all binding.
        if (trends == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        viewHolder.tvContent.setText(trends.getContent());
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // A time that does not match the pattern leaves date null, so the calendar keeps the
        // current moment and the row shows today's year, month and day.
        try {
            date = formater.parse(trends.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        viewHolder.tvYear.setText(cal.get(Calendar.YEAR) + "");
        // Calendar.MONTH counts from 0, so adding 1 makes the first month read as 1.
        viewHolder.tvMonth.setText((cal.get(Calendar.MONTH) + 1) + "");
        viewHolder.tvDay.setText(cal.get(Calendar.DATE) + "");
        viewHolder.tvTime.setText(cal.get(Calendar.DATE) + "");
        // The video URL is tagged onto the thumbnail before any load, even when empty, so a frame
        // still in flight for an earlier trend on this view no longer matches and is dropped.
        viewHolder.ivThumb.setTag(R.id.iv_video_thumb, trends.getVideo());
        // The image branch applies only when there are images and no video; a video row is settled
        // by the next block.
        if (trends.getImages() != null && trends.getImages().size() > 0 && TextUtils.isEmpty(trends.getVideo())) {
            if (trends.getImages().size() == 1) {
                viewHolder.rvImage.setVisibility(View.GONE);
                viewHolder.flImage.setVisibility(View.VISIBLE);
                UserViewUtils.loadAvatarDefault(holder.getContext(), trends.getImages().get(0), viewHolder.ivThumb);
            } else {
                viewHolder.rvImage.setVisibility(View.VISIBLE);
                viewHolder.flImage.setVisibility(View.GONE);
                // More than one image gets a fresh grid adapter on every bind, and taps open the
                // image viewer at the tapped position.
                ImageAdapter imageAdapter = new ImageAdapter(holder.getContext());
                imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, Object item, int pos) {
                        openImageList(holder, (String) item, pos);
                    }

                    public void openImageList(BaseViewHolder holder, String url, int pos) {
                        Intent intent = new Intent(context, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) trends.getImages());
                        intent.putExtra("trends_tid", trends.getId());
                        // Likes and comments are sent as the row's current text and liked as the
                        // shared flag, so a like toggled since binding is reflected.
                        intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                        intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                        intent.putExtra("trends_status", liked);
                        intent.putExtra("image_position", pos);
                        context.startActivity(intent);
                    }
                });
                // With three columns, five images fill one row of three and a second row of two.
                viewHolder.rvImage.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
                viewHolder.rvImage.setAdapter(imageAdapter);
                imageAdapter.setList(trends.getImages());
            }
        } else {
            viewHolder.rvImage.setVisibility(View.GONE);
            viewHolder.flImage.setVisibility(View.GONE);
        }

        // This block runs after the image block, so a non-empty video shows the frame with the
        // video icon and hides the grid whatever the images were.
        if (!TextUtils.isEmpty(trends.getVideo())) {
            viewHolder.rvImage.setVisibility(View.GONE);
            viewHolder.flImage.setVisibility(View.VISIBLE);
            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            loadThumbnail(holder.getContext(), trends.getVideo(), viewHolder.ivThumb);
        } else {
            viewHolder.ivVideo.setVisibility(View.GONE);
        }

        Drawable nodrawable = context.getResources().getDrawable(R.drawable.ic_heart);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
        // The shared liked flag takes this trend's state, which toggleLike and the image-viewer
        // extras read later.
        liked = trends.getIs_liked();
        if (trends.getIs_liked()) {
            viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(nodrawable, null, null, null);
        }
        // Concatenating with an empty string passes a String, so a numeric count shows as text
        // instead of being read as a resource id.
        viewHolder.tvLikes.setText(trends.getLikes() + "");
        viewHolder.tvReply.setText(trends.getReplies() + "");
        viewHolder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply tap opens the same detail screen as a row tap but adds isShow set to
                // false.
                context.startActivity(new Intent(context, TrendsDetailActivity.class).putExtra("isShow", false)
                        .putExtra("trends_tid", trends.getId()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TrendsDetailActivity.class)
                        .putExtra("trends_tid", trends.getId()));
            }
        });
        viewHolder.tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(trends.getId());
            }
        });
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog is created on the first tap and reused; each tap only points it at
                // the tapped trend.
                if (moreDialog == null) {
                    moreDialog = new TrendsMoreDialog(context);
                }
                moreDialog.setTrendsId(trends.getId());
            }
        });
        viewHolder.flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video opens the video screen; otherwise the image viewer opens with the same
                // extras as the grid but no image position.
                if (!TextUtils.isEmpty(trends.getVideo())) {
                    Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", trends.getVideo());
                    intent.putExtra("key_is_trends", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) trends.getImages());
                    intent.putExtra("trends_tid", trends.getId());
                    intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                    intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                    intent.putExtra("trends_status", liked);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void toggleLike(final int tid) {
        // The same request serves both like and unlike. The reply's data becomes the shown count,
        // and the icon flips according to the local flag rather than the reply.
        ApiClient.likeTrends(tid, new f<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                LikeEntity likeEntity = response.body();
                if (likeEntity != null) {
                    // For example, with liked false and a reply of 8, the count reads 8, the heart
                    // turns red and liked becomes true.
                    if (!liked) {
                        liked = true;
                        viewHolder.tvLikes.setText(likeEntity.getData() + "");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
                        viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        viewHolder.tvLikes.setText(likeEntity.getData() + "");
                        liked = false;
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart);
                        viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Any error toasts the server message, using the context returned by
                // YZBApplication.getInstance().
                ToastUtils.showToast(YZBApplication.getInstance(), msg);

            }
        });
    }

    private void loadThumbnail(final Context context, final String videoUrl, final ImageView thumbnailImage) {
        // Frame extraction runs on the background executor. Its result is posted back through the
        // context, which therefore has to be an Activity, since views may only be changed on the
        // UI thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.createVideoThumbnail(videoUrl, 1);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A frame that arrives after the row was bound to another trend is dropped.
                        if (!videoUrl.equals(thumbnailImage.getTag(R.id.iv_video_thumb))) {
                            return;
                        }
                        // When extraction yields no frame, the fallback drawable is shown instead.
                        if (bitmap == null) {
                            thumbnailImage.setImageResource(R.drawable.somebody);
                        } else {
                            thumbnailImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the row's views; ButterKnife assigns them in the constructor through the matching
     * binding class.
     */
    static class ViewHolder {
        @BindView(R.id.tv_activity_year)
        AppCompatTextView tvYear;
        @BindView(R.id.tv_activty_day)
        AppCompatTextView tvDay;
        @BindView(R.id.tv_activity_month)
        AppCompatTextView tvMonth;
        @BindView(R.id.tv_activity_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_activity_time)
        AppCompatTextView tvTime;
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.iv_thumb)
        SelectableRoundImageView ivThumb;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;
        @BindView(R.id.solo_status)
        AppCompatImageView soloStatus;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
