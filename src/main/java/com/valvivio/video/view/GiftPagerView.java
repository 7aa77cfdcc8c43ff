package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.valvivio.video.adapter.GiftAdapter;
import com.valvivio.video.adapter.GiftPagerAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.List;

/**
 * The gift panel of a user page or a private chat: the shop's gifts in pages of eight (a
 * GiftPagerAdapter, which runs the noble, guard and fan club checks when a gift is tapped), dots
 * for the pages, the user's diamond and e-coin balances and a send button.
 * <p>
 * The host picks the scene with setLoadType, listens with setOnViewClickListener and sends the
 * selected gift with sendGift2; a send that the balance does not cover is refused here. The host
 * does the request in GiftActionListener.sendGift.
 */
public class GiftPagerView extends LinearLayout {

    private static final String KEY_BARLEY = "key_param_asset_barley_account";
    private static final String KEY_E_COIN = "key_param_asset_e_coin_account";

    private ViewPager pager;
    private LinearLayout dots;
    private TextView diamondsView;
    private TextView eCoinView;
    private Button sendButton;

    private GiftPagerAdapter adapter;
    private GiftActionListener listener;
    private int loadType;
    private GoodsEntity selectedGift;
    private int sendCount = 1;
    private String anchorNick;
    private GuardOptionsEntity guardOptions;
    private List<FansOptionsEntity.FansCostEntity> fansOptions;
    private int fansId;

    public GiftPagerView(Context context) {
        super(context);
        init();
    }

    public GiftPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init() {
        setOrientation(VERTICAL);
        pager = new ViewPager(getContext());
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    adapter.setCurrentPage(position);
                }
                updateDots();
            }
        });

        dots = new LinearLayout(getContext());
        dots.setOrientation(HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, dp(12)));

        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(4), dp(12), dp(8));
        diamondsView = new TextView(getContext());
        diamondsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bar.addView(diamondsView);
        eCoinView = new TextView(getContext());
        eCoinView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams eCoinParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        eCoinParams.leftMargin = dp(12);
        bar.addView(eCoinView, eCoinParams);
        sendButton = new Button(getContext());
        sendButton.setText(R.string.send);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setAllCaps(false);
        GradientDrawable sendBackground = new GradientDrawable();
        sendBackground.setColor(Color.parseColor("#FF4E7F"));
        sendBackground.setCornerRadius(dp(16));
        sendButton.setBackground(sendBackground);
        sendButton.setMinHeight(0);
        sendButton.setMinimumHeight(0);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift2(sendCount, "normal");
            }
        });
        bar.addView(sendButton, new LayoutParams(dp(72), dp(32)));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        applyScene();
    }

    /**
     * The scene the panel is in (2: a user page, 4: a private chat; both on a light panel, other
     * scenes on a dark one). Builds the gift pages from the shop's gifts and shows the balances.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
        applyScene();
        selectedGift = null;
        adapter = new GiftPagerAdapter(getContext(), this, loadType);
        adapter.setListener(new GiftAdapter.OnGiftCheckedListener() {
            @Override
            public void onGiftChecked(GoodsEntity entity) {
                onGiftTapped(entity);
            }
        });
        List<GoodsEntity> goods = ShareUtils.getGoodsList(getContext());
        // A selection left from an earlier panel does not carry over.
        for (GoodsEntity entity : goods) {
            entity.setChecked(false);
        }
        pager.setAdapter(adapter);
        adapter.setGoods(goods);
        updateDots();
        refreshAccountText();
    }

    public int getLoadType() {
        return loadType;
    }

    private void applyScene() {
        boolean light = loadType == 2 || loadType == 4;
        setBackgroundColor(light ? Color.WHITE : Color.parseColor("#CC000000"));
        int textColor = light ? Color.parseColor("#333333") : Color.WHITE;
        diamondsView.setTextColor(textColor);
        eCoinView.setTextColor(textColor);
    }

    private void updateDots() {
        dots.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int current = pager.getCurrentItem();
        boolean light = loadType == 2 || loadType == 4;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            int on = Color.parseColor("#FF4E7F");
            int off = light ? Color.parseColor("#DDDDDD") : Color.parseColor("#66FFFFFF");
            shape.setColor(i == current ? on : off);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
    }

    /**
     * Called by the gift pages for a tapped gift, and again whenever a checked gift is drawn. A
     * gift left unchecked was refused by a check and clears the selection.
     */
    private void onGiftTapped(GoodsEntity entity) {
        if (entity == null || !entity.isChecked()) {
            selectedGift = null;
            return;
        }
        if (entity == selectedGift) {
            return;
        }
        selectedGift = entity;
        if (listener != null) {
            listener.onUpdateView(entity);
            listener.onNameChanged(entity.getName());
        }
    }

    public GoodsEntity getSelectedGift() {
        return selectedGift;
    }

    public void setOnViewClickListener(GiftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the balances kept in the preferences, as the last server reply left them.
     */
    public void refreshAccountText() {
        UserPrefs prefs = UserPrefs.getInstance(getContext());
        diamondsView.setText(getContext().getString(R.string.diamonds_count, prefs.getLong(KEY_BARLEY, 0L)));
        eCoinView.setText(getContext().getString(R.string.e_coin_count, prefs.getLong(KEY_E_COIN, 0L)));
    }

    /**
     * Sends count of the selected gift in the send mode type ("normal", "lianSong", ...): the
     * listener's sendGift gets the gift, the mode and the count. Nothing is sent without a
     * selection or a listener, and a send costing more than the balance of the gift's currency is
     * refused: short of e-coins (cost type 1) opens the recharge dialog, short of diamonds a toast.
     */
    public void sendGift2(int count, String type) {
        GoodsEntity gift = selectedGift;
        if (gift == null || listener == null) {
            return;
        }
        if (count < 1) {
            count = 1;
        }
        UserPrefs prefs = UserPrefs.getInstance(getContext());
        long balance = prefs.getLong(gift.getCosttype() == 1 ? KEY_E_COIN : KEY_BARLEY, 0L);
        if ((long) gift.getCost() * count > balance) {
            if (gift.getCosttype() == 1) {
                DialogUtils2.showRechargeDialog(getContext(), false, false);
            } else {
                ToastUtils.show(getContext(), R.string.msg_gift_buy_failed_barley_not_enough);
            }
            return;
        }
        ChatGiftEntity entity = new ChatGiftEntity();
        entity.gdid = gift.getId();
        entity.setGcnt(count);
        entity.setType(gift.getType());
        entity.setAnitype(gift.getAnitype());
        entity.setGoodsPicUrl(gift.getPic());
        entity.setGoodsAniUrl(gift.getAni());
        User user = YZBApplication.getCurrentUser();
        if (user != null) {
            entity.setNk(user.getNickname());
        }
        listener.sendGift(entity, TextUtils.isEmpty(type) ? "normal" : type, count);
        listener.hideGiftBurst();
    }

    /**
     * The send button sends one gift again.
     */
    public void resetSendCount() {
        sendCount = 1;
    }

    public void setSendButtonVisible(boolean visible) {
        sendButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The nickname of the user the gifts go to; fan club gifts need it.
     */
    public void setAnchorNick(String anchorNick) {
        this.anchorNick = anchorNick;
    }

    public String getAnchorNick() {
        return anchorNick;
    }

    /**
     * The guards the current user holds for the receiver, read by the guard gift check.
     */
    public void setmGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
    }

    public GuardOptionsEntity getmGuardOptions() {
        return guardOptions;
    }

    /**
     * The current user's fan club memberships with the receiver (fid is the club), read by the
     * fan club gift check.
     */
    public void setFansOptions(List<FansOptionsEntity.FansCostEntity> fansOptions, int fid) {
        this.fansOptions = fansOptions;
        this.fansId = fid;
    }

    public List<FansOptionsEntity.FansCostEntity> getFansOptions() {
        return fansOptions;
    }

    public int getFansId() {
        return fansId;
    }

    /**
     * Asked by the noble gift check when the user wants the noble level a gift needs; the host
     * opens its noble page in GiftActionListener.onNoblePage.
     */
    public void showNoblePage(int nobleLevel) {
        if (listener != null) {
            listener.onNoblePage(nobleLevel);
        }
    }

    public interface GiftActionListener {
        /**
         * Send count of gift in send mode type; the host makes the request.
         */
        void sendGift(ChatGiftEntity gift, String type, int count);

        void sendBurstNotification(ChatGiftEntity gift, String type, int count);

        void onBurstCountChanged(int count, ChatGiftEntity gift, String type, int currentCount);

        void onLuckSingleShuaEnd(ChatGiftEntity gift, String type, int currentCount);

        /**
         * A gift was selected.
         */
        void onUpdateView(GoodsEntity gift);

        /**
         * The name of the selected gift.
         */
        void onNameChanged(String name);

        /**
         * A send was handed over; the host may hide its burst (repeat send) controls after a
         * while.
         */
        void hideGiftBurst();

        void hideRedPackBurst();

        /**
         * The user asked for the noble page at this level; nothing happens unless the host
         * overrides this.
         */
        default void onNoblePage(int nobleLevel) {
        }
    }
}
