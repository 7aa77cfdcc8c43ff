/*
 * Shows a left row and a right row of up to four avatar slots each, inside a frame that inflates
 * its own layout. Every constructor routes through initView, which inflates the layout and binds
 * the holder, so the setters can be called right after construction. setLeftUrl and setRightUrl
 * first reset their row to a side-specific default icon, then overwrite one slot per supplied user
 * with either a fixed hidden-user icon or an avatar loaded from that user's logo URL. The click
 * setters attach a listener to the whole left or right area.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.UserViewUtils;

import java.util.List;

public class PkRollView extends FrameLayout {

    ViewHolder viewHolder;
    private Context context;
    private View rootView;

    public PkRollView(Context context) {
        super(context);
        initView(context);
    }

    public PkRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PkRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent, so the layout root is not attached during inflation;
        // addView then makes it this frame's only child.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_pk_roll_layout, null);
        viewHolder = new ViewHolder(rootView);
        addView(rootView);
    }

    /**
     * Slot order follows list order: user 0 goes to ivPhoto1 and user 3 to ivPhoto4. The list is
     * indexed against the four slots, so it must hold at most four users. A null or empty list
     * leaves all four slots on the default icon, and a list of two leaves slots 3 and 4 on it.
     */
    public void setLeftUrl(List<PkScoreEntity.User> user) {
        ImageView[] imageViews = new ImageView[4];
        imageViews[0] = viewHolder.ivPhoto1;
        imageViews[1] = viewHolder.ivPhoto2;
        imageViews[2] = viewHolder.ivPhoto3;
        imageViews[3] = viewHolder.ivPhoto4;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageDrawable(
                    androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_pk_our_icon));
        }
        if (user != null && user.size() > 0) {
            for (int i = 0; i < user.size(); i++) {
                // A user flagged as list-stealth gets the mystery icon and no URL is loaded for
                // that slot.
                if (user.get(i).isListStealth()) {
                    imageViews[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context,
                            R.drawable.ic_mystery_man));
                } else {
                    LogUtils.log("setLeftUrl", "url ==" + user.get(i).getLogourl());
                    UserViewUtils.loadAvatar(getContext(), user.get(i).getLogourl(), imageViews[i]);
                }
            }
        }
    }

    /**
     * Same slot mapping and four-user limit as setLeftUrl, applied to the ivOtherphoto views, with
     * resource ids set directly instead of fetched drawables.
     */
    public void setRightUrl(List<PkScoreEntity.User> user) {
        ImageView[] imageViews = new ImageView[4];
        imageViews[0] = viewHolder.ivOtherphoto1;
        imageViews[1] = viewHolder.ivOtherphoto2;
        imageViews[2] = viewHolder.ivOtherphoto3;
        imageViews[3] = viewHolder.ivOtherphoto4;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.drawable.ic_pk_other_icon);
        }
        if (user != null && user.size() > 0) {
            for (int i = 0; i < user.size(); i++) {
                if (user.get(i).isListStealth()) {
                    imageViews[i].setImageResource(R.drawable.ic_mystery_man);
                } else {
                    String url = user.get(i).getLogourl();
                    LogUtils.log("setRightUrl", "url ==" + url);
                    UserViewUtils.loadAvatar(getContext(), url, imageViews[i]);
                }
            }
        }
    }


    /**
     * The listener goes on the container view, so a tap anywhere in the left area triggers it;
     * passing null clears it.
     */
    public void setLeftClick(OnClickListener onClickListener) {
        viewHolder.pkRollView_left.setOnClickListener(onClickListener);
    }

    public void setRightClick(OnClickListener onClickListener) {
        viewHolder.pkRollView_right.setOnClickListener(onClickListener);
    }

    /**
     * Filled by ButterKnife.bind in the constructor, which finds each annotated id inside the
     * given view.
     */
    class ViewHolder {
        @BindView(R.id.iv_photo4)
        MyUserPhoto ivPhoto4;
        @BindView(R.id.iv_list4)
        ImageView ivList4;
        @BindView(R.id.iv_photo3)
        MyUserPhoto ivPhoto3;
        @BindView(R.id.iv_list3)
        ImageView ivList3;
        @BindView(R.id.iv_photo2)
        MyUserPhoto ivPhoto2;
        @BindView(R.id.iv_list2)
        ImageView ivList2;
        @BindView(R.id.iv_photo1)
        MyUserPhoto ivPhoto1;
        @BindView(R.id.iv_list1)
        ImageView ivList1;
        @BindView(R.id.iv_otherphoto4)
        MyUserPhoto ivOtherphoto4;
        @BindView(R.id.iv_otherlist4)
        ImageView ivOtherlist4;
        @BindView(R.id.iv_otherphoto3)
        MyUserPhoto ivOtherphoto3;
        @BindView(R.id.iv_otherlist3)
        ImageView ivOtherlist3;
        @BindView(R.id.iv_otherphoto2)
        MyUserPhoto ivOtherphoto2;
        @BindView(R.id.iv_otherlist2)
        ImageView ivOtherlist2;
        @BindView(R.id.iv_otherphoto1)
        MyUserPhoto ivOtherphoto1;
        @BindView(R.id.iv_otherlist1)
        ImageView ivOtherlist1;
        @BindView(R.id.pkRollView_left)
        View pkRollView_left;
        @BindView(R.id.pkRollView_right)
        View pkRollView_right;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
