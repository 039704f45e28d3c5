package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.ui.BaseView;
import com.talnoza.comm.widget.ToastUtil;

import java.lang.ref.WeakReference;

public class ResponseCallback<T, P> implements TaskCallback<T, P> {

    private static final String TAG = "BaseCallBack";

    /**
     * A weak reference, so a pending callback does not keep the view alive.
     */
    private WeakReference<BaseView> viewRef;

    /**
     * When true, success shows load state 1 and failure or timeout show 2. When false, all three
     * show 0.
     */
    private boolean showResult;

    public ResponseCallback() {
    }

    public ResponseCallback(BaseView iv) {
        viewRef = new WeakReference<>(iv);
    }

    public ResponseCallback(BaseView iv, boolean showResult) {
        viewRef = new WeakReference<>(iv);
        this.showResult = showResult;
    }

    public void success(P data) {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showLoadState(showResult ? 1 : 0);
        }
        release();
    }

    public void error(P data) {
        Logger.warn(TAG, " 请求失败 ui:" + viewRef);
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showLoadState(showResult ? 2 : 0);
        }
        release();
    }

    public void timeOut(T data) {
        Logger.warn(TAG, "请求超时" + viewRef + ",data:" + data);
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().showLoadState(showResult ? 2 : 0);

            // The toast is shown only while the view is still reachable.
            ToastUtil.showShort(viewRef.get().getContext(), "请求超时");
        }

        release();
    }

    /**
     * Every outcome clears the reference, so only the first outcome updates the view; later ones
     * only log.
     */
    private void release() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

}
