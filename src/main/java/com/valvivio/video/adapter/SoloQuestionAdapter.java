/*
 * Shows a single-choice list of question entries, each with a title, a formatted price and a
 * checked mark. Only one position is selected at a time, starting at 0. setSelectedPosition
 * rebinds every row, so the previous check clears and the new one appears. Card backgrounds rotate
 * through three drawables by position.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import androidx.cardview.widget.CardView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.live_new.SoloQuestionEntity;

public class SoloQuestionAdapter extends BaseRecyclerAdapter<SoloQuestionEntity> {

    /**
     * Starts at 0, so the first entry counts as selected before any choice is made.
     */
    private int selectedPosition = 0;

    public SoloQuestionAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because the old and the new rows both change their check state.
        notifyDataSetChanged();
    }

    /**
     * Returns null for any out-of-range value, such as a negative position or position 0 in an
     * empty list; otherwise it returns that entry from the base list.
     */
    public SoloQuestionEntity getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= this.getItemCount()) {
            return null;
        }

        return getList().get(selectedPosition);
    }

    @Override
    protected ItemViewDelegate<SoloQuestionEntity> getAdaperItem(int type) {
        return new ItemViewDelegate<SoloQuestionEntity>() {

            @Override
            public void onBindData(BaseViewHolder holder, SoloQuestionEntity entity, int position) {
                bindEntity(holder, entity, position);
            }

            @Override
            public void onBindView(BaseViewHolder holder) {

            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_solo_question_layout;
            }

            public void bindEntity(BaseViewHolder<SoloQuestionEntity> holder, SoloQuestionEntity data, int position) {
                holder.setText(R.id.tv_message, data.getTitle());
                // The price is put into the many_easy_coin format string with String.format.
                holder.setText(com.scmagic.footish.R.id.tv_price, String.format(mContext.getString(R.string.many_easy_coin), data.getPrice()));

                CardView view = (CardView) holder.getView(R.id.card_view);
                // Position 4 gives 4 % 3 = 1 and uses truth_bg2, while rows 0, 3 and 6 all use
                // truth_bg1.
                switch (position % 3) {
                    case 0:
                        view.setBackgroundResource(R.drawable.truth_bg1);
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.truth_bg2);
                        break;
                    default:
                        view.setBackgroundResource(R.drawable.truth_bg3);
                        break;
                }

                CheckedTextView ctv_select = (CheckedTextView) holder.getView(R.id.ctv_select);
                // The check mark is decided at bind time, so it matches selectedPosition only
                // after the rows are rebound.
                if (position == selectedPosition) {
                    ctv_select.setChecked(true);
                } else {
                    ctv_select.setChecked(false);
                }
            }
        };
    }
}
