/*
 * Handles one ApiResult response for a screen. onNext sends a null or failed result to the error
 * state and the error hooks, and a successful one to showContent and onHandlerSuccess; a failure
 * with code 403 goes to the static OnCommCodeListener instead. onError maps the exception type to
 * a message, then sets either a no-network state or an error state with a toast. Both paths drop
 * the weak view reference at the end, so later events no longer touch the view.
 */
package com.talnoza.comm.http;

import com.talnoza.comm.analytics.AnalyticsManager;
import com.talnoza.comm.bean.ApiResult;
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
 * ApiResult类型的返回baseSubscriber
 */
public abstract class BaseApiSubscriber<T extends ApiResult> extends io.reactivex.observers.DisposableObserver<T>{

    private static final String TAG = "BaseApiSubscriber";

    /**
     * Static, so one listener serves every instance, and each set call replaces it for all of
     * them.
     */
    private static OnCommCodeListener onCommCodeListener;

    protected abstract void onHandlerSuccess(T t);

    public void onHandlerError(int code, String msg){};

    public void onHandlerError(int code, T t){};

    private boolean showSuccessAnimal;

    public BaseApiSubscriber() {
    }

    /**
     * Held weakly so a pending request does not keep the screen alive. It stays null with the
     * no-argument constructor, and each use checks both the reference and its target.
     */
    private WeakReference<BaseView> view;


    protected BaseApiSubscriber(BaseView view) {
        if (view != null){
            this.view = new WeakReference<>(view);
        }
    }

    protected BaseApiSubscriber(BaseView view, boolean showSuccessAni){
        if (view != null){
            this.view = new WeakReference<>(view);
        }
        showSuccessAnimal = showSuccessAni;
    }

    public static void setOnCommCodeListener(OnCommCodeListener listener){
        onCommCodeListener = listener;
    }


    @Override
    protected void onStart() {
        Logger.warn(TAG,"-->task is onStart");
    }


    @Override
    public void onNext(@io.reactivex.annotations.NonNull T t) {
        if (t == null){
            if (view != null && view.get() != null){
                view.get().showState(2);
            }
            //请求异常
            onHandlerError(-9999,"请求异常");
        }else if (t.isSuccess()){
            Logger.verbose(TAG,"--success---"+t);
            if (view != null && view.get() != null){
                view.get().showContent();
            }

            onHandlerSuccess(t);
        }else {
            Logger.warn(TAG," error :"+t);
            if (view != null && view.get() != null){
                int state = 2;
                view.get().showState(state);
            }
            // A 403 reaches only the shared listener, never the subclass hooks, and is dropped
            // when no listener is set.
            if (t.getCode() == 403){ //登陆异常
                if(onCommCodeListener != null){
                    onCommCodeListener.onCommCode(t.getCode(), t);
                }
            }else{
                // Both overloads run, the message form first; a subclass may override either one.
                onHandlerError(t.getCode(), t.getError());
                onHandlerError(t.getCode(),t);
            }
        }
        destory();
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        Logger.warn(TAG," error ==>"+e+","+e.getLocalizedMessage());
        String msg = "请求失败";
        boolean isNoNet = false;
        // Example: a SocketTimeoutException sets "请求超时" and isNoNet, so the view shows state 0
        // with no toast. An unlisted exception keeps "请求失败" and gets state 2 plus a toast.
        if (e instanceof NoNetException){
            msg = "当前无网络";
            isNoNet = true;
        }else if (e instanceof WebApiException || e instanceof HttpException){
            msg = "服务器异常";
        }else if(e instanceof ImException){
            msg = "程序错误";
        }else if(e instanceof TimeoutException || e instanceof SocketTimeoutException){
            msg = "请求超时";
            isNoNet = true;
        }else if(e instanceof SocketException){
            msg = "网络异常";
            isNoNet = true;
        }

        if (view != null && view.get() != null){
            BaseView baseView = view.get();
            if (isNoNet){
                baseView.showState(0);
            }else{
                baseView.showState(2);
                ToastUtil.showShort(baseView.getContext(),msg);
            }

            AnalyticsManager.onEventWithLabel(baseView.getContext(),"error_api",
                    "web error :"+e.getMessage());
        }
        onHandlerError(-9999,msg);
        destory();
    }

    @Override
    public void onComplete() {
    }


    private void destory(){
        if (view != null){
            view.clear();
            view = null;
        }
    }

    public interface OnCommCodeListener{
        void onCommCode(int code, Object t);
    }
}
