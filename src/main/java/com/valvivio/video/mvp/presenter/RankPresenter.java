/*
 * Loads the assets rank of one type for RankView and shows it there. The type goes to the server
 * as given and is handed back with the list, so the view can tell which list the answer belongs
 * to.
 */
package com.valvivio.video.mvp.presenter;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.mvp.view.rank.RankView;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

/**
 * Loads the assets rank of a type from the server; answers that arrive after the view is gone are
 * dropped. Requests are tagged with the view's context.
 */
public class RankPresenter extends BasePresenter<RankView> {

    /**
     * Nothing is sent while no view is attached.
     */
    public void loadRankList(final String type) {
        RankView view = getView();
        if (view == null) {
            return;
        }
        OkGo.<NewRankListUserEntityArray>get(ApiUrls.ASSETS_RANK_LIST)
                .tag(view.getContext())
                .params("type", type)
                .execute(new g<NewRankListUserEntityArray>() {
                    @Override
                    public void onSuccess(Response<NewRankListUserEntityArray> response) {
                        RankView view = getView();
                        // An empty body is ignored, and the view keeps what it shows.
                        if (view != null && response.body() != null) {
                            view.showRankList(type, response.body());
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        // The base handling runs first. The server's message is then toasted, but
                        // only if it is not empty and a view is still attached.
                        super.onErrorInfo(code, message);
                        RankView view = getView();
                        if (view != null && !TextUtils.isEmpty(message)) {
                            ToastUtils.show(view.getContext(), message);
                        }
                    }
                });
    }
}
