/*
 * Sends a request through an RxJava Observable and relays the outcome to another task. sendRequest
 * asks the ProtocolSender for an Observable over the inherited request, applies
 * RxTransformers.networkIoMain with the client context, and subscribes this object. onNext hands
 * each reply to the wrapped task's onSuccessResponse, and onError calls that task's callback with
 * error(null).
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.http.RxTransformers;
import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 处理可观察对象的任务，作为中转将结果交给被包装的任务
 */

public class ProtocolObserverTask<T extends IMBaseProtocol<?>, P extends IMBaseProtocol> extends AbstractTask<T, P> implements Observer<P> {
    private static final String TAG = ProtocolObserverTask.class.getSimpleName();
    private AbstractTask<T, P> task;
    private ProtocolSender<T, P> sender;

    public ProtocolObserverTask(AbstractTask<T, P> task, ProtocolSender<T, P> sender) {
        this.task = task;
        this.sender = sender;
    }

    @Override
    protected void sendRequest(String message) {
        // What gets sent is the request field inherited from AbstractTask, not the message
        // argument, so that field must be set before this runs.
        Logger.debug(TAG, "sendMessage:" + request);
        Observable<P> ob = sender.send(request);
        ob.compose(RxTransformers.<P>networkIoMain(ImClient.getInstance().getContext()))
                .subscribe(this);
    }

    /**
     * The Disposable is not kept, so nothing in this class can cancel the subscription once it has
     * started.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull P p) {
        handleNext(p);
    }

    /**
     * Replies go to the wrapped task's onSuccessResponse, not to this object's own handling.
     */
    public void handleNext(@NonNull P p) {
        Logger.debug(TAG, "onNext:" + p);
        task.onSuccessResponse(p);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // A failed request or an unreadable answer reaches the wrapped task's callback as error(null),
        // as a request blocked offline does.
        if (task.callback != null) task.callback.error(null);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Called once per sendRequest with the inherited request; whatever Observable it returns is
     * subscribed immediately.
     */
    public interface ProtocolSender<T extends IMBaseProtocol<?>, P extends IMBaseProtocol> {
        Observable<P> send(T t);
    }
}
