/*
 * Callback receiving a progress count, its total and a done flag.
 */
package com.talnoza.comm.progress;

public interface ProgressListener {
    void onProgress(long value, long total, boolean done);
}
