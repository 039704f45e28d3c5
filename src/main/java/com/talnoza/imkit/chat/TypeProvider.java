/*
 * Declares one method returning an ImClient.ContextListener; each implementer chooses which
 * instance it returns.
 */
package com.talnoza.imkit.chat;

public interface TypeProvider {
    ImClient.ContextListener getContextListener();
}
