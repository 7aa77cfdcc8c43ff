/*
 * Lists local video entries for selection, each row showing a thumbnail, a selected or unselected
 * marker and a duration in whole seconds. All rows share one view type. Selection is one position
 * index that the host sets; setSelectedPosition does not refresh rows, so the host must rebind
 * after changing it.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.solo.LocalVideoEntity;

import java.util.List;

public class LocalVideoAdapter extends BaseListAdapter {
    /**
     * -1 marks no selection, because no row position is negative.
     */
    private int selectedPosition = -1;
    private Context context;

    public LocalVideoAdapter(Context context, List<LocalVideoEntity> data) {
        super(data);
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows show the new state once they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public Object getItemViewType(Object item) {
        return viewTypeOf((LocalVideoEntity) item);
    }

    /**
     * Returns 0 for every entry, so all rows use the single item view built by getItemView.
     */
    public Object viewTypeOf(LocalVideoEntity obj) {
        return 0;
    }

    @Override
    public ViewItem<LocalVideoEntity> getItemView(Object type) {
        // Each call builds a new row view whose child views are found once in onBindViews and
        // reused by bind.
        return new ViewItem<LocalVideoEntity>() {
            private ImageView thumb;
            private ImageView selectIcon;
            private TextView durationText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_select_local_video_layout;
            }

            @Override
            public void onBindViews(View view) {
                thumb = (ImageView) view.findViewById(R.id.iv_thumb);
                selectIcon = (ImageView) view.findViewById(R.id.select_type);
                durationText = (TextView) view.findViewById(R.id.select_duration);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(LocalVideoEntity exEntity, int position) {
                bind(exEntity, position);
            }

            public void bind(LocalVideoEntity data, int position) {
                // The thumbnail load is skipped when context is null, leaving whatever image thumb
                // already held.
                if (context != null) {
                    ((RequestBuilder) Glide.with(context)
                            .load(data.getFilePath())
                            .placeholder(R.color.colorBlack6))
                            .into(thumb);
                }
                // Exactly one row, the one whose position equals selectedPosition, gets the
                // selected icon.
                if (position == selectedPosition) {
                    selectIcon.setImageResource(R.drawable.icon_image_selected_one);
                } else {
                    selectIcon.setImageResource(R.drawable.icon_personal_image_unsel);
                }
                // The value is divided by 1000 with integer truncation, and zero or negative
                // values show as 0. For example, 65432 becomes "65s".
                long duration = data.getDuration() <= 0 ? 0 : data.getDuration() / 1000;
                String durationStr = duration + "s";
                durationText.setText(durationStr);
            }
        };
    }
}
