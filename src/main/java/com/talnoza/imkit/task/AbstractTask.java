/*
 * Sends one request over the TCP socket and tracks it until a reply, a timeout or an offline check
 * ends it. onRequest serializes the request with Gson, registers the task by taskId in
 * TaskPoolManager and the timer thread, then writes it. TimerTaskThread calls onStart on each
 * registered task and then sleeps a second; each tick raises timeoutCount, checkTimeout resends or
 * gives up according to type, and the task times out once the count passes MAX_TIMEOUT_COUNT.
 * onSuccessResponse resets the count, unregisters the task and hands the reply to handleResponse.
 * onResponse handles pushed messages and acknowledges them with sendConfirm. For Rx use,
 * toObservable must run before subscribe, which sends the request and then blocks on the permit.
 */
package com.talnoza.imkit.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.NetworkUtils;
import com.talnoza.comm.widget.ToastUtil;
import com.talnoza.imkit.bean.protocol.IMBaseProtocol;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.RequestFactory;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.TaskPoolManager;
import com.talnoza.imkit.socket.TcpSocketClient;

import java.util.concurrent.Semaphore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public abstract class AbstractTask<T extends IMBaseProtocol<?>, P extends IMBaseProtocol> implements TaskListener<T, P>, ObservableOnSubscribe<P> {
    /**
     * type selects what checkTimeout does: TYPE_NONE gives up after RETRY_INTERVAL ticks,
     * TYPE_UPDATE and TYPE_CHAT resend every RETRY_INTERVAL ticks, and any other type relies only
     * on MAX_TIMEOUT_COUNT.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_CHAT = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * Counted in timer ticks; onStart times the task out when timeoutCount goes above 20, that is
     * on the 21st tick.
     */
    public static final int MAX_TIMEOUT_COUNT = 20;
    /**
     * In ticks; a TYPE_CHAT task resends at counts 8 and 16 and times out at 21.
     */
    public static final int RETRY_INTERVAL = 8;
    private static final String TAG = "AbstractTask";
    protected TaskCallback<T, P> callback;
    protected String taskId;
    protected T request;
    protected P response;
    protected String requestJson;
    protected int type;
    protected boolean useRx = true;
    protected boolean needSync;
    /**
     * Raised by the timer thread in onStart and reset by the reply path in onSuccessResponse.
     */
    protected volatile int timeoutCount = 0;

    /**
     * When false, onCancel leaves the task registered with the pool and the timer.
     */
    protected volatile boolean cleanupOnDispose = true;

    /**
     * 网络不可用时弹出提示
     *
     * @return 网络不可用时返回 true
     */
    @Override
    public boolean isSendBlocked() {
        // active holds the blocked state: it is true when the network is not available, and the
        // alert is shown before returning.
        boolean active = !NetworkUtils.isNetworkAvailable(ImClient.getInstance().getContext());
        if (active) {
            ToastUtil.showAlert(ImClient.getInstance().getContext(), "网络异常", "请检查网络环境");
        }
        return active;
    }

    public AbstractTask() {
    }

    public AbstractTask(String taskId, int type) {
        this.taskId = taskId;
        this.type = type;
        this.useRx = true;
    }

    public AbstractTask(String taskId, int type, TaskCallback<T, P> callback) {
        this.taskId = taskId;
        this.type = type;
        this.callback = callback;
        this.useRx = true;
    }

    /**
     * The only constructor that takes useRx; the others leave it true, and setUseRx can change it
     * later.
     */
    public AbstractTask(String taskId, int type, boolean useRx, TaskCallback<T, P> callback) {
        this.taskId = taskId;
        this.type = type;
        this.useRx = useRx;
        this.callback = callback;
    }

    @Override
    public void onRequest(T request) {
        // The hook runs before the request is stored or sent, and only for a SettingCallback.
        if (callback instanceof SettingCallback) prepareSettingCallback();
        this.request = request;
        // isSendBlocked is true when offline. The callback then gets error(null), and nothing is sent
        // or registered.
        if (isSendBlocked()) {
            if (callback != null) {
                callback.error(null);
            }
            if (permit != null) permit.release();
        } else {
            beforeSend(request);
            Gson gson = new Gson();
            // Kept so that resend writes the same JSON again.
            requestJson = gson.toJson(request);

            Logger.warn(TAG, " task id:" + taskId + "," + this);
            // Registered before the write, so a fast reply finds its task. Without a taskId the
            // request is sent but never registered, so nothing here resends or times it out.
            if (!TextUtils.isEmpty(taskId)) {
                TaskPoolManager.getInstance().addTask(taskId, this);
                ImClient.getInstance().getTaskTimer().addTask(taskId, this);
            } else if (permit != null) {
                permit.release();
            }
            sendRequest(requestJson);
        }
    }

    protected void prepareSettingCallback() {
        // do nothing, just override in subclasses
    }

    /**
     * subscribe calls permit.acquire with no null check, so this must come first.
     */
    public Observable<P> toObservable(T request) {
        this.request = request;
        // Created with one permit and drained to zero, so subscribe blocks on acquire until
        // handleResponse, a timeout or an unregistered request releases it. Each call replaces
        // the previous permit.
        permit = new Semaphore(1, true);
        permit.drainPermits();
        return Observable.create(this);
    }


    @Override
    public void onStart() {
        // Example for TYPE_CHAT: counts 8 and 16 resend, and on count 21 the task times out,
        // unregisters and releases the permit. A TYPE_NONE task already ends inside checkTimeout
        // at count 8.
        timeoutCount += 1;
        checkTimeout();
        if (timeoutCount > MAX_TIMEOUT_COUNT) { //超时
            onTimeOut();
            onFinish();
            if (permit != null) permit.release();
        }
    }

    @Override
    public void onSuccessResponse(P response) {
        // onFinish runs before handleResponse, so the timer no longer ticks a task whose result is
        // being delivered.
        timeoutCount = 0;
        onFinish();
        handleResponse(response);
    }

    @Override
    public void onResponse(P response) {
        // A null push is only logged and reported, and nothing is acknowledged; request must be
        // set here, since its fields are read.
        if (response == null) {
            Logger.warn(TAG, " 接收到 空消息 : requestJson:" + requestJson);
            EventReporter.reportChatReceive(request.getFrom(), request.getApi(), request.isNeedSynacMsg(), "空 消息体 ," + requestJson);
        } else if (!ImClient.getInstance().getUserId().equals(response.getTo())) {
            Logger.warn(TAG, " 接收到 错发消息   ===> " + response);
            EventReporter.reportChatReceive("", "", response.isNeedSynacMsg(), "错发消息 =>" + response);
            Gson gson = new Gson();
            Logger.verboseRaw(gson.toJson(response));
        } else {
            // onSuccess (with isResponse false) runs only for code 0, while onReceive and the
            // confirmation run for any code.
            if (response.getCode() == 0) {
                onSuccess(response, false);
            }
            onReceive(response);
            sendConfirm(ImClient.getInstance().getUserId(), response);
        }
    }

    protected void onReceive(P response) {
        Logger.warn(TAG, " --super--onReceive===" + response);
    }

    protected void handleResponse(P response) {
        // Stored before the permit is released, so the thread that wakes in subscribe reads this
        // reply.
        this.response = response;
        if (permit != null) {
            Logger.verbose(TAG, "release ");
            permit.release();
        }
        // On code 0, onSuccess runs first and then the callback, on the main thread when useRx is
        // set; with no callback, onReceive runs and a confirmation is sent if the message asks for
        // sync.
        if (response.getCode() == 0) {
            onSuccess(response, true);
            if (callback != null) {
                if (useRx) notifyResult(true, response);
                else callback.success(response);
            } else {
                onReceive(response);
                if (response.isNeedSynacMsg())
                    sendConfirm(ImClient.getInstance().getUserId(), response);
            }
        } else {
            // With useRx a failed reply always goes through notifyResult; if there is no callback,
            // it ends up in onResponse on the main thread.
            if (useRx) notifyResult(false, response);
            else {
                if (callback != null) {
                    callback.error(response);
                } else {
                    onReceive(response);
                    if (response.isNeedSynacMsg())
                        sendConfirm(ImClient.getInstance().getUserId(), response);
                }
            }
        }
    }

    /**
     * Hook for subclasses; handleResponse passes true for the reply to this task's request, and
     * onResponse passes false for a pushed message.
     */
    protected void onSuccess(final P response, boolean isResponse) {

    }

    protected void notifyResult(final boolean success, final P response) {
        // Posts to the Android main thread; callback is read when the post runs, not when it is
        // queued.
        Observable.just(Boolean.valueOf(success)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean success) throws Exception {
                if (callback != null) {
                    if (success) {
                        callback.success(response);
                    } else {
                        callback.error(response);
                    }
                } else {
                    onResponse(response);
                }
            }
        });
    }

    @Override
    public void onFinish() {
        // Removes the task from both the timer and the task pool by taskId, which ends ticking and
        // resends.
        ImClient.getInstance().getTaskTimer().removeTask(taskId);
        TaskPoolManager.getInstance().removeTask(taskId);
    }

    @Override
    public void onCancel() {
        if (cleanupOnDispose)
            onFinish();
    }

    protected void resend() {
        // Writes the saved JSON again; before onRequest has run, requestJson is still null.
        sendRequest(requestJson);
    }

    /**
     * 发送请求, 请求消息协议包
     *
     * @param message 消息协议包
     */
    protected void sendRequest(String message) {
        TcpSocketClient.getInstance().writeMessage(message);
    }

    private Semaphore permit;

    @Override
    public void subscribe(@NonNull ObservableEmitter<P> emitter) throws Exception {
        Logger.verbose(TAG, "subscribe ");
        // Runs on the subscribing thread: it sends the request and, when offline or when the task
        // has no taskId, releases the permit at once.
        onRequest(request);
        Logger.verbose(TAG, "acquire ");
        // Blocks the subscribing thread until handleResponse, a timeout or an unregistered
        // request releases the permit.
        permit.acquire();
        Logger.verbose(TAG, "acquire success ");
        // A null response means the permit was released by a timeout, an offline check or an
        // unregistered request, so the subscriber gets "no response"; code 0 emits the reply and
        // completes; any other code errors with the reply's error text.
        if (response == null) {
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onError(new Exception("no response"));
            }
        } else if (response.getCode() == 0) {
            if (emitter != null) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            }
        } else {
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onError(new Exception(response.getError()));
            }
        }
    }

    public void onTimeOut() {
        if (callback != null)
            callback.timeOut(request);
    }

    protected void checkTimeout() {
        // Called on every tick before the MAX_TIMEOUT_COUNT check.
        switch (type) {
            case TYPE_NONE:
                if (timeoutCount >= RETRY_INTERVAL) {
                    onFinish();
                    onTimeOut();
                    if (permit != null) permit.release();
                }
                break;
            case TYPE_UPDATE:
            case TYPE_CHAT:
                if (timeoutCount % RETRY_INTERVAL == 0) { // 重发
                    resend();
                }
                break;
        }
    }


    /**
     * Hook that runs after the offline check and before serialization, so changes made to the
     * request here go into the JSON that is sent.
     */
    protected void beforeSend(T request) {

    }

    public AbstractTask<T, P> setUseRx(boolean useRx) {
        this.useRx = useRx;
        return this;
    }

    /**
     * 回复接受的服务器的确认包
     *
     * @param response 接受到的消息
     */
    protected void sendConfirm(String userId, IMBaseProtocol response) {
        Gson gson = new Gson();
        String msgJson = gson.toJson(RequestFactory.createConfirmRequest(response.getId(), userId));
        TcpSocketClient.getInstance().writeMessage(msgJson);
    }
}
