/*
 * Lists the user's guess history in a room list dialog. Each time the dialog is shown, it posts to
 * the guess history URL and hands the returned list to the adapter, which fills the rows.
 */
package com.valvivio.video.live.guess;

import android.content.Context;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.GuessHistoryAdapter;
import com.valvivio.video.bean.guess.GuessHisEntity;
import com.valvivio.video.live.RoomListDialog;
import com.valvivio.video.net.ApiUrls;

import java.util.List;

/** The user's guess record from the server: his bets and what became of them. */
public class GuessRecordDialog extends RoomListDialog {

    private final GuessHistoryAdapter adapter;

    public GuessRecordDialog(Context context) {
        this(context, new GuessHistoryAdapter(context));
    }

    /**
     * The private constructor lets the one adapter made by the public constructor go both to the
     * list and into this field, so replies reach the rows on screen.
     */
    private GuessRecordDialog(Context context, GuessHistoryAdapter adapter) {
        super(context, R.string.guess_record, adapter);
        this.adapter = adapter;
    }

    @Override
    public void show() {
        // The dialog appears first, and its rows fill in only when the reply arrives.
        super.show();
        OkGo.<List<GuessHisEntity>>post(ApiUrls.GUESS_HISTORY_URL).tag(this)
                .executeLotus(new f<List<GuessHisEntity>>() {
                    @Override
                    public void onSuccess(Response<List<GuessHisEntity>> response) {
                        adapter.setList(response.body());
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }
}
