/*
 * Handles non-ApiResult responses for a screen. Any non-null item shows content and goes to
 * onSuccess; a null one shows the error state and calls onFailure(-9999). onError classifies the
 * exception as BaseApiSubscriber does, then shows either the no-network state with a network-error
 * prompt or the error state with a toast, and records an analytics event while a view is held.
 * Unlike the ApiResult observers, it never clears the view reference, so several items can each
 * update the view.
 */
package com.talnoza.comm.http;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.exception.ImException;
import com.talnoza.comm.exception.NoNetException;
import com.talnoza.comm.exception.WebApiException;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.comm.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 非ApiResult类型的返回baseSubscriber
 */
public abstract class BaseSubscriber<T> extends io.reactivex.observers.DisposableObserver<T>{

    private static final String TAG = "BaseSubscriber";

    protected abstract void onSuccess(T t);

    public void onFailure(int errCode, String msg){}

    private boolean showSuccessAnimation;

    public BaseSubscriber() {
    }

    private WeakReference<BaseView> viewRef;

    public BaseSubscriber(BaseView view) {
        if (view != null){
            this.viewRef = new WeakReference<>(view);
        }
    }

    protected BaseSubscriber(BaseView view, boolean showSuccessAni){
        if (view != null){
            this.viewRef = new WeakReference<>(view);
        }
        showSuccessAnimation = showSuccessAni;
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull T t) {
        Logger.verbose(TAG,"----> task is onNext :"+t);
        // Each non-null item takes the success path; nothing here inspects its content for an
        // error code.
        if (t == null){
            if (viewRef != null && viewRef.get() != null){
                viewRef.get().showState(2);
            }
            //请求异常
            onFailure(-9999,"请求错误");
        }
        else{
            if (viewRef != null && viewRef.get() != null){
                viewRef.get().showContent();
            }
            onSuccess(t);
        }
    }



    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        e.printStackTrace();
        Logger.warn(TAG, " error ==>" + e + "," + e.getLocalizedMessage());
        // An exception of none of the listed types keeps this initial value as both the toast text
        // and the onFailure message.
        String msg = "";
        boolean isNoNet = false;
        if (e instanceof NoNetException) {
            msg = "当前无网络";
            isNoNet = true;
        } else if (e instanceof WebApiException || e instanceof HttpException) {
            msg = "服务器异常";
        } else if (e instanceof ImException) {
            msg = "程序错误";
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            msg = "请求超时";
            isNoNet = true;
        } else if (e instanceof SocketException) {
            msg = "网络异常";
            isNoNet = true;
        }

        if (viewRef != null && viewRef.get() != null) {
            BaseView baseView = viewRef.get();
            // Timeouts and socket errors count as no-network here, so they get state 0 and the
            // prompt rather than a toast.
            if (isNoNet) {// 无网络或网络超时
                baseView.showState(0);
                baseView.showNetError("网络异常", "请检查网络环境");
            } else {

                baseView.showState(2);
                ToastUtil.showShort(baseView.getContext(), msg);
            }

            AnalyticsManager.onEventWithLabel(baseView.getContext(), "error_api",
                    "web error :" + e.getMessage());

        }
        // Always reports code -9999, whatever the exception, even when no view is held.
        onFailure(-9999,msg);
    }

    @Override
    public void onComplete() {
    }
}
