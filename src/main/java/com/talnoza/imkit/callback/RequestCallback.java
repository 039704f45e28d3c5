package com.talnoza.imkit.callback;

import com.talnoza.imkit.task.TaskCallback;

/**
 * 请求回调: 类型参数为 <应答, 请求>, 即参数顺序相反的 TaskCallback
 */
public interface RequestCallback<P, T> extends TaskCallback<T, P> {
}
