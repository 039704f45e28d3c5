/*
 * Callbacks for a share's start, its failure with the cause, its completion and its cancellation.
 */
package com.talnoza.share;

public interface ShareListener {

    void onStart();

    void onError(Throwable e);

    void onComplete();

    void onCancel();
}
