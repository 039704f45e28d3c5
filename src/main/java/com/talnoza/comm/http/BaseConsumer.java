/*
 * A Consumer that forwards only successful ApiResults to onSuccess and ignores unsuccessful ones
 * without any callback; calling isSuccess on a null item would throw.
 */
package com.talnoza.comm.http;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.log.Logger;

import io.reactivex.functions.Consumer;

/**
 * 只处理成功结果的ApiResult消费者
 */
public abstract class BaseConsumer<T extends ApiResult> implements Consumer<T> {

    private static final String TAG = BaseConsumer.class.getSimpleName();

    protected abstract void onSuccess(T t);

    @Override
    public void accept(@io.reactivex.annotations.NonNull T t) throws Exception {
        if(t.isSuccess()){
            Logger.verbose(TAG,"accept success :"+t);
            onSuccess(t);
        }
    }
}
