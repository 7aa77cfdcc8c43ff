package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.PersonalListEntity;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.view.PileLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个人中心适配器
 */
public class PersonalListAdapter extends BaseAdapter {

    private Context context;
    private List<PersonalListEntity> items;
    private boolean showHeads;

    public PersonalListAdapter(Context context, List<PersonalListEntity> items, boolean
            showHeads) {
        this.context = context;
        this.items = items;
        this.showHeads = showHeads;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    public void setItems(List<PersonalListEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup viewGroup) {
        PersonalListViewHolder viewHolder = null;
        // A new row is inflated only when no old view is passed in. The holder is kept in the
        // view's tag so reused views skip findViewById.
        if (oldView == null) {
            oldView = LayoutInflater.from(context).inflate(R.layout.item_left_center_view,
                    viewGroup, false);
            viewHolder = new PersonalListViewHolder(oldView);
            oldView.setTag(viewHolder);

        } else {
            viewHolder = (PersonalListViewHolder) oldView.getTag();
        }
        PersonalListEntity listEntity = items.get(position);
        String title = listEntity.getTitle();
        // Titles longer than 8 characters are cut without an ellipsis; a 10-character title shows
        // its first 8.
        if (listEntity.getTitle() != null && listEntity.getTitle().length() > 8) {
            viewHolder.titleView.setText(listEntity.getTitle().substring(0, 8));
        } else {
            viewHolder.titleView.setText(listEntity.getTitle());
        }

        List<GuardUserInfoEntity> guardedPersons = listEntity.getGuarded_peoples();
        // An empty or missing list hides the head pile, so a reused row does not show the previous
        // entry's heads.
        if (guardedPersons != null && guardedPersons.size() > 0) {
            List<String> urls = new ArrayList<String>();
            viewHolder.pileLayout.setItemStyle(R.color.white, 34, 34);
            for (int i = 0; i < listEntity.getGuarded_peoples().size(); i++) {
                urls.add(listEntity.getGuarded_peoples().get(i).getLogourl());
            }
            //当前修改为从右到左 需要反序
            Collections.reverse(urls);
            viewHolder.pileLayout.setUrls(urls);
            viewHolder.pileLayout.setRightToLeft(true);
            viewHolder.pileLayout.setVisibility(View.VISIBLE);

        } else {
            viewHolder.pileLayout.setVisibility(View.GONE);
        }
        // 是否有消息
        if (listEntity.getTitle().equals(context.getString(R.string.tab_title_message))) {
            viewHolder.iconView.setImageResource(R.drawable.icon_message);
            if (listEntity.getUnRead() > 0) {
                viewHolder.unreadView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unreadView.setVisibility(View.GONE);
            }
        } else {
            ImageLoader.loadImage(context, viewHolder.iconView, listEntity.getThumb());
            // Only the message row can show the unread mark, so every other row hides it again
            // when its view is reused.
            viewHolder.unreadView.setVisibility(View.GONE);
        }
        return oldView;
    }

    public static class PersonalListViewHolder {
        TextView titleView;
        ImageView iconView;
        PileLayout pileLayout;
        ImageView unreadView;

        public PersonalListViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.mall);
            iconView = (ImageView) convertView.findViewById(R.id.mall_iv);
            pileLayout = (PileLayout) convertView.findViewById(R.id.pilelayout);
            unreadView = (ImageView) convertView.findViewById(R.id.iv_message_unread);
        }
    }
}
