/*
 * Keeps a set of string keys that drop out by themselves about two minutes after being added; a
 * background thread, started with the shared instance, ages them. Each key holds a count of
 * seconds. The thread adds one each second under the instance lock and removes keys that reach
 * MAX_AGE_SECONDS, and it waits on the lock while the map is empty until addKey notifies it. stop
 * ends the thread and clears the instance, so the next getInstance starts a new one.
 */
package com.talnoza.imkit.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 失效key缓存器
 */

public class ExpiringKeyCache implements Runnable{
    private static ExpiringKeyCache instance;
    private Map<String,Integer> entries = new HashMap<String,Integer>();
    private static final int MAX_AGE_SECONDS = 120;
    private boolean running = false;
    private boolean waiting;

    private ExpiringKeyCache(){
        this.running = true;
    }

    public  synchronized static ExpiringKeyCache getInstance(){
        if(instance == null){
            instance = new ExpiringKeyCache();
            new Thread(instance).start();
        }
        return instance;
    }

    public synchronized void addKey(String key){
        // Adding a key that is already present does not reset its age.
        if(!this.containsKey(key)){
            this.entries.put(key,0);
            // Wakes the aging thread only when it is parked on an empty map.
            if(this.waiting){
                this.notify();
                this.waiting = false;
            }
        }
    }

    public synchronized void removeKey(String key){
        if(this.containsKey(key)){
            this.entries.remove(key);
        }
    }

    public synchronized boolean containsKey(String key){
        return this.entries != null && this.entries.containsKey(key);
    }

    public synchronized void stop(){
        this.running = false;
        this.notify();
        this.entries.clear();
        instance = null;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<String, Integer>> iterator;
        while(this.running) {
            if(this.entries.isEmpty()) {
                try {
                    synchronized (this) {
                        // Checked again under the lock, so a key added, or a stop, between the
                        // outer check and here is not missed.
                        if (this.entries.isEmpty() && this.running) {
                            this.waiting = true;
                            this.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    synchronized (this) {
                        iterator = this.entries.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, Integer> age = iterator.next();
                            // A key starts at 0 and reaches 120 after 120 passes, so it is removed
                            // on the 121st pass, about 121 seconds after it was added.
                            if (age.getValue() >= MAX_AGE_SECONDS) {
                                iterator.remove();
                            } else {
                                int nextAge = age.getValue() + 1;
                                ((Map) this.entries).put(age.getKey(), nextAge);
                            }
                        }
                    }

                    // Sleeps outside the lock, so the other methods are not blocked during the
                    // pause.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
