/*
 * Shows a list of package records, each row with a time, an icon and a sentence built from
 * resource strings and the record's number, tool name and sometimes nickname. The record type
 * picks the sentence and the icon. The mode picks the wording: MODE_RECORD gives the way an item
 * was obtained, and any other mode gives a use or send wording. setBoldedText turns the sentence
 * into spanned text with the record's own values in bold, finding each value in order after the
 * previous one.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.PackageRecordEntity;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; getItemCount and binding read it live, so changes to the caller's list
     * need a notify call to show.
     */
    private List<PackageRecordEntity> records;
    private LayoutInflater inflater;

    /**
     * Only 1 is named; any other mode value selects the non-record wording in every branch that
     * checks mode.
     */
    public static final int MODE_RECORD = 1;
    private int mode;

    /**
     * The inflater is built once here and reused for every row; mode can later be changed with
     * setTabMode.
     */
    public RecordAdapter(Context context, List<PackageRecordEntity> records, int mode) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * Does not notify, so rows already bound keep their old wording until they are bound again.
     */
    public void setTabMode(int mode) {
        this.mode = mode;
    }

    /**
     * viewType is ignored; every row uses item_package_record.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from newRecordHolder.
        bindRecordHolder(((RecordHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Inflates with the parent but without attaching, so RecyclerView adds the view itself while
     * the layout keeps the parent's layout params.
     */
    public RecordHolder newRecordHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_package_record, parent, false);

        return new RecordHolder(view);
    }

    /**
     * Each case sets the title through setBoldedText and picks an icon; the icon is applied once
     * after the switch.
     */
    public void bindRecordHolder(RecordHolder holder, int position) {

        // 0 means no icon was chosen. Type 6 outside MODE_RECORD, and any type not listed, set
        // neither icon nor title, so the row shows an empty title and no icon.
        int icon = 0;
        PackageRecordEntity entity = records.get(position);

        // create_time is shown as it comes, with no formatting.
        holder.timeText.setText(entity.getCreate_time());
        // Clears any title left from the recycled holder, since some paths below set none.
        holder.titleText.setText("");

        // Cases 3, 4 and 5 ignore mode; outside MODE_RECORD, cases 7 to 14 use the same you_use
        // wording and use icon as case 1.
        switch (entity.getType()) {
            case 1:
                if (mode == MODE_RECORD) {
                    // Example: number "3" and tool name "Rose" give shop_get + "3" +
                    // unit_individual + "Rose", with "3" bolded first and then "Rose".
                    setBoldedText(context.getResources().getString(R.string.shop_get) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                    icon = R.drawable.ic_record_buy;
                } else {
                    // Here the tool name comes before the number, so the parts are passed in that
                    // order to match the search order in setBoldedText.
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 2:
                if (mode == MODE_RECORD) {
                    icon = R.drawable.ic_record_huodong;
                    setBoldedText(context.getResources().getString(R.string.by_activity_get) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                } else {
                    // Three parts are bolded: the number, the tool name and, after the give
                    // string, the nickname.
                    setBoldedText(context.getResources().getString(R.string.you_give) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name() + context.getResources().getString(R.string.give) + entity.getNickname(), holder.titleText, entity.getNumber(), entity.getTool_name(), entity.getNickname());
                    icon = R.drawable.ic_record_send;
                }
                break;
            // Uses luck_get wording and the buy icon in both modes.
            case 3:
                setBoldedText(context.getResources().getString(R.string.luck_get) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                icon = R.drawable.ic_record_buy;
                break;
            case 4:
                // The nickname leads this sentence, so searching starts after the prefix; starting
                // at 0, a count of "7" with a nickname such as "Ann7" would bold the 7 inside the
                // nickname instead of the count.
                String giveYouPrefix = entity.getNickname() + context.getResources().getString(R.string.give_you);
                setBoldedText(giveYouPrefix.length(), giveYouPrefix + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                icon = R.drawable.ic_record_give_away;
                break;
            case 5:
                icon = R.drawable.ic_record_qiandao;
                setBoldedText(context.getResources().getString(R.string.sign_in_get) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                break;
            case 6:
                if (MODE_RECORD == mode) {
                    icon = R.drawable.ic_record_campain;
                    setBoldedText(context.getResources().getString(R.string.campaign_get) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                }

                break;
            case 7:
                if (mode == MODE_RECORD) {
                    icon = R.drawable.ic_record_send_gift;
                    setBoldedText(context.getResources().getString(R.string.you_get_from_pk) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 8:
                if (mode == MODE_RECORD) {
                    icon = R.drawable.ic_record_pk;
                    setBoldedText(context.getResources().getString(R.string.you_get_from_quiz) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 9:
                if (mode == MODE_RECORD) {
                    setBoldedText(context.getResources().getString(R.string.you_get_from_points) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                    // Same buy icon as cases 1 and 3.
                    icon = R.drawable.ic_record_buy;
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 10:
                if (mode == MODE_RECORD) {
                    setBoldedText(context.getResources().getString(R.string.you_get_from_level) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                    icon = R.drawable.ic_record_level;
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 11:
                if (mode == MODE_RECORD) {
                    icon = R.drawable.ic_record_fans;
                    setBoldedText(context.getResources().getString(R.string.you_get_from_fans) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;

            case 12:
                if (mode == MODE_RECORD) {
                    setBoldedText(context.getResources().getString(R.string.you_get_from_task) + entity.getNumber() + context.getResources().getString(R.string.unit_individual) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                    // Cases 10, 12 and 13 all share the level icon in MODE_RECORD.
                    icon = R.drawable.ic_record_level;
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 13:
                if (mode == MODE_RECORD) {
                    // Cases 13 and 14 use unit_zhang instead of unit_individual after the number.
                    setBoldedText(context.getResources().getString(R.string.you_get) + entity.getNumber() + context.getResources().getString(R.string.unit_zhang) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                    icon = R.drawable.ic_record_level;
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;
            case 14:
                if (mode == MODE_RECORD) {
                    icon = R.drawable.ic_record_rename;
                    setBoldedText(context.getResources().getString(R.string.through_the_treasure_chest) +  entity.getNumber() + context.getResources().getString(R.string.unit_zhang) + entity.getTool_name(), holder.titleText, entity.getNumber(), entity.getTool_name());
                } else {
                    setBoldedText(context.getResources().getString(R.string.you_use) + entity.getTool_name() + "," + context.getResources().getString(R.string.count) + entity.getNumber(), holder.titleText, entity.getTool_name(), entity.getNumber());
                    icon = R.drawable.ic_record_use;
                }
                break;

        }
        // When no icon was chosen, the image is cleared.
        if (icon != 0)
            holder.iconImage.setImageResource(icon);
        else
            holder.iconImage.setImageDrawable(null);

    }

    /**
     * 设置文字一部分加粗
     *
     * @param msg      文字
     * @param textView 显示文字控件
     * @param strs     需要加粗的文字字符串可变参数
     */
    private void setBoldedText(String msg, TextView textView, String... strs) {
        // Starts the first search at 0, so the first part is bolded at its first match anywhere in
        // msg.
        setBoldedText(0, msg, textView, strs);
    }

    /**
     * from is where the first search starts; each later part is searched from the end of the
     * previous match, so parts must be given in the order they appear in msg.
     */
    private void setBoldedText(int from, String msg, TextView textView, String... strs) {

        try {
            SpannableString spanText = new SpannableString(msg);

            // Example: for msg "You got 12 pcs Rose" with parts "12" and "Rose", "12" is found at
            // 8 and ends at 10; "Rose" is then searched from 10, found at 15 and ends at 19.
            int start = from;

            for (int i = 0; i < strs.length; i++) {
                // Logs the message, each part and its search start on every bind.
                Log.d("PackageRecordAdapter", msg + "  " + strs[i] + " " + start);
                // Empty or null parts are skipped and leave the search start where it was.
                if (!TextUtils.isEmpty(strs[i])) {
                    // If a part is not found, indexOf returns -1 and setSpan throws. The catch
                    // below then skips setText, so the title stays empty.
                    start = msg.indexOf(strs[i], start);
                    int end = start + strs[i].length();
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // The span covers exactly the matched part, from start inclusive to end
                    // exclusive.
                    spanText.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    start = end;
                }

            }

            textView.setText(spanText);
        } catch (Exception e) {
            // Any exception, including the one from a part that is not found, is printed and
            // swallowed, so binding of the list goes on.
            e.printStackTrace();
        }


    }

    /**
     * Caches the icon, title and time views, found once per inflated row.
     */
    class RecordHolder extends RecyclerView.ViewHolder {

        private final ImageView iconImage;
        private final TextView titleText;
        private final TextView timeText;

        /**
         * Child views are looked up once here; the fields are final, so a holder stays tied to one
         * inflated view.
         */
        public RecordHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.record_iv_icon);
            titleText = (TextView) itemView.findViewById(R.id.record_tv_title);
            timeText = (TextView) itemView.findViewById(R.id.record_tv_time);
        }
    }

}
