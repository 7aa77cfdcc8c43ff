/*
 * Displays noble-tier entries in a grid. The creator must put the noble level under LEVEL_KEY and
 * a serialized list of NodesBean under DATA_KEY in the arguments. setupGrid reads both and passes
 * them to VipNobleAdapter.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ccvideo.R;
import com.valvivio.video.adapter.VipNobleAdapter;
import com.valvivio.video.base.BaseFragment2;
import com.valvivio.video.bean.VipCenterBean;

import java.util.ArrayList;
import java.util.List;

public class VipCenterFragment extends BaseFragment2 {

    private List<VipCenterBean.NobleList.NodesBean> nobleNodes;
    private GridView gridView;
    public static String TYPE_KEY = "VIP_TYPE";
    public static String DATA_KEY = "VIP_DATA";
    public static String LEVEL_KEY = "NOBLE_LEVEL";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_vip_center_layout,null);
        gridView = view.findViewById(R.id.vip_gv);
        setupGrid();
        return view;
    }

    private void setupGrid() {
        nobleNodes = new ArrayList<>();

        // getArguments() must not be null here; a missing level reads as 0 and a missing list as
        // null.
        int nobleLevel = getArguments().getInt(LEVEL_KEY);
        nobleNodes = (List<VipCenterBean.NobleList.NodesBean>) getArguments().getSerializable(DATA_KEY);

        VipNobleAdapter adapter = new VipNobleAdapter(getActivity(), nobleNodes,nobleLevel);
        gridView.setAdapter(adapter);

    }

}
