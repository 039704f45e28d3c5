package com.talnoza.im.call.queue;

import com.talnoza.im.call.bean.SendItem;

/**
 * 类描述: 待发送队列
 */
public interface SendQueue{

    /**
     * Has no effect in NormalSendQueue; items can be enqueued and taken without calling it.
     */
    void start();

    /**
     * 最大队列数
     */
    void setCapacity(int capacity);

    /**
     * 设置回调, 方便调整输出码率
     */
    void setCallback(SpeedListener callback);

    /**
     * 入队列
     */
    void enqueue(SendItem item);

    /**
     * 重置队列
     */
    void clear();

    /**
     * 获取一项, 如果没有, 就阻塞
     */
    SendItem take();
}
