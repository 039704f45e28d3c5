/*
 * Reusable RxJava transformers that run upstream work on the IO scheduler and deliver results on
 * the Android main thread. networkIoMain also refuses to start when the device has no network.
 * HttpManager composes networkIoMain into its requests.
 */
package com.talnoza.comm.http;

import android.content.Context;

import com.talnoza.comm.exception.NoNetException;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class RxTransformers {


    public static <T> ObservableTransformer<T, T> networkIoMain(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())//给上游分配一个分发Observer的线程
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // doOnSubscribe runs on the thread that calls subscribe, before
                                // subscribeOn schedules the IO work. A null context skips the
                                // check and lets the request go ahead.
                                if (context == null) return;
                                if (!NetworkUtils.hasNetWork(context)) {
                                    ToastUtil.showAlert(context,"网络异常","请检查网络环境");
                                    // Disposing here cancels the IO task before it is scheduled,
                                    // so no request is sent. The thrown NoNetException then
                                    // reaches the downstream onError, which observeOn delivers on
                                    // the main thread.
                                    disposable.dispose();
                                    /*将后续的事件进行拦截*/
                                    throw new NoNetException();

                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());/*给下游分配一个回调Observer的线程*/
            }
        };

    }

    /**
     * Same thread switching as networkIoMain, with no connectivity check.
     */
    public static <T> ObservableTransformer<T, T> ioMain(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())//给上游分配一个分发Observer的线程
                        .observeOn(AndroidSchedulers.mainThread());/*给下游分配一个回调Observer的线程*/
            }
        };
    }


    /**
     * Flowable version of ioMain: work on the IO scheduler, results on the main thread, and no
     * connectivity check.
     */
    public static <T> FlowableTransformer<T,T> flowableIoMain() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(@NonNull Flowable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())//给上游分配一个分发Observer的线程
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(@NonNull Subscription disposable) throws Exception {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());/*给下游分配一个回调Observer的线程*/
            }
        };

    }

}
