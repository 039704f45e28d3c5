/*
 * Runs three separate countdowns, ping, idle and retry, counted in ticks of one polling handler on
 * the main looper. Any setter given a positive value calls startTimer. On each tick the handler
 * calls isSatisfied, which lowers every positive countdown by one and returns false once all three
 * are exactly zero. Callers read the getters to see how many ticks remain.
 */
package com.talnoza.imkit.core;

import android.os.Looper;

import com.talnoza.imkit.util.PollingHandler;

public class HeartbeatTimer implements PollingHandler.Condition {
    private final int tickInterval= 1000;//ms

    private long pingCountdown;
    private long idleCountdown;
    private long retryCountdown;

    private PollingHandler timer;

    private HeartbeatTimer(){

    }

    public static HeartbeatTimer getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Called on every tick. Counts down each running countdown and returns
     * whether any of them is still running.
     */
    @Override
    public boolean isSatisfied() {
        if(this.pingCountdown > 0)     this.pingCountdown--;
        if(this.idleCountdown > 0)     this.idleCountdown--;
        if(this.retryCountdown > 0)    this.retryCountdown--;

        // Example: after setCountdowns(2, 0, 0) the first tick leaves ping at 1 and returns true,
        // and the second leaves 0 and returns false.
        if(this.pingCountdown == 0 && this.idleCountdown == 0 && this.retryCountdown == 0){
            return false;
        } else {
            return true;
        }
    }

    public void setCountdowns(long ping, long idle, long retry){
        this.pingCountdown = ping;
        this.idleCountdown = idle;
        this.retryCountdown = retry;
        // All-zero arguments start nothing, but the fields are still overwritten, so a running
        // countdown ends at the next tick.
        if(ping > 0 || idle > 0 || retry > 0)
            startTimer();
    }

    public long getPingCountdown() {
        return pingCountdown;
    }

    public void setPingCountdown(long pingCountdown) {
        this.pingCountdown = pingCountdown;
        if(pingCountdown > 0)
            startTimer();
    }

    public long getIdleCountdown() {
        return idleCountdown;
    }

    public void setIdleCountdown(long idleCountdown) {
        this.idleCountdown = idleCountdown;
        if(idleCountdown > 0)
            startTimer();
    }

    public long getRetryCountdown() {
        return retryCountdown;
    }

    public void setRetryCountdown(long retryCountdown) {
        this.retryCountdown = retryCountdown;
        if(retryCountdown > 0)
            startTimer();
    }

    //<editor-fold desc="private methods">
    /**
     * Starts the tick timer on the main looper, creating it on first use.
     */
    private void startTimer(){
        // The handler is built once, with this object as its condition, and later calls reuse it.
        if(timer == null){
            timer = new PollingHandler(Looper.getMainLooper(), this, true);
            timer.start(tickInterval);
        }else{
            timer.start(tickInterval);
        }
    }
    //</editor-fold>

    private static class SingletonHolder{
        private static final HeartbeatTimer INSTANCE = new HeartbeatTimer();
    }
}
