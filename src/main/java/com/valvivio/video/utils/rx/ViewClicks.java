package com.valvivio.video.utils.rx;

import android.view.View;

import io.reactivex.Observable;

/** The clicks of a view as an Observable (it takes the view's click listener). */
public final class ViewClicks {

    private ViewClicks() {
    }

    public static Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
