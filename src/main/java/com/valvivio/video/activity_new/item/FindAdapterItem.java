/*
 * Renders one FindEntity feed entry into a list row and wires its taps: author header, follow
 * button, time, collapsible text, an image, an image grid or a video thumbnail, like and reply
 * counts, sharing and detail screens. The list calls onBindView, which stores a new ViewHolder in
 * a field, and then onBindData, which hands the entity to bindItem; bindItem reads that field, so
 * the calls must come in that order. Like and follow requests go through ApiClient, and their
 * callbacks update both the row and the entity, so a later rebind shows the same state.
 */
package com.valvivio.video.activity_new.item;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.mvp.util.image.loader.ImageLoaderUtils;
import com.valvivio.video.mvp.event.FollowEvent;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;

public class FindAdapterItem implements ItemViewDelegate {

    private Context context;
    /**
     * Holds the views of the row created most recently; onBindView replaces it, and bindItem,
     * toggleLike and follow all write into it.
     */
    ViewHolder viewHolder;
    /**
     * Not read here except to be forwarded as the "type" extra to TrendsDetailActivity and
     * ConvenientBannerActivity.
     */
    private int type;
    /**
     * Like state behind the heart icon and the "trends_status" extra; each bind sets it from
     * entity.isLiked(), and toggleLike flips it after a successful request.
     */
    private boolean liked;

    public FindAdapterItem(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        // Building the ViewHolder binds its annotated fields to this row's itemView, which
        // bindItem needs before it touches any view.
        viewHolder = new ViewHolder(holder.itemView);

    }

    @Override
    public void onBindData(BaseViewHolder holder, Object object, int position) {
        // Any object other than a FindEntity fails here with ClassCastException, while null passes
        // the cast and reaches the branch of bindItem that hides the row.
        bindItem(holder, (FindEntity) object, position);
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain every id ViewHolder binds, or creating the holder fails.
        return R.layout.item_find_layout;
    }

    /**
     * Plain holder whose annotated fields ButterKnife fills from the item view; the matching
     * binding class resolves each id and clears the fields on unbind.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_logo)
        CircleImageView ivUserLogo;
        @BindView(R.id.iv_user_sex)
        AppCompatImageView ivUserSex;       //用户性别
        @BindView(R.id.tv_user_name)
        AppCompatTextView tvUserName;       //用户昵称
        @BindView(R.id.tv_user_age)
        AppCompatTextView tvUserAge;        //用户年龄
        @BindView(com.scmagic.footish.R.id.user_gender_tv)
        AppCompatTextView tvUserGender;
        @BindView(R.id.ll_user_sex_bg)
        LinearLayout llUserSexBg;
        @BindView(R.id.ll_user_attention)
        LinearLayout llUserAttention;
        @BindView(com.scmagic.footish.R.id.tv_time)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;
        @BindView(R.id.tv_develop)
        AppCompatTextView tvDevelop;        //  收起/展开
        @BindView(R.id.iv_thumb)
        AppCompatImageView ivThumb;
        @BindView(R.id.iv_video)
        AppCompatImageView ivVideo;
        @BindView(R.id.fl_image)
        FrameLayout flImage;
        @BindView(R.id.rv_image)
        RecyclerView rvImage;
        @BindView(R.id.tv_likes)
        AppCompatTextView tvLikes;
        @BindView(R.id.tv_reply)
        AppCompatTextView tvReply;
        @BindView(R.id.iv_share)
        AppCompatImageView ivShare;
        @BindView(R.id.iv_more)
        AppCompatImageView ivMore;
        @BindView(R.id.solo_status)
        AppCompatImageView soloStatus;


        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fills the views in viewHolder from entity and installs the click listeners; the listeners
     * capture entity and position, so a tap acts on the entry bound at that time.
     */
    public void bindItem(BaseViewHolder<FindEntity> holder, final FindEntity entity, final int position) {
        if (entity == null) {
            // No data is bound to the view, just hide the view.
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        final FindEntity.UserInfoBean userInfo = entity.getUserInfo();
        if (userInfo != null) {
            UserViewUtils.loadAvatarDefault(holder.getContext(), userInfo.getLogoUrl(), viewHolder.ivUserLogo);
            viewHolder.tvUserName.setText(userInfo.getNickname());
            // Whenever userInfo is present the separate sex background row is hidden, and gender
            // is shown instead through tvUserGender by setGenderBadge from gender and birthday.
            viewHolder.llUserSexBg.setVisibility(View.GONE);
            UserViewUtils.setGenderBadge(viewHolder.tvUserGender, userInfo.getGender(), userInfo.getBirthday());

            //是否已关注过
            if (entity.getUserInfo().isFollowed() || YZBApplication.getCurrentUser().getName().equals(userInfo.getName())) {
                // The follow button hides when the author is already followed or when the author's
                // name equals the current user's name, so no one is offered a follow of their own
                // account.
                viewHolder.llUserAttention.setVisibility(View.GONE);
            } else {
                viewHolder.llUserAttention.setVisibility(View.VISIBLE);
            }
        }
        // The tap hands follow the author's name, the entity and the button itself, which follow
        // hides once the server confirms.
        viewHolder.llUserAttention.setOnClickListener(new View.OnClickListener() { //关注
            @Override
            public void onClick(View view) {
                follow(userInfo.getName(), entity, viewHolder.llUserAttention);
            }
        });

        viewHolder.ivUserLogo.setOnClickListener(new View.OnClickListener() { //头像
            @Override
            public void onClick(View view) {
                UserViewUtils.openUserCenter(holder.getContext(), userInfo.getName());
            }
        });

        // The publish time is formatted by TimeUtils with this item's context.
        viewHolder.tvTime.setText(TimeUtils.formatTime(context, entity.getPublishTime()));

        String content = entity.getContent();
        viewHolder.tvContent.setText(content);
        // TextUtils.isEmpty treats null and "" alike, so both hide the content view entirely.
        if (TextUtils.isEmpty(content)) {
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }

        // Once laid out, collapse content longer than three lines and show the expand toggle
        viewHolder.tvContent.post(new Runnable() {
            @Override
            public void run() {
                // Example: text that wraps to five lines with devlopStatus 1 shows the toggle,
                // caps the view at three lines and labels it with the develop string; text of two
                // lines hides the toggle.
                if (viewHolder.tvContent.getLineCount() > 3) {
                    viewHolder.tvDevelop.setVisibility(View.VISIBLE);
                    // Long content starts collapsed at three lines unless devlopStatus says
                    // expanded.
                    if (entity.getDevlopStatus() == 2) {
                        // 100 lines acts as the cap for the expanded state.
                        viewHolder.tvContent.setMaxLines(100);
                        viewHolder.tvDevelop.setText(R.string.retract);
                    } else {
                        viewHolder.tvContent.setMaxLines(3);
                        viewHolder.tvDevelop.setText(R.string.develop);
                    }
                } else {
                    viewHolder.tvDevelop.setVisibility(View.GONE);
                }
            }
        });

        viewHolder.tvDevelop.setOnClickListener(new View.OnClickListener() { //收起/展开
            @Override
            public void onClick(View view) {
                // The expand state lives on the entity, not the view, so it survives the row being
                // rebound; 2 means expanded, and each tap switches between 2 and 1.
                if (entity.getDevlopStatus() == 2) {
                    entity.setDevlopStatus(1);
                    viewHolder.tvDevelop.setText(R.string.develop);
                    viewHolder.tvContent.setMaxLines(3);
                } else {
                    entity.setDevlopStatus(2);
                    viewHolder.tvDevelop.setText(R.string.retract);
                    viewHolder.tvContent.setMaxLines(100);
                }
            }
        });

        // Images show only when the list is non-empty and there is no video; an entry with a video
        // lands in the else branch here and gets its thumbnail in the block below.
        if (entity.getImages() != null && entity.getImages().size() > 0 && TextUtils.isEmpty(entity.getVideo())) {
            int size = entity.getImages().size();
            // Example: one image shows a single rounded thumbnail in flImage, while four images
            // fill a three-column grid with two rows.
            if (size == 1) {
                viewHolder.rvImage.setVisibility(View.GONE);
                viewHolder.flImage.setVisibility(View.VISIBLE);

                // The 7dp corner radius is converted to pixels for the current screen density.
                int radius = ShareUtils.dp2px(viewHolder.ivThumb.getContext(), 7.0F);
                String url = entity.getImages().get(0);
                ImageLoaderUtils.loadRoundImage(viewHolder.ivThumb, radius, url, R.drawable.somebody);
            } else if (size > 1) {
                viewHolder.rvImage.setVisibility(View.VISIBLE);
                viewHolder.flImage.setVisibility(View.GONE);

                // A new adapter and GridLayoutManager are built on each bind, so the grid always
                // shows this entity's list.
                ImageAdapter imageAdapter = new ImageAdapter(holder.getContext());
                imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, Object o, int position) {
                        openImage(holder, (String) o, position);
                    }

                    // Inside openImage, position resolves to the feed row position captured by
                    // bindItem, while imagePosition is the index of the tapped image, sent as
                    // "image_position" so the viewer can open at that image.
                    public void openImage(BaseViewHolder holder, String imageUrl, int imagePosition) {
                        Intent intent = new Intent(context, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) entity.getImages());
                        intent.putExtra("trends_tid", entity.getTid());
                        // The like and comment counts are passed as the text now on screen,
                        // together with the current liked flag.
                        intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                        intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                        intent.putExtra("trends_status", liked);
                        intent.putExtra("image_position", imagePosition);
                        intent.putExtra("position", position);
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                    }
                });
                viewHolder.rvImage.setLayoutManager(new GridLayoutManager(holder.getContext(), 3));
                viewHolder.rvImage.setAdapter(imageAdapter);
                imageAdapter.setList(entity.getImages());
            } else {
                viewHolder.rvImage.setVisibility(View.GONE);
                viewHolder.flImage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rvImage.setVisibility(View.GONE);
            viewHolder.flImage.setVisibility(View.GONE);
        }

        // A non-empty video URL wins: the grid is hidden, flImage shows the video thumbnail with
        // ivVideo on top, and without a video ivVideo is hidden so a reused row does not keep it.
        if (!TextUtils.isEmpty(entity.getVideo())) {
            viewHolder.rvImage.setVisibility(View.GONE);
            viewHolder.flImage.setVisibility(View.VISIBLE);

            viewHolder.ivVideo.setVisibility(View.VISIBLE);
            int radius = ShareUtils.dp2px(viewHolder.ivThumb.getContext(), 7.0F);
            String url = entity.getVideoThumbnailPath();
            ImageLoaderUtils.loadRoundImage(viewHolder.ivThumb, radius, url, R.drawable.somebody);
        } else {
            viewHolder.ivVideo.setVisibility(View.GONE);
        }

        // The heart drawable follows the flag: ic_heart_red when liked, ic_heart otherwise.
        liked = entity.isLiked();
        if (liked) {    //在该条动态下喜爱过
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart_red);
            viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_heart);
            viewHolder.tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The concatenation turns the count into text, so setText gets a String rather than a
        // number that setText(int) would read as a resource id.
        viewHolder.tvLikes.setText(entity.getLikes() + "");

        viewHolder.tvReply.setText(entity.getReplies() + "");

        viewHolder.tvLikes.setOnClickListener(new View.OnClickListener() { //喜爱
            @Override
            public void onClick(View view) {
                // The count and icon change only after the server answers, inside toggleLike's
                // success callback.
                toggleLike(entity);
            }
        });
        viewHolder.tvReply.setOnClickListener(new View.OnClickListener() { //评论
            @Override
            public void onClick(View view) {
                // Both the reply tap and the whole-row tap open TrendsDetailActivity with the same
                // extras: isShow true, the row position, type and the entry's tid.
                context.startActivity(new Intent(context, TrendsDetailActivity.class)
                        .putExtra("isShow", true)
                        .putExtra("position", position)
                        .putExtra("type", type)
                        .putExtra("trends_tid", entity.getTid()));
            }
        });
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() { //分享
            @Override
            public void onClick(View v) {
                share(entity);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() { //详情
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, TrendsDetailActivity.class)
                        .putExtra("isShow", true)
                        .putExtra("position", position)
                        .putExtra("type", type)
                        .putExtra("trends_tid", entity.getTid()));
            }
        });

        viewHolder.flImage.setOnClickListener(new View.OnClickListener() { //图片
            @Override
            public void onClick(View view) {
                // A video entry opens DisplayPersonalImageActivity with the video URL and
                // key_is_trends set; an image entry opens ConvenientBannerActivity with the same
                // extras as the grid, minus "image_position".
                if (!TextUtils.isEmpty(entity.getVideo())) { //视频
                    Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", entity.getVideo());
                    intent.putExtra("key_is_trends", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) entity.getImages());
                    intent.putExtra("trends_tid", entity.getTid());
                    intent.putExtra("trends_likes", viewHolder.tvLikes.getText());
                    intent.putExtra("trends_comments", viewHolder.tvReply.getText());
                    intent.putExtra("trends_status", liked);
                    intent.putExtra("position", position);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Example: with liked false, a success whose body data is 13 sets liked true, shows "13" with
     * the red heart, and stores liked true and 13 likes on the entity; a null body leaves views
     * and entity as they were.
     */
    private void toggleLike(final FindEntity entity) {
        ApiClient.likeTrends(entity.getTid(), new f<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                LikeEntity likeEntity = response.body();
                if (likeEntity != null) {
                    if (!liked) { //之前没有喜爱过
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
                    entity.setLiked(liked);
                    entity.setLikes(likeEntity.getData());
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                ToastUtils.showMessage(YZBApplication.getInstance(), msg);
            }
        });
    }

    /**
     * The follow counts as done only when the body is non-null and getData() is true; the button
     * then hides, the entity is marked followed so a rebind keeps it hidden, and a FollowEvent is
     * posted on the default EventBus for other subscribers.
     */
    private void follow(final String userName, final FindEntity entity, final View view) {
        ApiClient.followUser(context, userName, "", new f<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity baseEntity = response.body();
                if (baseEntity != null && baseEntity.getData()) {
                    view.setVisibility(View.GONE);
                    if (entity.getUserInfo() != null) {
                        entity.getUserInfo().setFollowed(true);
                    }
                    EventBus.getDefault().post(new FollowEvent(userName, true));
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Two server codes map to localized string resources; any other message is shown
                // as it arrived.
                if ("E_USER_FOLLOW_SELF".equals(msg)) {
                    ToastUtils.showRes(YZBApplication.getInstance(), R.string.msg_is_yourself);
                } else if ("E_USER_NOT_EXISTS".equals(msg)) {
                    ToastUtils.showRes(YZBApplication.getInstance(), R.string.user_not_exists);
                } else {
                    ToastUtils.showMessage(YZBApplication.getInstance(), msg);
                }
            }
        });
    }

    /**
     * context must be an Activity or the cast throws; the index the user picks in the dialog,
     * which, is forwarded to ShareUtils.shareTo as the share target.
     */
    private void share(final FindEntity entity) {

        DialogUtils.with((Activity) context).create().title(R.string.share)
                .onClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {

                        // The texts are built from the author's nickname and the content, so
                        // getUserInfo() must not be null here; only the first two entries are used
                        // below.
                        final String[] texts = ShareUtils.getShareTexts(context, 17,
                                entity.getUserInfo().getNickname(), entity.getContent(), "", "");

                        // The first image is downloaded when one exists; otherwise an empty string
                        // goes to downloadImage.
                        String iamge = entity.getImages() != null && entity.getImages().size() > 0 ? entity.getImages().get(0) : "";

                        ShareUtils.downloadImage(iamge, new FileCallback<File>() {
                            @Override
                            public void onResult(File file) {
                                String path;
                                // When no file comes back, the path falls back to the file
                                // FileConstants.DEFAULT_IMAGE_NAME in the app's files directory.
                                if (file == null) {
                                    path = context.getFilesDir() + File.separator + FileConstants.DEFAULT_IMAGE_NAME;
                                } else {
                                    path = file.getAbsolutePath();
                                }
                                String qrCodeFilePath = DialogUtils.formatUrl("");
                                ShareContent share = new ShareContent(texts[0], texts[1], qrCodeFilePath, path);
                                ShareUtils.shareTo(context, which, share, "video");
                            }
                        });
                    }
                }).build()
                .show();
    }
}
