package com.talnoza.imkit.chat;

public interface TypeProvider {
    /**
     * Despite its name, this returns an ImClient.ContextListener, not a type value.
     */
    ImClient.ContextListener getMessageType();
}
