/*
 * Creates the handler that performs one kind of share; ShareItem constants implement it.
 */
package com.talnoza.share;

import com.talnoza.share.action.ShareHandler;

public interface ShareActionFactory{
    ShareHandler createAction();
}
