/*
 * Builds the header row of an asset ranking list: two rank-type checkboxes (send, receive) and
 * four interval checkboxes (week, month, total, year), each group kept to a single selection that
 * mirrors the rankType and rankInterval fields. onBindViews looks up the views and wires one
 * shared click listener to all six boxes, and onSetViews then checks receive and week to match the
 * field defaults. A click that picks a new option updates its field, redraws that group so only
 * the chosen box stays checked, and reports the change through RankChangeListener.
 */
package com.valvivio.video.adapter.item;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.RankUserEntity;

/**
 * Description: 资产界面——排行条目
 */
public class AssetsRankHeaderItem implements ViewItem<RankUserEntity> {

    private CheckBox sendCheckBox; // 赠送排行
    private CheckBox receiveCheckBox; // 收到排行
    private CheckBox weekCheckBox; // 周排行
    private CheckBox monthCheckBox; // 月排行
    private CheckBox totalCheckBox; // 总排行
    private CheckBox yearCheckBox; //年排行
    private View starLeftView; // 赠送排行——星星
    private View starRightView; // 收到排行——星星
    /**
     * Current type selection. It starts as RECEIVE and must agree with the box that onSetViews
     * checks, because clicks compare against this field rather than against the box state.
     */
    private AssetsRankTypeEnum rankType = AssetsRankTypeEnum.RECEIVE;
    /**
     * Starts as WEEK to match onSetViews. A click on the box whose interval equals this value
     * counts as a re-click.
     */
    private AssetsRankIntervalEnum rankInterval = AssetsRankIntervalEnum.WEEK;
    /**
     * Null until setRankChangeListener is called. While it is null, clicks change neither the
     * fields nor the group views.
     */
    private RankChangeListener rankChangeListener;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_assets_rank_header;
    }

    @Override
    public void onBindViews(View view) {
        sendCheckBox = (CheckBox) view.findViewById(R.id.cb_assets_rank_send);
        receiveCheckBox = (CheckBox) view.findViewById(R.id.cb_assets_rank_receive);
        weekCheckBox = (CheckBox) view.findViewById(R.id.cb_interval_week);
        monthCheckBox = (CheckBox) view.findViewById(R.id.cb_interval_month);
        totalCheckBox = (CheckBox) view.findViewById(R.id.cb_interval_total);
        yearCheckBox = (CheckBox) view.findViewById(R.id.cb_interval_year);
        starLeftView = (View) view.findViewById(R.id.iv_assets_rank_star_left);
        starRightView = (View) view.findViewById(R.id.iv_assets_rank_star_right);

        sendCheckBox.setOnClickListener(clickListener);
        receiveCheckBox.setOnClickListener(clickListener);
        weekCheckBox.setOnClickListener(clickListener);
        monthCheckBox.setOnClickListener(clickListener);
        totalCheckBox.setOnClickListener(clickListener);
        yearCheckBox.setOnClickListener(clickListener);

        // Bolds the receive label while it is checked. This fires for user clicks and for the
        // setChecked calls in onSetViews and updateRankTypeViews, so the typeface follows the
        // selection without extra calls.
        receiveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receiveCheckBox.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    receiveCheckBox.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        // Same bolding for the send label. The interval boxes get no typeface change.
        sendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sendCheckBox.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    sendCheckBox.setTypeface(Typeface.DEFAULT);
                }
            }
        });
    }

    @Override
    public void onUpdateViews(RankUserEntity rankUserEntity, int position) {
        bindRankUser(rankUserEntity, position);
    }

    @Override
    public void onSetViews() {
        // Checking receive also triggers its checked-change listener, so the label starts bold.
        // The stars are not touched here; they change only in updateRankTypeViews.
        receiveCheckBox.setChecked(true);
        weekCheckBox.setChecked(true);
    }

    public void bindRankUser(RankUserEntity rankUserEntity, int i) {

    }

    /**
     * 更新排行类型（赠送排行/收到排行）
     */
    private void updateRankTypeViews() {
        // Sets both boxes and both stars from rankType, so exactly one type box is checked.
        // INVISIBLE rather than GONE keeps the hidden star's space. Example: after a send click,
        // send is checked and the left star shows, while receive is unchecked and the right star
        // is hidden.
        sendCheckBox.setChecked(AssetsRankTypeEnum.SEND == rankType);
        starLeftView.setVisibility(AssetsRankTypeEnum.SEND == rankType ? View.VISIBLE : View.INVISIBLE);

        receiveCheckBox.setChecked(AssetsRankTypeEnum.RECEIVE == rankType);
        starRightView.setVisibility(AssetsRankTypeEnum.RECEIVE == rankType ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新周期排行（年，月，周，总）
     */
    private void updateIntervalViews() {
        // Checks only the box that matches rankInterval and clears the other three in one pass.
        weekCheckBox.setChecked(rankInterval == AssetsRankIntervalEnum.WEEK);
        monthCheckBox.setChecked(rankInterval == AssetsRankIntervalEnum.MONTH);
        totalCheckBox.setChecked(rankInterval == AssetsRankIntervalEnum.TOTAL);
        yearCheckBox.setChecked(rankInterval == AssetsRankIntervalEnum.YEAR);
    }

    /**
     * A CheckBox flips its own checked state before this onClick runs. Each case therefore either
     * adopts the new option or, when the clicked option is already current, re-checks the box to
     * undo the flip, keeping one option selected per group. Example: with WEEK current, tapping
     * week unchecks it, then the else branch checks it again and no callback fires.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns before any field or group update, so no selection change is recorded while
            // there is no listener.
            if (rankChangeListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.cb_assets_rank_send:
                    if (rankType != AssetsRankTypeEnum.SEND) {
                        rankType = AssetsRankTypeEnum.SEND;
                        updateRankTypeViews();
                        rankChangeListener.onSendSelected();
                    } else {
                        sendCheckBox.setChecked(true);
                    }
                    break;
                case R.id.cb_assets_rank_receive:
                    if (rankType != AssetsRankTypeEnum.RECEIVE) {
                        rankType = AssetsRankTypeEnum.RECEIVE;
                        updateRankTypeViews();
                        rankChangeListener.onReceiveSelected();
                    } else {
                        receiveCheckBox.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_week:
                    if (rankInterval != AssetsRankIntervalEnum.WEEK) {
                        rankInterval = AssetsRankIntervalEnum.WEEK;
                        updateIntervalViews();
                        rankChangeListener.onWeekSelected();
                    } else {
                        weekCheckBox.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_month:
                    if (rankInterval != AssetsRankIntervalEnum.MONTH) {
                        rankInterval = AssetsRankIntervalEnum.MONTH;
                        updateIntervalViews();
                        rankChangeListener.onMonthSelected();
                    } else {
                        monthCheckBox.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_total:
                    if (rankInterval != AssetsRankIntervalEnum.TOTAL) {
                        rankInterval = AssetsRankIntervalEnum.TOTAL;
                        updateIntervalViews();
                        rankChangeListener.onTotalSelected();
                    } else {
                        totalCheckBox.setChecked(true);
                    }
                    break;
                case R.id.cb_interval_year:
                    if (rankInterval != AssetsRankIntervalEnum.YEAR) {
                        rankInterval = AssetsRankIntervalEnum.YEAR;
                        updateIntervalViews();
                        rankChangeListener.onYearSelected();
                    } else {
                        yearCheckBox.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The listener is read on each click, so a replacement takes effect on the next click.
     */
    public void setRankChangeListener(RankChangeListener rankChangeListener) {
        this.rankChangeListener = rankChangeListener;
    }

    /**
     * Description: 排行类型切换监听
     */
    public interface RankChangeListener {
        /**
         * Each method is called once when the user picks a different option in its group, and
         * never when the current option is tapped again.
         */
        void onSendSelected(); // 赠送排行

        void onReceiveSelected(); // 收到排行

        void onWeekSelected(); // 周排行

        void onMonthSelected(); // 月排行

        void onYearSelected(); // 年排行

        void onTotalSelected(); // 总排行
    }

    /**
     * Description: 资产排行榜类型
     */
    public enum AssetsRankTypeEnum {
        /**
         * Each type carries a fixed string code, which getValue returns.
         */
        SEND("send"), RECEIVE("receive");

        private String value;

        AssetsRankTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Description: 资产排行周期（周，月，年，总排行）
     */
    public enum AssetsRankIntervalEnum {
        /**
         * Each interval carries a fixed string code, which getValue returns.
         */
        WEEK("weekall"), MONTH("monthall"), YEAR("yearall"), TOTAL("all");

        private String value;

        AssetsRankIntervalEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
