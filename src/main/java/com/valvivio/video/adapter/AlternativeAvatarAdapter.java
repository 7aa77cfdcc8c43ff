/*
 * Shows candidate avatar images in a RecyclerView and keeps at most one of them selected. Each
 * bound row loads its URL with Glide and shows the check icon only when its position equals
 * selectedPosition. Tapping a row toggles the selection, passes the new index (or -1) to the
 * listener and redraws every row. setData and clearSelection only change fields, so the check
 * marks on screen change only when the rows are next bound.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AlternativeAvatarBean;

import java.util.List;

/**
 * 备选头像适配器
 */
public class AlternativeAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AlternativeAvatarBean> mData;
    /**
     * -1 means no row is selected; any other value is an adapter position into mData.
     */
    private int selectedPosition = -1; // 当前选中的头像位置
    private OnItemSelectedListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.change_avatar_item, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;

        // 加载头像图片
        Glide.with(avatarHolder.avatarImage.getContext())
                .load(mData.get(position).getUrl())
                .into(avatarHolder.avatarImage);

        // 显示或隐藏勾选图标
        avatarHolder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // 设置点击事件
        avatarHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only while a listener is set; with none set, taps leave
                // the check marks as they are.
                if (listener != null) {
                    // 如果点击的是已选中的项，则取消选中
                    if (selectedPosition == position) {
                        // Tapping the row that is already checked clears the selection, e.g.
                        // tapping position 3 while selectedPosition is 3 sets -1, and the listener
                        // receives -1.
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    listener.onItemSelected(selectedPosition);
                    // Every row is redrawn because the previously checked row also has to hide its
                    // icon.
                    notifyDataSetChanged(); // 刷新UI
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData is called, or after it is given null, the list has zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 设置列表数据
     *
     * @param data 头像列表数据
     */
    public void setData(List<AlternativeAvatarBean> data) {
        mData = data;
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    /**
     * 设置选中项监听器
     *
     * @param listener 选中项监听器
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 头像ViewHolder
     */
    private static class AvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        ImageView checkIcon;

        AvatarViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.scmagic.footish.R.id.image);
            checkIcon = itemView.findViewById(R.id.check);
        }
    }

    /**
     * 选中项监听接口
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
