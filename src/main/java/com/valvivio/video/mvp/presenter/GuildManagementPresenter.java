/*
 * Loads the guild's members for GuildManagementView and maps the answer onto its states. The view
 * shows loading while the request runs, empty when the answer has no members, content otherwise,
 * and error when the request fails.
 */
package com.valvivio.video.mvp.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.mvp.contract.GuildManagementView;
import com.valvivio.video.net.ApiClient;

/**
 * Loads the members of the caller's guild; answers that arrive after the view is gone are dropped.
 */
public class GuildManagementPresenter extends BasePresenter<GuildManagementView> {

    public void loadData() {
        GuildManagementView view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        ApiClient.getGuildMembers(view.getContext(), new f<JsonObject>() {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                // The view is fetched again, because it may have been detached while the request
                // ran.
                GuildManagementView shown = getView();
                if (shown == null) {
                    return;
                }
                // A missing body or a missing "list" counts as no members, the same as an empty
                // list.
                JsonArray members = response.body() == null ? null : response.body().getAsJsonArray("list");
                if (members == null || members.size() == 0) {
                    shown.showEmpty();
                } else {
                    shown.showContent();
                }
            }

            @Override
            public void onError(Response<JsonObject> response) {
                // The base handling runs first, and the error state follows only while a view is
                // attached.
                super.onError(response);
                if (getView() != null) {
                    getView().showError();
                }
            }
        });
    }
}
