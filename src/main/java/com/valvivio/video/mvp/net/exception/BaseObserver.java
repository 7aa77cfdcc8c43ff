package com.valvivio.video.mvp.net.exception;

import com.valvivio.video.utils.LogUtils;

import io.reactivex.Observer;

/** An observer of an API call: a failed call is logged and handed to onFailure. */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        LogUtils.log("BaseObserver", String.valueOf(e));
        onFailure(e);
    }

    protected void onFailure(Throwable e) {
    }
}
