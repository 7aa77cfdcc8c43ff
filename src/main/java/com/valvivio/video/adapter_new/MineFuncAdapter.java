/*
 * Binds the rows of a personal function menu through the base adapter's delegate. Each row shows
 * the entity's title, cut to its first eight characters, and its thumbnail. The row whose title
 * equals the tab_title_message string also gets the message icon as its background.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.PersonalListEntity;

public class MineFuncAdapter extends BaseRecyclerAdapter<PersonalListEntity> {
    public MineFuncAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewDelegate<PersonalListEntity> getAdaperItem(int i) {

        // The same kind of delegate is built for every view type, because i is not looked at.
        return new ItemViewDelegate<PersonalListEntity>() {

            @Override
            public void onBindData(BaseViewHolder baseViewHolder, PersonalListEntity personalListEntity, int i) {
                bindEntity(baseViewHolder, personalListEntity, i);
            }

            public void bindEntity(BaseViewHolder<PersonalListEntity> holder, PersonalListEntity t, int position) {

                // Titles longer than 8 characters are cut, so a 10-character title shows only its
                // first 8. A null title is passed to setText unchanged.
                if (t.getTitle() != null && t.getTitle().length() > 8)
                    holder.setText(R.id.tv_fun_name, t.getTitle().substring(0, 8));
                else
                    holder.setText(R.id.tv_fun_name, t.getTitle());

                if (mContext.getString(R.string.tab_title_message).equals(t.getTitle())) {
                    holder.getView(R.id.user_fun_image).setBackgroundResource(R.drawable.icon_message);
                } else {
                    // Resource 0 clears the background, so a recycled holder that showed the
                    // message icon does not keep it.
                    holder.getView(R.id.user_fun_image).setBackgroundResource(0);
                }
                holder.loadImage(R.id.user_fun_image, t.getThumb());
            }

            @Override
            public void onBindView(BaseViewHolder baseViewHolder) {

            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_mine_func;
            }
        };
    }
}
