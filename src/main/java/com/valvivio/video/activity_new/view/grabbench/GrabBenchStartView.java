/*
 * Shows a grab-bench ranking as a RecyclerView list that always has at least five rows. The view
 * and its adapter share one items list, and setInfo refills that list in place before notifying
 * the adapter. Until setInfo is first called, the list shows five blank entries.
 */
package com.valvivio.video.activity_new.view.grabbench;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.GrabBenchAnchorAdapter;
import com.valvivio.video.bean.serverparam.GrabBenchList;

import java.util.ArrayList;
import java.util.List;

public class GrabBenchStartView extends RelativeLayout {

    private RecyclerView recyclerView;
    private GrabBenchAnchorAdapter adapter;
    private List<GrabBenchList> items;

    public GrabBenchStartView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        View view=LayoutInflater.from(getContext()).inflate(R.layout.grab_bench_anchor_start_view,this);
        // Five empty beans are shown at first so the list has its full height before any data
        // arrives.
        items=new ArrayList<>();
        items.add(new GrabBenchList());
        items.add(new GrabBenchList());
        items.add(new GrabBenchList());
        items.add(new GrabBenchList());
        items.add(new GrabBenchList());
        recyclerView=view.findViewById(com.scmagic.footish.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new GrabBenchAnchorAdapter();
        // The adapter is handed this same list, so later edits to items show up after a notify.
        adapter.setAnchors(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the shared list from itemInfo and pads it. For example, 3 entries gain 2 blanks to
     * make 5 rows, while 7 entries stay as 7 rows. A null itemInfo makes addAll throw.
     */
    public void setInfo(List<GrabBenchList> itemInfo){
        items.clear();
        items.addAll(itemInfo);
        if (items.size()<5){
            //霸麦人数不足5人，显示为空白
            for (int i = itemInfo.size(); i < 5; i++) {
                items.add(new GrabBenchList());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only empties the shared list and does not notify the adapter, so the rows on screen change
     * at the next notify.
     */
    public void clear(){
        items.clear();
    }
}
