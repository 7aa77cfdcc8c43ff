/*
 * Shows topic categories as checkboxes, with the entry whose id equals categoryId checked.
 * categoryStyle chooses between a selector background (11) and four rotating shapes with white
 * text (10); any other style keeps the inflated background. The delegate built by getAdaperItem
 * keeps its views in fields: onBindView looks them up, and bindTopic then draws through those
 * fields rather than through the holder.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

public class TopicCategoryAdapter extends BaseRecyclerAdapter<TopicEntity> {
    private Context context;
    /**
     * Compared with each TopicEntity id during binding to decide which row is checked.
     */
    private long categoryId;
    private int categoryStyle;

    public TopicCategoryAdapter(Context context, int style, long id) {
        super(context);
        this.context = context;
        this.categoryId = id;
        this.categoryStyle = style;
    }

    /**
     * Does not refresh rows; bound rows show the new selection only after the caller rebinds them.
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void setList(List<? extends TopicEntity> newData) {
        super.setList(newData);
    }

    @Override
    protected ItemViewDelegate<TopicEntity> getAdaperItem(int type) {
        return new ItemViewDelegate<TopicEntity>() {

            // These fields belong to the one delegate instance, not to a holder, and hold the
            // views found by the latest onBindView call.
            CheckBox checkBox;

            private TextView categoryName;//标题
            private ImageView categoryIcon;
            private LinearLayout categoryLayout;

            @Override
            public void onBindData(BaseViewHolder holder, TopicEntity entity, int position) {
                bindTopic(holder, entity, position);
            }

            @Override
            public void onBindView(BaseViewHolder holder) {
                checkBox = (CheckBox) holder.getView(R.id.cb_video_category_name);
                categoryName = (TextView) holder.getView(R.id.tv_category_name);
                categoryIcon = (ImageView) holder.getView(R.id.iv_category_icon);
                categoryLayout = (LinearLayout) holder.getView(R.id.catagory_layout);
                // The checkbox is shown and the separate name and icon are hidden, so the checkbox
                // text is the only label.
                checkBox.setVisibility(View.VISIBLE);
                categoryName.setVisibility(View.GONE);
                categoryIcon.setVisibility(View.GONE);
            }

            // Relies on onBindView having set checkBox first; the holder argument is not read.
            public void bindTopic(BaseViewHolder<TopicEntity> holder, TopicEntity data, int position) {
                checkBox.setText(data.getTitle());
                applyCategoryBackground( checkBox,position);
                // The background and its text color are applied first, so the white text set for
                // the checked row replaces style 11's color_6.
                if (categoryId == data.getId()) {
                    checkBox.setChecked(true);
                    checkBox.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    checkBox.setChecked(false);
                }
            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_video_category;
            }
        };
    }
    private void applyCategoryBackground(CheckBox checkBox, int position) {
        // Returns without change if the bind fields have not been set.
        if (checkBox == null) {
            return;
        }
        // style 11 uses a selector background, style 10 cycles through four shapes
        switch (categoryStyle){
            case 11:
                checkBox.setBackground(context.getResources().getDrawable(R.drawable.selector_bg_video_category));
                checkBox.setTextColor(ContextCompat.getColor(context, R.color.color_6));
                break;
            case 10:
                    // Position 6 gives 6 % 4 = 2 and uses shape_video_category_2, while rows 0, 4
                    // and 8 use the selected shape.
                    switch (position % 4) {
                        case 0:
                            checkBox.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_bg_item_video_category_selected));
                            break;
                        case 1:
                            checkBox.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_video_category_1));
                            break;
                        case 2:
                            checkBox.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_video_category_2));
                            break;
                        case 3:
                            checkBox.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_video_category_3));
                            break;
                        default:
                            checkBox.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_bg_item_video_category_selected));
                            break;
                    }
                    checkBox.setTextColor(context.getResources().getColor(R.color.white));
                    break;

        }



    }
}
