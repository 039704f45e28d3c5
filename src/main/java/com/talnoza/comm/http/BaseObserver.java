/*
 * Raw Observer that handles ApiResult responses much like BaseApiSubscriber, but reports every
 * failure as a single string through onFailure. handleResult either shows content and calls
 * onSuccess, or shows the error state and routes code 403 to its own static listener, which is
 * separate from BaseApiSubscriber's. onError shows the error state; while a view is still held, it
 * also classifies the exception and switches to the no-network state or toasts the message. Both
 * paths clear the view reference afterwards.
 */
package com.talnoza.comm.http;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.exception.ImException;
import com.talnoza.comm.exception.NoNetException;
import com.talnoza.comm.exception.WebApiException;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.comm.widget.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T extends ApiResult> implements Observer{

    private static final String TAG = "BaseObserver";

    protected abstract void onSuccess(T t);

    protected void onFailure(String msg){}

    private static OnCommCodeListener listener;

    public static void setOnCommCodeListener(OnCommCodeListener listener){
        BaseObserver.listener = listener;
    }


    public interface OnCommCodeListener{
        void onCommCode(int code, Object t);
    }

    private WeakReference<BaseView> viewRef;

    protected BaseObserver(){}

    /**
     * Wraps the view even when it is null; the get() checks below then treat it like having no
     * view.
     */
    protected BaseObserver(BaseView view){
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
        Logger.verbose(TAG,"onSubscribe :"+disposable);
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object value) {
        // The erased parameter of handleResult is ApiResult, so an item of any other type fails
        // the cast with ClassCastException.
        handleResult((T)value);
    }

    @SuppressWarnings("unchecked")
    public void handleResult(@io.reactivex.annotations.NonNull T t) {

        if(t.isSuccess()){
            Logger.verbose(TAG,"--success---"+t);
            if (viewRef != null && viewRef.get() != null){
                viewRef.get().showContent();
            }
            onSuccess(t);
        }else{
            if (viewRef != null && viewRef.get() != null){
                viewRef.get().showState(2);
            }
            Logger.warn(TAG," error :"+t);
            //error
            if (t.getCode() == 403){ //登陆异常
                if(listener != null){
                    listener.onCommCode(t.getCode(), t);
                }
            }else{
                // The message joins the error text and the code, e.g. error "busy" with code 500
                // gives "busy:500".
                onFailure(t.getError()+":"+t.getCode());
            }
        }
        clearView();
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        //request error
        e.printStackTrace();
        Logger.warn(TAG," error ==>"+e+","+e.getLocalizedMessage());
        String msg = "请求失败";
        // Classification happens only inside this block, so without a live view onFailure always
        // receives "请求失败".
        if (viewRef != null && viewRef.get() != null){
            BaseView baseView = viewRef.get();
            // State 2 is set first and may be replaced by state 0 below for no-network errors.
            baseView.showState(2);

            boolean isNoNet = false;
            if (e instanceof NoNetException){
                msg = "当前无网络";
                isNoNet = true;
            }else if (e instanceof WebApiException){
                msg = "服务器异常";
            }else if(e instanceof ImException){
                msg = "程序错误";
            }else if(e instanceof TimeoutException || e instanceof SocketTimeoutException){
                msg = "请求超时";
                isNoNet = true;
            }else if(e instanceof SocketException){
                msg = "网络异常";
                isNoNet = true;
            }else{
                // HttpException is not among the listed types, so HTTP status errors land in this
                // branch.
                msg = "未知异常";
            }

            if (isNoNet){
                baseView.showState(0);
                baseView.showNetError("网络异常","请检查网络环境");
            }else{
                baseView.showState(2);
                ToastUtil.showShort(baseView.getContext(),msg);
            }
        }
        onFailure(msg);
        clearView();
    }

    private void clearView(){
        if (viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void onComplete() {
    }
}
