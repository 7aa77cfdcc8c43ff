/*
 * Binds the first user info panel: user name, location, a section title that differs between one's
 * own profile and someone else's, and one tag view per TagEntity in a FlowLayout. onBindView
 * stores the FlowLayout in a field that onBindData then fills, so the same holder must pass
 * through onBindView first.
 */
package com.valvivio.video.adapter_new.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.view.flowlayout.FlowLayout;

import java.util.List;

public class UserLabelPanelItem implements ItemViewDelegate<Object> {

    /**
     * Shared across holders; it points at the FlowLayout of the holder last passed to onBindView.
     */
    private FlowLayout labelLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_info_panel_first;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        labelLayout = (FlowLayout) holder.getView(R.id.fl_user_label);
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        User userData = (User) data;

        holder.setText(R.id.tv_user_id, userData.getName());
        holder.setText(R.id.tv_user_location, userData.getLocation());

        // Calls equals on the stored user name, which must be non-null. A match picks the
        // own-profile title.
        if (YZBApplication.getPreferenceStore().getUserName().equals(userData.getName())) {
            holder.setTextRes(R.id.user_label_title, R.string.user_label);
        } else {
            holder.setTextRes(R.id.user_label_title, R.string.user_label_other);
        }

        List<TagEntity> labelList = userData.getTags();
        // When the list is null, the FlowLayout's current children are left as they are. When a
        // list is present, the old views are removed first so that rebinding does not add
        // duplicates.
        if (labelList != null) {
            labelLayout.removeAllViews();
            for (int i = 0; i < labelList.size(); i++) {
                // Inflates a fresh item_tag view for each tag, so a list of 3 tags adds 3
                // children.
                View view = LayoutInflater.from(holder.getContext()).inflate(R.layout.item_tag,
                        null);
                ((TextView) view.findViewById(R.id.tv_tag)).setText(labelList.get(i).getTagname());
                labelLayout.addView(view);
            }
        }
    }
}
