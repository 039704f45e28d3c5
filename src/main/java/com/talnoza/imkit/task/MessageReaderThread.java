/*
 * A single consumer thread passes queued raw message strings, one at a time and in arrival order,
 * to the client notifier's onResult. enqueue and run share the queue under this thread's monitor.
 */
package com.talnoza.imkit.task;

import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.chat.ResultCallback;

import java.util.LinkedList;

public class MessageReaderThread extends Thread {
    private LinkedList<String> queue = new LinkedList<>();
    /**
     * run sets this just before wait, so enqueue calls notify only when the consumer is parked.
     */
    private volatile boolean waiting = false;
    private boolean running = true;
    private ResultCallback reader;

    public MessageReaderThread() {
        setName("reader_queue_thread");
        reader = ImClient.getInstance().getNotifier();
    }

    public synchronized void enqueue(String message) {
        queue.add(message);
        if (waiting) {
            notify();
            waiting = false;
        }
    }

    @Override
    public void run() {
        String message;
        while (running) {
            try {
                synchronized (this) {
                    // Loops rather than checking once, so a spurious wakeup with an empty queue
                    // waits again.
                    while (queue.isEmpty()) {
                        waiting = true;
                        wait();
                    }
                    message = queue.remove();
                }
                // Delivery happens outside the lock, so enqueue is not blocked while a message is
                // handled.
                reader.onResult(message);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public synchronized void stopReader() {
        try {
            running = false;
            queue.clear();
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
