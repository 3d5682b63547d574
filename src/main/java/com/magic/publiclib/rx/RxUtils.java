package com.magic.publiclib.rx;

import io.reactivex.disposables.Disposable;

/**
 * RxJava helpers.
 */
public final class RxUtils {
    private RxUtils() {
    }

    /** Disposes the subscription (or a CompositeDisposable); null is fine. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
