/*
 * Sample screen showing how an activity in this app wires its layout, injected views and an OkGo
 * request. The base class inflates the layout from getLayoutId and then calls handleIntent,
 * initView and initData. The @BindView and @OnClick annotations are resolved by
 * DemoActivity_ViewBinding. initData builds headers and params and sends one request tagged with
 * this activity. Bus messages and request results are dropped once the activity is finishing. The
 * back icon closes the screen.
 */
package com.valvivio.video.activity_new.demo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemoActivity extends BaseInjectActivity {
    @BindView(R.id.tv_common_title)
    TextView mTvCommonTitle;
    @BindView(R.id.tv_title_fun)
    TextView mTvTitleFunc;
    @BindView(R.id.iv_title_fun)
    ImageView mIvTitleFunc;

    /**
     * EventBus delivers this on the main thread. A null message, or one that arrives while the
     * activity is finishing, returns at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        if (isFinishing() || message == null)
            return;
    }

    /**
     * The layout must contain every id bound above and the back icon. Each binding is a required
     * lookup, so a missing view fails when the activity binds rather than later as a null field.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initData() {
        //OkGo 常用示例
        //添加请求参数
        HttpHeaders headers = new HttpHeaders();
        headers.put("key", "string");

        HttpParams params = new HttpParams();
        // The same key "key" is reused with a file, a string, an int and a boolean value. How
        // these combine into the request is decided by HttpParams.
        params.put("key", new File("file"));
        params.put("key", "string");
        params.put("key", 0);
        params.put("key", true);
        OkGo.<String>a("https://dev.example/appgw/msg/")
                .tag(this)                                              //为请求添加 TAG标记，用于取消请求（推荐使用）
                .headers(headers)                                       //单独为某个请求添加头信息，会覆盖全局设置的头信息
                .params(params)                                         //单独为某个请求添加参数
                .params("key", "String, int, boolean, double")      //添加单个参数
                .retryCount(0)                                          //设置请求失败重试次数
                .cachePolicy(null)                                      //设置网络缓存策略
                .cacheMode(CacheMode.NO_CACHE)                          //设置网络缓存模式
                .cacheTime(0)                                           //设置缓存的有效期
                .execute(new g<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.c();
                        // The callback can run after the user has left the screen. The body is
                        // used only when it is present and the activity is still alive.
                        if (data != null && !isFinishing()) {

                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorMsg) {
                        super.onErrorInfo(errorCode, errorMsg);
                        // The server error message is shown as a toast using the base class's
                        // activity context.
                        ToastUtils.show(mActivity, errorMsg);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                    }
                });
    }

    @Override
    @OnClick(R.id.iv_common_back)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
        }
    }
}
