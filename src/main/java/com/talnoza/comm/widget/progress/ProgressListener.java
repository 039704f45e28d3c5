/*
 * Lifecycle events of the loading animation, fired by the views and by the indicator stages.
 */
package com.talnoza.comm.widget.progress;

public interface ProgressListener {
    void onStart();

    void onFinish();

    void onStop();
}
