/*
 * Runs the recharge screen: it shows the coin balance, offers two pay ways, loads the recharge
 * options for the chosen way and pays for the selected option. initView builds both lists and
 * chooses the first way. initData then creates the pay API and loads the options, and onResume
 * reads the balance each time. Every server call goes through call, which delivers replies on the
 * main thread unless the screen is finishing. A paid order reloads the balance; any other outcome
 * shows an unpaid toast.
 */
package com.valvivio.video.mvp.activity;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.OtherPayAdapter;
import com.valvivio.video.bean.pay.OtherPayEntity;
import com.valvivio.video.mvp.adapter.RechargeOptionAdapter;
import com.valvivio.video.mvp.bean.RechargeOptionBean;
import com.valvivio.video.mvp.net.PayApi;
import com.valvivio.video.mvp.net.PayClient;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ExceptionObserver;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.wechat.WxApiHelper;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The recharge screen: the balance, the ways to pay, and the recharge options of the chosen one
 * from the server. Paying makes the order on the server and hands it to the pay service; the
 * balance is read again when the screen shows.
 */
public class RechargeActivity extends BaseInjectActivity {

    /**
     * These platform codes are sent with each options request and with the alipay order. They also
     * decide which order path pay takes.
     */
    public static final int PLATFORM_ALIPAY = 1;
    public static final int PLATFORM_WEIXIN = 7;

    private PayApi payApi;
    private TextView balanceView;
    private Button payButton;
    /**
     * Holds the loaded options and the selected index that pay reads.
     */
    private final RechargeOptionAdapter optionAdapter = new RechargeOptionAdapter();
    private OtherPayEntity payWay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.recharge);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        balanceView = findViewById(R.id.e_coin_account_tv);
        payButton = findViewById(R.id.recharge_pay_btn);
        payButton.setOnClickListener(v -> pay());
        RecyclerView options = findViewById(R.id.recharge_option_list);
        options.setLayoutManager(new GridLayoutManager(this, 3));
        options.setAdapter(optionAdapter);
        OtherPayAdapter payAdapter = new OtherPayAdapter(this);
        payAdapter.setList(Arrays.asList(new OtherPayEntity(PLATFORM_ALIPAY, getString(R.string.pay_alipay)),
                new OtherPayEntity(PLATFORM_WEIXIN, getString(R.string.pay_weixin))));
        payAdapter.setOnItemClickListener((holder, entity, position) -> choose(entity));
        RecyclerView ways = findViewById(R.id.recharge_pay_list);
        ways.setLayoutManager(new LinearLayoutManager(this));
        ways.setAdapter(payAdapter);
        // This runs before initData, so payApi is still null and choose skips loading. initData
        // then loads the options for this first way.
        choose(payAdapter.mData.get(0));
    }

    @Override
    protected void initData() {
        payApi = PayClient.create(this);
        loadOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read on every resume, so it is fresh whenever the screen comes back into
        // view.
        loadBalance();
    }

    private void loadBalance() {
        call(payApi.queryAsset(), asset -> balanceView.setText(String.valueOf(asset.getEcoin())));
        AppConfigLoader.loadMyAsset(this);
    }

    private void choose(OtherPayEntity way) {
        payWay = way;
        payButton.setText(getString(R.string.pay_with, way.getTitle()));
        if (payApi != null) {
            loadOptions();
        }
    }

    private void loadOptions() {
        call(payApi.getRechargeOptions(sessionId(), payWay.getPlatform()), reply -> {
            // A reply whose retval is not "ok" leaves the old options in place and shows no toast.
            if ("ok".equals(reply.getRetval())) {
                optionAdapter.setOptions(reply.getRetinfo().getOptions());
                optionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void pay() {
        List<RechargeOptionBean> options = optionAdapter.getOptions();
        // Nothing happens before options arrive or when the selected index is past the end, e.g.
        // index 3 with three options.
        if (options == null || optionAdapter.getSelectedIndex() >= options.size()) {
            return;
        }
        RechargeOptionBean option = options.get(optionAdapter.getSelectedIndex());
        String amount = String.valueOf(option.getRmb());
        if (payWay.getPlatform() == PLATFORM_ALIPAY) {
            // The order reply moves to an IO thread because PayTask.payV2 blocks until the pay
            // page returns. The map yields true only when the order reply is ok and the
            // resultStatus is "9000".
            call(payApi.createAlipayOrder(sessionId(), PLATFORM_ALIPAY, option.getName(), amount)
                    .observeOn(Schedulers.io())
                    .map(reply -> "ok".equals(reply.getRetval()) && "9000".equals(new PayTask(this)
                            .payV2(reply.getRetinfo().getOrderInfo(), true).get("resultStatus"))), this::paid);
        } else {
            // Here the map runs on the request's IO thread. Success means the order reply is ok
            // and the Weixin helper's pay call returns true for the prepay id.
            call(payApi.createWeixinOrder(sessionId(), amount)
                    .map(reply -> "ok".equals(reply.getRetval()) && WxApiHelper.getInstance().pay(reply.getRetinfo().getPrepayid())), this::paid);
        }
    }

    private void paid(boolean paid) {
        if (paid) {
            loadBalance();
        } else {
            ToastUtils.show(this, R.string.recharge_unpaid);
        }
    }

    private String sessionId() {
        return UserPrefs.getInstance(this).getSessionId();
    }

    private interface Result<T> {
        void accept(T value);
    }

    /**
     * subscribeOn runs the request on an IO thread, and observeOn brings results to the main
     * thread. API errors become a toast. Both callbacks do nothing once the activity is finishing,
     * so a late reply touches no views of a closing screen.
     */
    private <T> void call(Observable<T> request, Result<T> result) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExceptionObserver<T>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (!isFinishing()) {
                            ToastUtils.show(RechargeActivity.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(T value) {
                        if (!isFinishing()) {
                            result.accept(value);
                        }
                    }
                });
    }
}
