/*
 * Wraps the tool use request in an RxJava Observable. Observable.create means nothing is sent
 * until subscription, and each subscription sends the request again, with usetype fixed at "1".
 */
package com.valvivio.video.mvp.net.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.e;
import com.lzy.okgo.model.Response;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.net.ApiUrls;

import io.reactivex.Observable;

/** Using a backpack tool. */
public final class ToolUseApi {

    private ToolUseApi() {
    }

    /** Uses number pieces of the tool (on the target user, in the live vid); the whole answer is emitted on the main thread. */
    public static Observable<JsonApi<Object>> useTool(String toolId, String target, String number, String vid,
                                                      String source, String fid) {
        return Observable.create(emitter -> OkGo.<JsonApi<Object>>get(ApiUrls.TOOL_USE)
                .params("toolid", toolId)
                .params("usetype", "1")
                .params("touser", target)
                .params("number", number)
                .params("vid", vid)
                .params("source", source)
                .params("fid", fid)
                .execute(new e<JsonApi<Object>>() {
                    @Override
                    public void onSuccess(Response<JsonApi<Object>> response) {
                        // The server's answer is emitted whatever its retval, so subscribers check
                        // for "ok" themselves.
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Response<JsonApi<Object>> response) {
                        // A transport failure carries no server code, so the ApiException's code
                        // is null. Its message is the exception's text, or "null" when the
                        // response holds no exception.
                        emitter.onError(new ApiException(null, String.valueOf(response.getException()), response.getException()));
                    }
                }));
    }
}
