/*
 * A ProgressListener whose three callbacks do nothing. It can be used wherever a listener is
 * required but its events are not needed.
 */
package com.talnoza.comm.widget.progress;

public class EmptyProgressListener implements ProgressListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStop() {
    }

}
