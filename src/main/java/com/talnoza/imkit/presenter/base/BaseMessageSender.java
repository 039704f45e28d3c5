/*
 * Abstract MessageSender that only keeps an enabled flag from its constructor for subclasses; send
 * is left to them.
 */
package com.talnoza.imkit.presenter.base;

import com.talnoza.imkit.presenter.MessageSender;

public abstract class BaseMessageSender implements MessageSender {
    private static final String TAG = "MessagesPresenter";
    protected boolean enabled;

    public BaseMessageSender(boolean enabled) {
        this.enabled = enabled;
    }
}
