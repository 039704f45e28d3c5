/*
 * Wraps an outgoing payload with a sequence number and a priority, where a smaller number means a
 * higher priority, so a queue can choose what to drop first.
 */
package com.talnoza.im.call.bean;

/**
 * 类描述: 包装待发送对象, 加上序号和优先级, 方便裁剪队列时使用
 */
public class SendItem<T>{
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_LOW = 3;

    public T payload;
    // 打包的序号
    public int sequence;
    // 优先级: 1. 最高, 2. 中等, 3. 最低
    public int priority;

    public SendItem(T payload, int sequence, int priority) {
        this.payload = payload;
        this.sequence = sequence;
        this.priority = priority;
    }
}
