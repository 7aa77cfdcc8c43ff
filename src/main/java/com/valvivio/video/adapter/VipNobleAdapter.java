/*
 * Backs a ListView of the privileges in a noble list, one TextView per node showing its name. Full
 * opacity marks a privilege the user's level already reaches, and 0.4 opacity marks one above that
 * level.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.VipCenterBean;

import java.util.List;

/** The privileges of a noble level; those the user's noble level already gives stand out. */
public class VipNobleAdapter extends BaseAdapter {

    private final Context context;
    private final List<VipCenterBean.NobleList.NodesBean> nodes;
    private final int nobleLevel;

    public VipNobleAdapter(Context context, List<VipCenterBean.NobleList.NodesBean> nodes, int nobleLevel) {
        this.context = context;
        this.nodes = nodes;
        this.nobleLevel = nobleLevel;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public VipCenterBean.NobleList.NodesBean getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_vip_noble must be a TextView, or this cast fails. A recycled row is
        // reused as is.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_vip_noble, parent, false));
        VipCenterBean.NobleList.NodesBean node = getItem(position);
        view.setText(node.getName());
        // For example, at nobleLevel 3 a node of level 3 gets 1f and a node of level 4 gets 0.4f.
        view.setAlpha(nobleLevel >= node.getLevel() ? 1f : 0.4f);
        return view;
    }
}
