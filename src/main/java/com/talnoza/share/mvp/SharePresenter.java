/*
 * Declares a presenter with only start and stop lifecycle calls.
 */
package com.talnoza.share.mvp;

public interface SharePresenter {

    void start();

    void stop();
}
