/*
 * Gives subclasses empty onSubscribe and onComplete, so the subscription handle is never kept.
 */
package com.valvivio.video.mvp.net.exception;

public abstract class ExceptionObserver<T> extends BaseObserver<T> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
