/*
 * Serves the honor list's two requests through OkGo. loadRank turns the start text into an offset
 * and asks for PAGE_SIZE rows of the whole-time rank. It numbers the rows from that offset and
 * hands the view first the whole page, then the rows; whatever the outcome, onFinish turns the
 * pull to refresh back on. supportUser asks for the surpass info of one ranked user and opens the
 * surpass dialog with it. Server errors that carry a message, and network failures, are shown as
 * toasts only while a view is attached.
 */
package com.valvivio.video.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.mvp.contract.HonorContract;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the honor list: the contributor rank of a user (the whole-time rank, type 0) and the
 * surpass info of a ranked user. Requests are tagged with the view's context, so the activity's
 * OkGo.cancelTag on destroy drops them; answers that arrive after the view is gone are dropped.
 */
public class HonorPresenter extends BasePresenter<HonorContract.HonorView> implements HonorContract.Presenter {

    /** The rank type of the honor list: the whole-time contributor rank. */
    private static final int RANK_TYPE_TOTAL = 0;
    /** Rows asked for per load. */
    private static final int PAGE_SIZE = 20;

    public HonorPresenter() {
    }

    @Override
    public void loadRank(String userName, String start, int rankType) {
        HonorContract.HonorView view = getView();
        if (view == null) {
            return;
        }
        // The context is captured now because the callbacks' toasts use it later; each toast is
        // still guarded by getView.
        final Context context = view.getContext();
        int startIndex = 0;
        // A null, empty, blank or non-numeric start means the first page; " 40 " gives 40.
        if (!TextUtils.isEmpty(start)) {
            try {
                startIndex = Integer.parseInt(start.trim());
            } catch (NumberFormatException e) {
                startIndex = 0;
            }
        }
        // Kept final so that the callback numbers the rows from the same offset the request asked
        // for.
        final int rankBase = startIndex;
        // type is always the whole-time rank, and the caller's rankType only goes out as
        // displaySurpass. A null userName is sent as an empty name.
        OkGo.<RiceRollContributorEntityArray>get(ApiUrls.CONTRIBUTOR_RANK_LIST)
                .tag(context)
                .params("name", userName == null ? "" : userName)
                .params("start", startIndex)
                .params("count", PAGE_SIZE)
                .params("type", RANK_TYPE_TOTAL)
                .params("displaySurpass", rankType)
                .execute(new g<RiceRollContributorEntityArray>() {
                    @Override
                    public void onSuccess(Response<RiceRollContributorEntityArray> response) {
                        HonorContract.HonorView view = getView();
                        // A null response or body ends here without touching the view; onFinish
                        // still turns refresh back on.
                        RiceRollContributorEntityArray array = response == null ? null : response.body();
                        if (view == null || array == null) {
                            return;
                        }
                        // The rows are copied into a new list, or into an empty one when the
                        // server gives none, so the view clears its rows rather than keeping them.
                        // The row objects are shared with array, so the ranks set below also show
                        // through it.
                        List<RankUserEntity> users = array.getUsers() == null
                                ? new ArrayList<RankUserEntity>() : new ArrayList<>(array.getUsers());
                        // Ranks follow the list order, from the start offset plus 1.
                        for (int i = 0; i < users.size(); i++) {
                            RankUserEntity user = users.get(i);
                            if (user != null) {
                                // With start 40, the first row gets rank 41 and the twentieth gets
                                // 60. Null rows are skipped but still use up their rank number.
                                user.setRank(rankBase + i + 1);
                            }
                        }
                        view.showContributorRank(array);
                        view.showRankUsers(users);
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        // Server errors without a message show nothing.
                        if (getView() != null && !TextUtils.isEmpty(message)) {
                            ToastUtils.show(context, message);
                        }
                    }

                    @Override
                    public void onError(Response<RiceRollContributorEntityArray> response) {
                        super.onError(response);
                        if (getView() != null) {
                            ToastUtils.showToast(context, R.string.msg_network_bad);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        HonorContract.HonorView view = getView();
                        if (view != null) {
                            // Runs after both success and failure, so a load never leaves the pull
                            // to refresh switched off.
                            view.setRefreshEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void supportUser(String anchorName, final String rankName, int type) {
        HonorContract.HonorView view = getView();
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        Map<String, String> params = new HashMap<>();
        // Null names are sent as empty strings, and type is sent as its decimal text.
        params.put("anchorName", anchorName == null ? "" : anchorName);
        params.put("rankName", rankName == null ? "" : rankName);
        params.put("type", String.valueOf(type));
        OkGo.<SurpassInfoEntity>get(ApiUrls.SURPASS_INFO)
                .tag(context)
                .params(params)
                .execute(new g<SurpassInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassInfoEntity> response) {
                        HonorContract.HonorView view = getView();
                        if (view == null) {
                            return;
                        }
                        SurpassInfoEntity info = response == null ? null : response.body();
                        // An answer without a body is reported as a data error instead of opening
                        // an empty dialog.
                        if (info != null) {
                            view.showSurpassDialog(info, rankName);
                        } else {
                            ToastUtils.showToast(context, R.string.data_error_enter_again);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        if (getView() != null && !TextUtils.isEmpty(message)) {
                            ToastUtils.show(context, message);
                        }
                    }

                    @Override
                    public void onError(Response<SurpassInfoEntity> response) {
                        super.onError(response);
                        if (getView() != null) {
                            ToastUtils.showToast(context, R.string.msg_network_bad);
                        }
                    }
                });
    }
}
