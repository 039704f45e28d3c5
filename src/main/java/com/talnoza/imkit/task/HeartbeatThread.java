/*
 * Runs posted Runnables on its own thread in the order they were posted. The object's monitor
 * guards the queue and parks the loop while the queue is empty. post() may be called from any
 * thread, and quit() stops the loop.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;

import java.util.LinkedList;

/**
 * A single thread that runs queued commands one at a time, in FIFO order: the socket writes and heartbeats
 * of TcpSocketClient.
 */
public class HeartbeatThread extends Thread {
    /**
     * Guarded by this object's monitor: post(), quit() and the take in run() touch it only inside
     * synchronized code.
     */
    private LinkedList<Runnable> queue;
    private volatile boolean waiting = false;
    /**
     * A plain boolean, written by quit() under the lock and read by run() at the top of each loop.
     */
    private boolean running = true;

    public HeartbeatThread() {
        queue = new LinkedList<Runnable>();

        setName("writer_manager_queue");
    }

    public synchronized void post(Runnable command) {
        queue.add(command);

        // Only notifies when run() has marked itself waiting. Commands added while a command runs
        // are taken on the next loop.
        if (waiting) {
            notify();
            waiting = false;
        }
    }

    public void run() {
        while (running) {
            try {
                Runnable firstCommand;
                synchronized (this) {
                    // A loop, not an if, so a wake-up that finds the queue still empty goes back
                    // to waiting.
                    while (queue.isEmpty()) {
                        waiting = true;
                        wait();
                    }
                    // The command runs outside the lock, so post() is not blocked while it
                    // executes.
                    firstCommand = queue.remove();
                }
                // Only InterruptedException is caught below, so an unchecked exception from a
                // command leaves run() and ends the thread.
                execute(firstCommand);
            } catch (InterruptedException e) {
                Logger.warn("socketQueue", e.getLocalizedMessage());
                break;
            }
        }
    }

    /**
     * 在线程里面执行Runnable。
     */
    private void execute(Runnable command) {
        command.run();
    }

    /**
     * Drops pending commands and interrupts the thread. An interrupt during wait() ends the loop.
     * Otherwise running=false stops it after the current command.
     */
    public synchronized void quit() {
        try {
            running = false;
            queue.clear();

            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
