package com.brivatix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

/**
 * The podium of a contributor rank: the top three users side by side, second place on the left,
 * first in the middle (biggest) and third on the right, each as an avatar over a nickname. A
 * user who hides from ranks shows as the mystery man. Tapping a filled place reports that user.
 */
public class RiceRollContributorView extends LinearLayout {

    /**
     * Places 0, 1 and 2 (first, second, third) in the order they appear on screen.
     */
    private static final int[] SCREEN_ORDER = {1, 0, 2};

    private final CircleImageView[] avatars = new CircleImageView[3];
    private final TextView[] nicknames = new TextView[3];
    private final String[] names = new String[3];
    private final boolean[] stealth = new boolean[3];
    private OnContributorClickListener listener;

    public RiceRollContributorView(Context context) {
        super(context);
        init();
    }

    public RiceRollContributorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RiceRollContributorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int[] sizes = {
                getResources().getDimensionPixelSize(R.dimen.avatar_big_first_size),
                getResources().getDimensionPixelSize(R.dimen.avatar_big_second_size),
                getResources().getDimensionPixelSize(R.dimen.avatar_big_third_size)
        };
        int gap = (int) (6 * getResources().getDisplayMetrics().density);
        for (int place : SCREEN_ORDER) {
            LinearLayout slot = new LinearLayout(getContext());
            slot.setOrientation(VERTICAL);
            slot.setGravity(Gravity.CENTER_HORIZONTAL);

            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setScaleType(CircleImageView.ScaleType.CENTER_CROP);
            avatar.setImageResource(R.drawable.somebody);
            slot.addView(avatar, new LayoutParams(sizes[place], sizes[place]));

            TextView nickname = new TextView(getContext());
            nickname.setSingleLine(true);
            nickname.setEllipsize(TextUtils.TruncateAt.END);
            nickname.setGravity(Gravity.CENTER);
            nickname.setTextColor(Color.WHITE);
            nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LayoutParams nicknameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            nicknameParams.topMargin = gap;
            slot.addView(nickname, nicknameParams);

            final int index = place;
            slot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !TextUtils.isEmpty(names[index])) {
                        listener.onContributorClick(names[index], stealth[index]);
                    }
                }
            });
            LayoutParams slotParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            slotParams.leftMargin = gap;
            slotParams.rightMargin = gap;
            addView(slot, slotParams);
            avatars[place] = avatar;
            nicknames[place] = nickname;
        }
    }

    /**
     * Fills place index (0 is first) with a user: name is the user id reported on taps, hidden
     * marks a user who hides from ranks. An index outside 0..2 is ignored.
     */
    public void setContributorInfo(int index, String name, String logoUrl, String nickname, boolean hidden) {
        if (index < 0 || index >= avatars.length) {
            return;
        }
        names[index] = name;
        stealth[index] = hidden;
        if (hidden) {
            avatars[index].setImageResource(R.drawable.ic_mystery_man);
            nicknames[index].setText(R.string.mystery_man);
        } else {
            UserViewUtils.loadAvatar(getContext(), logoUrl, avatars[index]);
            nicknames[index].setText(nickname);
        }
    }

    /**
     * Same as setContributorInfo.
     */
    public void setContributor(int index, String name, String logoUrl, String nickname, boolean hidden) {
        setContributorInfo(index, name, logoUrl, nickname, hidden);
    }

    public void setOnContributorClickListener(OnContributorClickListener listener) {
        this.listener = listener;
    }

    public interface OnContributorClickListener {
        /**
         * name is the tapped user's id; hidden tells whether that user hides from ranks.
         */
        void onContributorClick(String name, boolean hidden);
    }
}
