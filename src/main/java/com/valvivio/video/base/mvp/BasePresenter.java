/*
 * Holds the view only weakly, so a presenter that outlives its screen does not keep it alive;
 * detachView drops the reference and disposes any disposables.
 */
package com.valvivio.video.base.mvp;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseView> {
    private WeakReference<V> viewRef;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public void attachView(V v) {
        viewRef = new WeakReference<>(v);
    }

    public void detachView() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Returns null before attachView, after detachView, and once the view has been
     * garbage-collected.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

}
