package com.valvivio.video.live;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseDialog;

/** A titled list of the live room, its rows from the adapter it is given. */
public class RoomListDialog extends BaseDialog {

    public RoomListDialog(Context context, int title, RecyclerView.Adapter<?> adapter) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        RecyclerView list = findViewById(com.scmagic.footish.R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_list;
    }
}
