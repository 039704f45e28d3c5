/*
 * Buffers SendItem objects between producer and consumer threads in a fair ArrayBlockingQueue,
 * with atomic counters for size, enqueued, dequeued and dropped items. enqueue blocks while the
 * queue is full and take blocks while it is empty. After clear the queue reference is null, so
 * enqueue does nothing and take returns null. trimQueue drops items by priority once the counted
 * size reaches half of the capacity field. SpeedMonitor samples the enqueue and dequeue counts
 * every 500 ms and reports a good or bad verdict through the SpeedListener.
 */
package com.talnoza.im.call.queue;

import android.util.Log;

import com.talnoza.im.call.bean.SendItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述: 默认发送队列, 负责队列的裁剪, 数据的丢弃, 以及队列中数据的管理
 */
public class NormalSendQueue implements SendQueue{
    private static final String TAG = "NormalSendQueue";
    private static final int DEFAULT_CAPACITY = 800;
    private ArrayBlockingQueue<SendItem> queue;
    private int capacity = DEFAULT_CAPACITY;
    /**
     * Kept by hand beside the queue: enqueue and take change it only after put or take succeeds,
     * and trimQueue lowers it for each item it drops.
     */
    private AtomicInteger size = new AtomicInteger(0);
    private AtomicInteger dropped = new AtomicInteger(0);
    /**
     * enqueued and dequeued count only since the last SpeedMonitor sample, because the monitor
     * resets both to zero each time it records them.
     */
    private AtomicInteger enqueued = new AtomicInteger(0);
    private AtomicInteger dequeued = new AtomicInteger(0);

    private SpeedMonitor monitor;
    /**
     * volatile so SpeedMonitor sees clear setting it false, and its loop exits at the next check
     * after the current sleep.
     */
    private volatile boolean running;        // 是否启动了
    private SpeedListener callback;


    public NormalSendQueue() {
        // Fair mode serves blocked threads in arrival order, and the bound is the capacity value
        // at this moment, 800.
        queue = new ArrayBlockingQueue<>(capacity, true);
    }

    @Override
    public void start() {

    }

    @Override
    public void clear() {
        running = false;

        enqueued.set(0);
        dequeued.set(0);
        size.set(0);
        dropped.set(0);
        if(queue != null){
            queue.clear();
            queue = null;
        }
    }

    @Override
    public void setCapacity(int newCapacity) {
        // Changes only the field read by trimQueue's warning line, while the blocking queue keeps
        // the bound the constructor gave it.
        capacity = newCapacity;
    }

    @Override
    public void enqueue(SendItem item) {
        if(queue != null){
            try {
                // Blocks while the queue is full, and if interrupted the item is not added and no
                // counter changes.
                queue.put(item);

                enqueued.getAndIncrement();
                size.getAndIncrement();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SendItem take() {
        // Returned as null if the queue was cleared or the wait is interrupted.
        SendItem item = null;
        if(queue != null)
        try {
            item = queue.take();

            dequeued.getAndIncrement();
            size.getAndDecrement();
        } catch (InterruptedException e) {
        }
        return item;
    }

    @Override
    public void setCallback(SpeedListener callback) {
        this.callback = callback;
    }


    /**
     * 裁剪队列
     */
    private void trimQueue(){
        boolean flag;
        // Trimming starts only when the counted size reaches half of capacity, which is 400 with
        // the default 800, and below that the method only logs.
        Log.d(TAG, "当前 队列数 :" + size.get() + ",入队数 ："
                + enqueued.get() + ",出队数:" + dequeued.get());

        // 预警线
        if(size.get() >= capacity / 2){
            // 直接将低优先级数据清理出去
            flag = false;
            // 优先级 low
            for (SendItem item :
                    queue) {

                // Example in queue order H, L, L, M, L: the leading H is skipped, the two L items
                // are dropped, and the M stops the pass, so the last L stays. An H after the first
                // L does not stop the pass.
                if (item.priority == SendItem.PRIORITY_LOW){
                    flag = true;
                }
                if(!flag)
                    continue;

                if (item.priority == SendItem.PRIORITY_LOW){
                    // Removing during iteration works because ArrayBlockingQueue iterators are
                    // weakly consistent and do not throw ConcurrentModificationException.
                    queue.remove(item);

                    size.getAndDecrement();
                    dropped.getAndIncrement();
                } else if(item.priority == SendItem.PRIORITY_MEDIUM) {
                    break;
                }
            }

            // 没有低优先级数据可丢弃时
            if(!flag){
                // 优先级 Medium
                flag = false;
                // Runs only when the queue holds no low-priority item, and drops just the oldest
                // medium item per call.
                for (SendItem item :
                        queue) {
                    if (item.priority == SendItem.PRIORITY_MEDIUM){
                        queue.remove(item);

                        size.getAndDecrement();
                        dropped.getAndIncrement();

                        flag = true;
                        break;
                    }
                }
            }

            // Used only when there are neither low nor medium items, and drops the oldest
            // high-priority item.
            if(!flag){
                // 优先级 HIGH
                for (SendItem item :
                        queue) {
                    if (item.priority == SendItem.PRIORITY_HIGH){
                        queue.remove(item);

                        size.getAndDecrement();
                        dropped.getAndIncrement();
                        break;
                    }
                }
            }


        }
    }


    /**
     * 定时采样入队列/出队列的数量来判断网速情况
     */
    private class SpeedMonitor extends Thread{

        /**
         * Six samples taken 500 ms apart give one verdict about every three seconds.
         */
        private static final int SAMPLE_COUNT = 6;         // 采样数量
        private int sampleCount = 0;
        private ArrayList<SpeedSample> samples = new ArrayList<>();
        @Override
        public void run() {
            while (running){
                // Checked before the next sample is added, so each verdict covers exactly the six
                // samples since the previous one.
                if(sampleCount == SAMPLE_COUNT){
                    int countUnder0 = 0;            // 网速负的
                    int curVal;
                    int sum = 0;
                    String text = "";
                    for (int i = 0; i < SAMPLE_COUNT; i++) {
                        // Negative means more items arrived than left during that interval, so the
                        // queue grew.
                        curVal = samples.get(i).dequeued - samples.get(i).enqueued;
                        countUnder0 = curVal < 0 ? countUnder0 + 1 : countUnder0;
                        sum += curVal;
                        text += (String.format("n%d:%d  ", i, curVal));
                    }
                    Log.d(TAG, text);

                    // 判断传输速度是否合格
                    if(countUnder0 >= SAMPLE_COUNT * 2 / 3 || sum < -100){
                        // Bad when at least four of six intervals grew (6 * 2 / 3 = 4) or the
                        // total change is below -100. For example, -30, -30, -30, -20, 5, 5 has
                        // four negatives and is bad. -60, -50, 10, 10, 10, 10 sums to -70 with two
                        // negatives and is good.
                        Log.d(TAG, "Bad Send Speed.");
                        if(callback != null){
                            callback.onBadSpeed();
                        }
                    } else {
                        Log.d(TAG, "Good Send Speed.");
                        if(callback != null){
                            callback.onGoodSpeed();
                        }
                    }

                    samples.clear();
                    sampleCount = 0;
                }
                // Stores the counts since the previous sample and then resets them, so each sample
                // is a per-interval figure, not a running total.
                samples.add(new SpeedSample(enqueued.get(), dequeued.get()));

                enqueued.set(0);
                dequeued.set(0);
                sampleCount++;

                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 样本数据
     */
    private class SpeedSample{
        public int enqueued;
        public int dequeued;

        public SpeedSample(int enqueued, int dequeued) {
            this.enqueued = enqueued;
            this.dequeued = dequeued;
        }
    }
}
