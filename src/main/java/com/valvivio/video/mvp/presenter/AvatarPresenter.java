package com.valvivio.video.mvp.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.AlternativeAvatarBean;
import com.valvivio.video.mvp.contract.ChangeAvatarContract;
import com.valvivio.video.net.ApiUrls;

import java.util.List;

/**
 * Loads the preset avatars from the server, {@value #BATCH_SIZE} at a time. After the last batch
 * the next one starts from the first avatar again. Requests are tagged with the view's context,
 * so the activity's OkGo.cancelTag on destroy drops them; answers that arrive after the view is
 * gone are dropped.
 */
public class AvatarPresenter extends BasePresenter<ChangeAvatarContract.AvatarView>
        implements ChangeAvatarContract.Presenter {

    /** Avatars per batch; the view moves its offset on by as many. */
    static final int BATCH_SIZE = 10;

    public AvatarPresenter() {
    }

    @Override
    public void loadAvatars(final int offset) {
        ChangeAvatarContract.AvatarView view = getView();
        if (view == null) {
            return;
        }
        OkGo.<List<AlternativeAvatarBean>>get(ApiUrls.AVATAR_LIST)
                .tag(view.getContext())
                .params("start", offset)
                .params("count", BATCH_SIZE)
                .execute(new g<List<AlternativeAvatarBean>>() {
                    @Override
                    public void onSuccess(Response<List<AlternativeAvatarBean>> response) {
                        ChangeAvatarContract.AvatarView view = getView();
                        List<AlternativeAvatarBean> avatars = response.body();
                        if (view == null || avatars == null) {
                            return;
                        }
                        if (avatars.isEmpty() && offset > 0) {
                            // The shown batch was the last one after all: start over.
                            view.setLoadMoreEnabled(true);
                            loadAvatars(0);
                            return;
                        }
                        view.showAvatars(avatars);
                        view.setLoadMoreEnabled(avatars.size() < BATCH_SIZE);
                    }
                });
    }
}
