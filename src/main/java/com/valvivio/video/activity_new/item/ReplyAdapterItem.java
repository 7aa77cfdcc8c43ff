/*
 * Renders one reply in a comment thread: avatar, nickname, gender and age badge, publish time,
 * text and an author marker. The list framework calls onBindView to wrap the row in a ViewHolder,
 * then onBindData with a ReplyEntity, and bindReply writes to the holder last created by
 * onBindView. A reply addressed to someone is shown as a localized prefix plus that name and the
 * comment, with the name colored by highlight. Tapping the avatar opens the user's page, and
 * tapping the row hands the reply's cid, nickname and name to the ReplyListener if one is set.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyAdapterItem implements ItemViewDelegate {


    /**
     * Rebuilt on every onBindView; its getItemOffsets gives all four sides of an item the same
     * offset.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Set by onBindView and read by bindReply when it fills views and attaches click listeners.
     */
    ViewHolder holder;
    private ReplyListener replyListener;
    private Context context;


    @Override
    public void onBindData(BaseViewHolder holder, Object item, int position) {
        // The item must be a ReplyEntity, or the cast throws.
        bindReply(holder, (ReplyEntity) item, position);

    }

    public ReplyAdapterItem(Context context) {
        this.context = context;

    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        this.holder = new ViewHolder(holder.itemView);

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int value = com.scwang.smartrefresh.layout.old.d.c.a(5.0F);
                outRect.left = value;
                outRect.right = value;
                outRect.top = value;
                outRect.bottom = value;
            }
        };

    }


    public void bindReply(BaseViewHolder<ReplyEntity> holder, ReplyEntity msg, final int position) {
        // A null reply hides the whole row and binds nothing else.
        if (msg == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        ReplyEntity.UserInfoBean userInfo = msg.getUserInfo();
        // Without user info, the avatar, name and badge keep their previous content.
        if (userInfo != null) {
            UserViewUtils.loadAvatarDefault(holder.getContext(), userInfo.getLogoUrl(), this.holder.ivUserLogo);

            this.holder.tvUserName.setText(userInfo.getNickname());

            UserViewUtils.setGenderAgeBadge(this.holder.tvUserGender, userInfo.getGender(), userInfo.getBirthday());
        }
        this.holder.ivUserLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfo is captured at bind time, so the tap opens the user who was shown when
                // the row was bound.
                UserViewUtils.openUserCenter(holder.getContext(), userInfo.getName());
            }
        });

        this.holder.tvTime.setText(TimeUtils.formatPublishTime(context, msg.getPublishTime()));
        String comment = msg.getContent();
        String replyUser = msg.getReplyTo();
        // A null or empty replyTo shows the comment unchanged.
        if (!TextUtils.isEmpty(replyUser)) {
            // Example: replyTo "Tom" and content "ok" give the reply prefix followed by "Tom:ok".
            String replyComment = context.getResources().getString(R.string.reply) + replyUser + ":" + comment;
            SpannableString spannableString = highlight(context.getResources().getColor(R.color.reply_blue), replyComment, replyUser);
            this.holder.tvContent.setText(spannableString);

        } else {
            this.holder.tvContent.setText(comment);
        }
        if (msg.isAuthor()) {
            this.holder.trend_author.setVisibility(View.VISIBLE);
        } else {
            this.holder.trend_author.setVisibility(View.GONE);
        }

        // The listener is read at click time, so setReplyListener may also be called after
        // binding.
        this.holder.reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplyClick(msg.getCid(), msg.getUserInfo().getNickname(), msg.getUserInfo().getName());
                }
            }
        });
    }

    /**
     * 高亮设置
     *
     * @param color   高亮颜色
     * @param text    源字符串
     * @param keyword 关键字
     */
    public static SpannableString highlight(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        try {
            // Quoting makes the keyword match literally, so characters such as . or ( in a name
            // are not treated as regex syntax.
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            Matcher matcher = pattern.matcher(ss);
            // Every occurrence gets its own span: in "Tom:hi Tom" with keyword "Tom", the ranges
            // 0-3 and 7-10 are colored.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // Exclusive at both ends, so text inserted at a span's edge is not colored.
                ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Any failure, such as a null keyword, returns the text with whatever spans were set
            // so far.
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Passing null removes the listener, and row taps then do nothing.
     */
    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_reply_layout;
    }


    public interface ReplyListener {
        /**
         * Receives the reply's cid, then its author's nickname and name, in that order.
         */
        void onReplyClick(int cid, String userName, String uid);
    }

    static class ViewHolder {
        @BindView(R.id.iv_user_logo)
        CircleImageView ivUserLogo;
        @BindView(R.id.tv_user_name)
        AppCompatTextView tvUserName;
        @BindView(com.scmagic.footish.R.id.user_gender_tv)
        AppCompatTextView tvUserGender;
        @BindView(R.id.tv_time_reply)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_reply_comment)
        AppCompatTextView tvContent;
        @BindView(R.id.trend_author)
        TextView trend_author;
        @BindView(R.id.reply_layout)
        LinearLayout reply_layout;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
