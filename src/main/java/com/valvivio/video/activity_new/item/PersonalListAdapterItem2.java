package com.valvivio.video.activity_new.item;

import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.PersonalListEntity;

public class PersonalListAdapterItem2 implements ItemViewDelegate {

    @Override
    public int getLayoutRes() {
        return R.layout.item_mine_info_layout;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object entity, int position) {
        bindEntity(holder, (PersonalListEntity) entity, position);
    }

    public void bindEntity(BaseViewHolder<PersonalListEntity> holder, PersonalListEntity entity, int position) {
        // A null entry hides its row instead of failing.
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.setText(R.id.tv_title, entity.getTitle());
        // With no thumb, the icon is picked by an exact URL match. Any other URL leaves the icon
        // as it was.
        if (TextUtils.isEmpty(entity.getThumb())) {
            if ("oupai://user/settings".equals(entity.getUrl())) {
                holder.setImageRes(R.id.iv_icon, R.drawable.ic_sister_sittings);
            }else if ("oupai://user/message".equals(entity.getUrl())) {
                holder.setImageRes(R.id.iv_icon, R.drawable.ic_sister_message);
                // The red dot is set both ways because rows are reused. It appears only on the
                // message entry when the unread count is above zero.
                if(entity.getUnRead() > 0){
                    holder.getView(R.id.iv_red_point).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.iv_red_point).setVisibility(View.GONE);
                }
            }
        } else {
            holder.loadImage(R.id.iv_icon, entity.getThumb());
        }
    }
}
