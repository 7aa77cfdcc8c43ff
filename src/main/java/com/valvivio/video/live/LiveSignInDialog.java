/*
 * Extends RoomListDialog with a grid of seven columns and an action button that posts day 0 to
 * LIVE_SIGN_IN. Each show fetches the week from LIVE_SIGN_LIST and builds a new LiveSignInAdapter
 * from currentDay and the day list. A tap on a day cell posts that day to LIVE_SIGN_AGAIN. A
 * successful sign of either kind reloads the week and the user's assets, so the grid and the
 * balance follow the server after each sign.
 */
package com.valvivio.video.live;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.LiveSignInAdapter;
import com.valvivio.video.bean.userinfo.TaskSign;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.AppConfigLoader;

import java.util.List;

/**
 * The user's sign-in week from the server: today is signed with the button, a missed day by
 * tapping it.
 */
public class LiveSignInDialog extends RoomListDialog {

    public LiveSignInDialog(Context context) {
        super(context, R.string.sign_in, null);
        // Seven columns, one for each day of the week, replacing whatever layout manager the base
        // dialog set.
        list.setLayoutManager(new GridLayoutManager(context, 7));
        // The button always sends day 0. A chosen day only comes from a tap on a grid cell.
        setAction(R.string.sign_in, v -> sign(ApiUrls.LIVE_SIGN_IN, 0));
    }

    @Override
    public void show() {
        super.show();
        // Loading after super.show means each opening fetches the week again.
        load();
    }

    private void load() {
        OkGo.<SignWeek>post(ApiUrls.LIVE_SIGN_LIST).tag(this)
                .executeLotus(new f<SignWeek>() {
                    @Override
                    public void onSuccess(Response<SignWeek> response) {
                        // A new adapter is made for every load, so the grid is rebuilt from the
                        // latest reply rather than patched.
                        LiveSignInAdapter adapter = new LiveSignInAdapter(response.body().currentDay, response.body().list);
                        // The listener's view, score and label arguments are not used. Only the
                        // tapped day is sent.
                        adapter.setListener((day, view, score, label) -> sign(ApiUrls.LIVE_SIGN_AGAIN, day));
                        list.setAdapter(adapter);
                    }
                });
    }

    /**
     * Both ways of signing share this request and differ only in the url and the day. The tag ties
     * the request to this dialog.
     */
    private void sign(String url, int day) {
        OkGo.<Object>post(url).tag(this)
                .params("day", day)
                .executeLotus(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // After a sign succeeds, the week is refetched for its new state and the
                        // user's assets are reloaded.
                        load();
                        AppConfigLoader.loadMyAsset(getContext());
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /** The days of the week and which of them is today. */
    static class SignWeek {
        /**
         * currentDay and list are read straight from the sign-list reply and passed to the adapter
         * in that order.
         */
        int currentDay;
        List<TaskSign> list;
    }
}
