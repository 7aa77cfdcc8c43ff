/*
 * Renders one comment row as a single TextView built from spans, with a background layout and a
 * leading icon. The ViewItem calls run in order: onBindViews looks up the views, then
 * onUpdateViews casts the model to NewComment and hands it to bindComment. bindComment picks a
 * branch by comment type: a fixed follow or reply prompt with a button, a gift or expression line
 * through setStyledText, or a full user line through bindContentSpans. bindContentSpans draws
 * badge views (title, level, fan plate) into bitmaps and places them, with VIP and noble badges,
 * before the clickable name and message. Taps go out through the CommentActionListener given to
 * setListener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.keyboard.utils.EmotionHelper;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.DrawableSpan;

public class CommentItem implements ViewItem {
    private Context context;
    /**
     * Template view: bindContentSpans restyles it first for the title and then for the level,
     * draws each state into a bitmap and hides it at the end, so its own on-screen state is never
     * the output.
     */
    private TextView userLevelTv;

    private TextView attentionTv;

    /**
     * The same views are rebound for each comment through onUpdateViews, so background and
     * visibility left by the previous comment stay unless a branch resets them.
     */
    private RelativeLayout bgLayout;
    /**
     * Leading icon: a guard icon for gt 2 or 3, or a wealth icon from showWealthIcon for VIP
     * levels above 2, and hidden otherwise.
     */
    private ImageView indexIv;
    private TextView contentTv;
    /**
     * Holds the fan-plate name, level and type views; bindContentSpans draws it as a whole into
     * one bitmap that becomes an inline image.
     */
    private ViewGroup fansLayout;
    /*粉丝铭牌名称*/
    private AppCompatTextView fansGroupNameTv;
    /*粉丝铭牌等级*/
    private AppCompatImageView fansLevelIv;
    /*粉丝铭牌类型*/
    private AppCompatImageView fansTypeIv;

    /**
     * Called from every click handler without a null check, so setListener has to run before the
     * user can tap a row or button.
     */
    private CommentActionListener listener;

    public CommentItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_video_comment;
    }

    @Override
    public void onBindViews(View rootView) {
        // userLevelTv is looked up by an id from a different R class than the other views.
        contentTv = (TextView) rootView.findViewById(R.id.comment_content_tv);
        userLevelTv = (TextView) rootView.findViewById(com.scmagic.footish.R.id.user_level_tv);
        bgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bg);
        indexIv = (ImageView) rootView.findViewById(R.id.iv_index);
        fansGroupNameTv = (AppCompatTextView) rootView.findViewById(R.id.tv_fans_group_name);
        fansLevelIv = (AppCompatImageView) rootView.findViewById(R.id.ic_fans_level);
        fansTypeIv = (AppCompatImageView) rootView.findViewById(R.id.ic_fans_type);
        fansLayout = (ViewGroup) rootView.findViewById(R.id.fans_layout);

        attentionTv = (TextView) rootView.findViewById(R.id.local_attention);

    }

    @Override
    public void onSetViews() {

    }


    @Override
    public void onUpdateViews(Object model, int position) {
        // The cast is unchecked; a model that is not a NewComment throws ClassCastException here.
        bindComment((NewComment) model, position);
    }

    public void bindComment(final NewComment comment, int index) {
        // Empty content hides the row, except for type 1, whose content is replaced below with the
        // user_join1 string. Example: type 0 with empty content returns here with the background
        // and icon gone.
        if (TextUtils.isEmpty(comment.getContent()) && comment.getType() != 1) {
            bgLayout.setVisibility(View.GONE);
            indexIv.setVisibility(View.GONE);
            return;
        }
        // Re-shows views that a previous empty comment may have hidden and hides the action
        // button, which only the type 7 and 8 branches turn back on.
        bgLayout.setVisibility(View.VISIBLE);
        indexIv.setVisibility(View.VISIBLE);
        attentionTv.setVisibility(View.GONE);
        // The name is whatever UserViewUtils.getStringOrDefault returns for name and nickname. For
        // stealth comments it becomes the mystery_man string, and bindContentSpans compares
        // against that exact string to leave out the badges.
        String nickName = UserViewUtils.getStringOrDefault(context, comment.getName(),
                comment.getNickname());

        if (comment.isLiveStealth()) {
            nickName = context.getResources().getString(R.string.mystery_man);
        }

        // Clears any drawable left by a previous type 4 comment, since only the type 4 path sets
        // one.
        contentTv.setCompoundDrawables(null, null, null, null);
        if (comment.getType() == 1) {

            // Overwrites the model's own content, so the same NewComment still carries the join
            // text if it is bound again.
            comment.setContent(context.getString(R.string.user_join1));

            bindContentSpans(comment, contentTv, nickName);
        } else if (comment.getType() == 7) {
            // Types 7 and 8 show a fixed prompt on a gradient background instead of the comment
            // text. The content view's click listener is cleared, and the button calls
            // listener.onActionClick with this comment.
            attentionTv.setVisibility(View.VISIBLE);
            bgLayout.setBackground(context.getResources().getDrawable(R.drawable.local_attention_gradient));
            contentTv.setText(context.getString(R.string.local_attention_msg));
            contentTv.setTextColor(context.getResources().getColor(R.color.white));
            contentTv.setOnClickListener(null);

            indexIv.setVisibility(View.GONE);

            attentionTv.setTextColor(context.getResources().getColor(R.color.attention_color));
            attentionTv.setText(context.getString(R.string.follow));
            attentionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionClick(v, comment);
                }

            });
        } else if (comment.getType() == 8) {
            attentionTv.setVisibility(View.VISIBLE);
            bgLayout.setBackground(context.getResources().getDrawable(R.drawable.local_reply_gradient));
            contentTv.setText(context.getString(R.string.local_reply_msg));
            contentTv.setTextColor(context.getResources().getColor(R.color.white));
            contentTv.setOnClickListener(null);
            indexIv.setVisibility(View.GONE);
            attentionTv.setTextColor(context.getResources().getColor(R.color.reply_color));
            attentionTv.setText(context.getString(R.string.reply));
            attentionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onActionClick(v, comment);
                }

            });
        } else if (comment.getType() == 2 || comment.getType() == 5 || comment
                .getType() == 7 || comment.getType() == 8 || comment.getType() == 12 || comment
                .getType() == 3) {
            // Type 3 formats the content with watching_user_send_expression in the system tip
            // color. The other types here format it as a gift name with watching_user_send_gift in
            // colorRed1, and both formats get an empty first argument.
            if (comment.getType() == 3) {
                setStyledText(contentTv, nickName, context.getString(R.string
                                .watching_user_send_expression, "", comment.getContent()),
                        R.color.text_comment_sys_tip_color);
            } else {
                String gift_name = comment.getContent();
                LogUtils.debug("gift_name is", gift_name);
                setStyledText(contentTv, nickName,
                        context.getString(R.string.watching_user_send_gift, "", gift_name), R
                                .color.colorRed1);
            }
            // These lines get no click handler on the text and no leading icon.
            contentTv.setOnClickListener(null);
            indexIv.setVisibility(View.GONE);
        } else {
            // Type 4 puts the red-packet icon at the right end of the text. setCompoundDrawables
            // draws with the bounds it is given, unlike the WithIntrinsicBounds variant, so the
            // bounds are set to the drawable's minimum size first.
            if (4 == comment.getType()) {
                //自己抢到了红包
                Drawable d = context.getResources().getDrawable(R.drawable.icon_red_pack_received);
                if (null != d) {
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                }
                contentTv.setCompoundDrawables(null, null, d, null);
            }
            if ("0".equals(comment.getName()) || "1".equals(comment.getName()) || 4 == comment
                    .getType()) {

            } else if ("2".equals(comment.getName())) {

            }
            // Every remaining type, such as 0, 4 and 6, gets the full line of badges, name and
            // message.
            bindContentSpans(comment, contentTv, nickName);
        }

    }


    /**
     * Replaces the single receiver; later taps on rows already bound go to the new listener,
     * because the handlers read the field when they run.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }


    /**
     * 特殊处理样式
     *
     * @param tv           textview
     * @param nickName     用户名
     * @param desc         描述
     * @param colorTipDesc 描述取色
     */
    private void setStyledText(TextView tv, String nickName, String desc, int colorTipDesc) {
        try {
            // Name and description are joined with no separator, and the split point is
            // nickName.length(). Example: nickName "Ann" colors indexes 0 to 3 yellow and
            // everything from 3 to the end in colorTipDesc.
            SpannableString spannable = new SpannableString(nickName + desc);
            //显示表情
            EmotionHelper.getInstance().applyEmotions(context, spannable);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                            .text_comment_yellow_color)),
                    0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorTipDesc)), nickName.length
                    (), spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spannable);
            // This styled path also resets the background, because the view may still carry a
            // guard, noble or gradient background from an earlier comment.
            bgLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_system_bg));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the line in two parts. nameStringBuilder collects each badge as a placeholder string
     * covered by a DrawableSpan, with a space before it, in the order title, level, VIP, noble,
     * fan plate. spannable holds the name, a space and the message, with one ClickableSpan on each
     * part, and is appended last, so the badges come before the name. Any exception is printed and
     * swallowed, which can leave the row partly updated.
     */
    private void bindContentSpans(final NewComment comment, final TextView
            commentContent, String nickName) {
        try {
            LogUtils.debug("cai==onNewCo=", comment.getAnchorFansName() + "==fgt==" + comment.getFgt() +
                    "==content=" + comment.getContent());
            LogUtils.debug("cai==comguard=", "==gt==" + comment.getGt() + "==type=" + comment.getType
                    ());
            String name = "";
            // A comment whose name is "0" shows its raw nickname rather than the fallback or
            // stealth name chosen in bindComment.
            if ("0".equals(comment.getName())) {
                name = name + comment.getNickname();
            } else {
                name = name + nickName;
            }
            String content = "";
            int style = 0;

            // Empty content gives a transparent background and no icon, and returns before any
            // text is set.
            if (TextUtils.isEmpty(comment.getContent())) {
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.translucent));
                indexIv.setVisibility(View.GONE);
                return;
            }
            commentContent.setTextColor(context.getResources().getColor(R.color
                    .text_common));
            // Without a reply target (the literal "null" counts as none), the first '@...:' is
            // removed. The regex is greedy, so "hi @Bo: ok: yes" becomes "hi  yes". With a target,
            // the text becomes "@" + reply display name + ":" + content.
            if (TextUtils.isEmpty(comment.getReply_nickname()) || "null".equals(comment
                    .getReply_nickname())) {
                content = comment.getContent().replaceFirst("@.*:", "");
            } else {
                content = "@" + UserViewUtils.getStringOrDefault(context, comment.getReply_name
                        (), comment.getReply_nickname()) + ":" + comment.getContent();
            }
            // Builds name + " " + message. For name "0" with content containing ":::::", only the
            // part before the first ":::::" is kept and any reply prefix is dropped. Example:
            // "Join now:::::xyz" gives name + " Join now". The same marker turns on the underline
            // in the message span.
            content = name + " " + (("0".equals(comment.getName()) && (comment.getContent()
                    .indexOf(":::::") != -1)) ? comment.getContent().split(":::::")[0] : content);

            SpannableStringBuilder nameStringBuilder = new SpannableStringBuilder();
            // Each placeholder is fully covered by one DrawableSpan (0 to length), so its letters
            // and trailing space are replaced by the image.
            final SpannableString levelString = new SpannableString("lv ");//绑定等级
            final SpannableString vip = new SpannableString("vlv ");//绑定vip等级
            final SpannableString noble = new SpannableString("nl ");//绑定贵族等级
            final SpannableString title = new SpannableString("tl");//绑定称号
            final SpannableString fans = new SpannableString("fa");//绑定粉丝铭牌
            // Guard styling needs type 0, gt above 0, a name other than "0", "1" or "2", and a
            // display name that is not mystery_man. style 1 then keeps the noble background below
            // from replacing the guard background.
            if (comment.getType() == 0 && comment.getGt() > 0 && !"0".equals(comment
                    .getName()) && !"1".equals(comment.getName()) && !"2".equals(comment.getName
                    ()) && !name.equals(context.getResources().getString(R.string.mystery_man))) {//守护者
                style = 1;
                bgLayout.setBackgroundResource(R.drawable.shape_guard_comment_bg);
                // gt 2 and 3 have their own icons. Any other positive gt falls back to the wealth
                // icon when the VIP level is above 2; for example, gt 1 with VIP 4 shows
                // ic_wealth4.
                if (comment.getGt() == 2) {
                    indexIv.setVisibility(View.VISIBLE);
                    indexIv.setImageResource(R.drawable.icon_guard_small_2);
                } else if (comment.getGt() == 3) {
                    indexIv.setVisibility(View.VISIBLE);
                    indexIv.setImageResource(R.drawable.icon_guard_small_3);
                } else {
                    if (comment.getVip_level() > 2) {
                        showWealthIcon(comment);

                        indexIv.setVisibility(View.VISIBLE);
                    } else {
                        indexIv.setVisibility(View.GONE);
                    }
                }
            } else { //非守护者时的vip展示
                // Non-guard rows show a wealth icon only for VIP levels above 2 and never for
                // mystery_man, and they start from the system background.
                if (comment.getVip_level() > 2 && !nickName.equals(context.getResources()
                        .getString(R.string.mystery_man))) {
                    showWealthIcon(comment);
                    indexIv.setVisibility(View.VISIBLE);
                } else {
                    indexIv.setVisibility(View.GONE);
                }
                bgLayout.setBackgroundResource(R.drawable.shape_system_bg);
            }

            // The template view is styled as a title, measured with unspecified specs (0, 0), laid
            // out at that size and drawn onto an ARGB bitmap. layout() must come before getWidth
            // and getHeight are read for the bounds, since before layout those return 0 and the
            // image would have no size.
            if (!TextUtils.isEmpty(comment.getTn()) && !nickName.equals(context.getResources()
                    .getString(R.string.mystery_man))) {//称号
                userLevelTv.setBackground(UserViewUtils.getTitleBackground(context, comment
                        .getTc()));
                userLevelTv.setText(comment.getTn());
                userLevelTv.setGravity(Gravity.CENTER);
                userLevelTv.measure(0, 0);

                Bitmap bitmap = Bitmap.createBitmap(userLevelTv.getMeasuredWidth(), userLevelTv
                        .getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                userLevelTv.layout(0, 0, userLevelTv.getMeasuredWidth(), userLevelTv
                        .getMeasuredHeight());
                userLevelTv.draw(canvas);
                // 把布局文件中的可视组件,变成一个Bitmap,然后在把这个Bitmap变成图片
                Drawable d = new BitmapDrawable(null, bitmap);
                d.setBounds(0, 0, userLevelTv.getWidth(), userLevelTv.getHeight());
                title.setSpan(new DrawableSpan(d), 0, title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameStringBuilder.append(" ");
                nameStringBuilder.append(title);
            }

            // The template view is reused for the level badge and measured again, because
            // setUserBadge changes its content. The title bitmap drawn earlier is a separate copy
            // and is not affected.
            if (comment.getLevel() > 0 && !nickName.equals(context.getResources().getString(R
                    .string.mystery_man))) {//普通等级
                UserViewUtils.setUserBadge(userLevelTv, 1, comment.getLevel());
                userLevelTv.setGravity(Gravity.CENTER);
                userLevelTv.measure(0, 0);

                Bitmap bitmap = Bitmap.createBitmap(userLevelTv.getMeasuredWidth(), userLevelTv
                        .getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                userLevelTv.layout(0, 0, userLevelTv.getMeasuredWidth(), userLevelTv
                        .getMeasuredHeight());
                userLevelTv.draw(canvas);
                // 把布局文件中的可视组件,变成一个Bitmap,然后在把这个Bitmap变成图片
                Drawable d = new BitmapDrawable(null, bitmap);
                d.setBounds(0, 0, userLevelTv.getWidth(), userLevelTv.getHeight());
                levelString.setSpan(new DrawableSpan(d), 0, levelString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameStringBuilder.append(" ");

                nameStringBuilder.append(levelString);


            }

            // VIP (kind 2) and noble (kind 5) badges come straight from
            // UserViewUtils.getBadgeDrawable and are sized to their intrinsic dimensions, so no
            // view is rendered for them.
            if (comment.getVip_level() > 0 && !nickName.equals(context.getResources().getString
                    (R.string.mystery_man))) {//vip等级
                Drawable drawable = UserViewUtils.getBadgeDrawable(context, 2, comment
                        .getVip_level());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                vip.setSpan(new DrawableSpan(drawable), 0, vip.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameStringBuilder.append(" ");

                nameStringBuilder.append(vip);

            }

            if (comment.getNoble_level() > 0 && !nickName.equals(context.getResources().getString
                    (R.string.mystery_man))) {//属爵等级
                Drawable drawable = UserViewUtils.getBadgeDrawable(context, 5, comment.getNoble_level());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                noble.setSpan(new DrawableSpan(drawable), 0, noble.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameStringBuilder.append(" ");

                nameStringBuilder.append(noble);

            }

            // Noble levels 3 to 7 replace the background chosen above, but only for non-guard,
            // non-stealth rows; other levels keep it.
            if (style == 0 && !nickName.equals(context.getResources().getString(R.string
                    .mystery_man))) {//贵族背景色

                if (comment.getNoble_level() == 3) {
                    bgLayout.setBackgroundResource(R.drawable.shape_noble_bg3);
                } else if (comment.getNoble_level() == 4) {
                    bgLayout.setBackgroundResource(R.drawable.shape_noble_bg4);
                } else if (comment.getNoble_level() == 5) {
                    bgLayout.setBackgroundResource(R.drawable.shape_noble_bg5);
                } else if (comment.getNoble_level() == 6) {
                    bgLayout.setBackgroundResource(R.drawable.shape_noble_bg6);
                } else if (comment.getNoble_level() == 7) {
                    bgLayout.setBackgroundResource(R.drawable.shape_noble_bg7);
                }
            }

            // The fan plate needs content, fgt above 0 and a fan group name. It is skipped when
            // the name equals the hard-coded literal or the sender name is "1" or "2", and stealth
            // senders are left out by the inner check. The whole fansLayout is then drawn to a
            // bitmap the same way as the title.
            if (!TextUtils.isEmpty(comment.getContent()) && comment.getFgt() > 0 && !TextUtils
                    .isEmpty(comment.getAnchorFansName()) && !name.equals("系统消息") && !"2"
                    .equals(comment.getName()) && !"1".equals(comment.getName())) {//粉丝铭牌
                if (!nickName.equals(context.getResources().getString(R.string.mystery_man))) {
                    UserViewUtils.setFanLevelIcon(comment.getAnchorFanLevel(), fansLevelIv);
                    UserViewUtils.setFanBadge(comment.getFgt(), fansTypeIv,
                            fansLayout);
                    fansGroupNameTv.setText(comment.getAnchorFansName());
                    fansLayout.measure(0, 0);
                    Bitmap bitmap = Bitmap.createBitmap(fansLayout
                            .getMeasuredWidth(), fansLayout.getMeasuredHeight(), Bitmap
                            .Config
                            .ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    fansLayout.layout(0, 0, fansLayout.getMeasuredWidth(), fansLayout
                            .getMeasuredHeight());
                    fansLayout.draw(canvas);
                    // 把布局文件中的可视组件,变成一个Bitmap,然后在把这个Bitmap变成图片
                    Drawable d = new BitmapDrawable(null, bitmap);
                    d.setBounds(0, 0, fansLayout.getWidth(), fansLayout.getHeight());
                    fans.setSpan(new DrawableSpan(d), 0, fans.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    nameStringBuilder.append(" ");
                    nameStringBuilder.append(fans);
                }
            }

            // Emotion handling runs only on the name and message text, not on the badge
            // placeholders.
            SpannableString spannable = new SpannableString(content);
            //显示表情
            EmotionHelper.getInstance().applyEmotions(context, spannable);
            // This span covers characters 0 to name.length(), and a tap on it calls
            // onContentClick. Colors: name "0" or types 4, 5 and 6 use system_color, "1" yellow,
            // "2" the kick-out color, type 0 the user-name color and type 1 the guard color.
            // Anything else keeps the link color set by super. The underline that super adds is
            // always removed.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onContentClick(widget, comment);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if ("0".equals(comment.getName()) || 4 == comment.getType() || comment
                            .getType() == 5 || comment.getType() == 6) {
                        ds.setColor(context.getResources().getColor(R.color.system_color));
                    } else if ("1".equals(comment.getName())) {
                        ds.setColor(context.getResources().getColor(R.color
                                .text_comment_yellow_color));
                    } else if ("2".equals(comment.getName())) {
                        ds.setColor(context.getResources().getColor(R.color
                                .text_color_kick_out));
                    } else if (comment.getType() == 0) {
                        ds.setColor(context.getResources().getColor(R.color
                                .text_comment_user_name_color));
                    } else if (comment.getType() == 1) {
                        ds.setColor(context.getResources().getColor(R.color
                                .comment_guard_bg));
                    }
                    ds.setUnderlineText(false);
                }
            }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A final copy is needed because name is assigned in two branches above, so the
            // anonymous span cannot capture it directly.
            final String nickNameString = name;
            // This span runs from name.length() to the end, so it covers the space and the
            // message. A tap calls onSystemUserClick for name "0", onUserClick for other names,
            // and nothing for "1" or "2". Colors fall back to white_alpha_per_80 for type 1 and to
            // white otherwise. It is underlined only for name "0" content containing ":::::".
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!"1".equals(comment.getName()) && !"2".equals(comment.getName())) {
                        if ("0".equals(comment.getName())) {
                            listener.onSystemUserClick(widget, comment);
                        } else {
                            listener.onUserClick(widget, comment);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if ("1".equals(comment.getName())) {
                        ds.setColor(context.getResources().getColor(R.color
                                .text_comment_yellow_color));
                    } else if ("2".equals(comment.getName())) {
                        ds.setColor(context.getResources().getColor(R.color
                                .text_color_kick_out));
                    } else if (context.getString(R.string.system_message).equals(nickNameString)) {
                        ds.setColor(context.getResources().getColor(R.color.system_color));
                    } else if (comment.getType() == 1) {
                        ds.setColor(context.getResources().getColor(R.color
                                .white_alpha_per_80));
                    } else {
                        ds.setColor(context.getResources().getColor(R.color
                                .white));
                    }
                    if ("0".equals(comment.getName())) {
                        if (comment.getContent().indexOf(":::::") != -1) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);
                        }
                    } else {
                        ds.setUnderlineText(false);
                    }


                }

            }, name.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Applied last, so a name equal to the system_message string gets the system
            // background even over a guard or noble background.
            if (context.getString(R.string.system_message).equals(name)) {
                bgLayout.setBackgroundResource(R.drawable.shape_system_bg);
            }
            String tru = name;
            LogUtils.debug("comment", tru + "      " + content + "   " + comment.getType());

            // Without LinkMovementMethod the ClickableSpans would draw but would not receive taps.
            commentContent.setMovementMethod(LinkMovementMethod.getInstance());
            nameStringBuilder.append(spannable);

            commentContent.setText(nameStringBuilder);

            // The template view is hidden once its bitmaps are taken, so only the composed text
            // shows.
            userLevelTv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps VIP levels 3 to 7 to their wealth icons; any other level leaves the image indexIv
     * already holds, which is why callers only call it for levels above 2.
     */
    private void showWealthIcon(NewComment comment) {
        switch (comment.getVip_level()) {

            case 3:
                indexIv.setImageResource(R.drawable.ic_wealth3);
                break;
            case 4:
                indexIv.setImageResource(R.drawable.ic_wealth4);
                break;
            case 5:
                indexIv.setImageResource(R.drawable.ic_wealth5);
                break;
            case 6:
                indexIv.setImageResource(R.drawable.ic_wealth6);
                break;
            case 7:
                indexIv.setImageResource(R.drawable.ic_wealth7);
                break;

        }
    }

    /**
     * Tap callbacks: onContentClick comes from the name span; onUserClick or onSystemUserClick
     * from the message span; onActionClick from the follow or reply button.
     */
    public interface CommentActionListener {
        public void onUserClick(View view, NewComment comment);

        public void onSystemUserClick(View view, NewComment comment);

        public void onActionClick(View view, NewComment comment);

        public void onContentClick(View view, NewComment comment);

    }
}
