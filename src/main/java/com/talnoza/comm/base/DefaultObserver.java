/*
 * An RxJava Observer whose subscription, item and completion callbacks do nothing; only onError
 * acts, logging a non-null error's message at warn level and printing its stack trace.
 */
package com.talnoza.comm.base;

import com.talnoza.comm.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DefaultObserver<T> implements Observer<T> {

    private static final String TAG = "baseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null){
            Logger.warn(TAG," error ==>"+e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete() {
    }
}
