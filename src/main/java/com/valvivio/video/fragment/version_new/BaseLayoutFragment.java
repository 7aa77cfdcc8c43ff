package com.valvivio.video.fragment.version_new;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.bean.eventbus.EventBusMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page built from the layout of getLayoutId, bound with ButterKnife, then set up by setupViews.
 * It listens to EventBusMessage from its first start until it is destroyed.
 */
public abstract class BaseLayoutFragment extends BaseFragment {
    protected Activity mActivity;
    private Unbinder unbinder;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected abstract void onRefresh();

    /** Loads what the page needs before its views exist; nothing by default. */
    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /** Pages that register themselves once their views exist are left to do so. */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /** The page loads the first time it is shown: resumed while it is the pager's current page, or made so. */
    @Override
    public void onResume() {
        super.onResume();
        loadOnFirstShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            loadOnFirstShow();
        }
    }

    private void loadOnFirstShow() {
        if (!loaded && getUserVisibleHint() && getView() != null) {
            loaded = true;
            onRefresh();
        }
    }

    protected void setStatusBarColor(int colorRes) {
        mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventMsg) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
