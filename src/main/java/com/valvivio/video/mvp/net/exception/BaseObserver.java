package com.valvivio.video.mvp.net.exception;

import io.reactivex.Observer;

/** An observer whose errors arrive as an {@link ApiException}. */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        onApiError(e instanceof ApiException ? (ApiException) e : new ApiException(null, e.getMessage(), e));
    }

    protected abstract void onApiError(ApiException e);
}
