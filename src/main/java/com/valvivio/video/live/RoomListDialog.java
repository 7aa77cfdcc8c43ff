/*
 * Shows a dialog with a title, a vertical list filled by the adapter the caller passes, and an
 * action button that subclasses label and wire through setAction. Its views come from the layout
 * that getLayoutId names.
 */
package com.valvivio.video.live;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseDialog;

/** A titled list of the live room, its rows from the adapter it is given, and an action button. */
public class RoomListDialog extends BaseDialog {

    protected final RecyclerView list;

    public RoomListDialog(Context context, int title, RecyclerView.Adapter<?> adapter) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The list is looked up right after super(context). It gets a vertical LinearLayoutManager
        // and keeps the given adapter for the dialog's life.
        list = findViewById(com.scmagic.footish.R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    protected void setAction(int text, View.OnClickListener listener) {
        Button action = findViewById(R.id.btn_room_list_action);
        action.setText(text);
        action.setOnClickListener(listener);
        action.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_room_list;
    }
}
