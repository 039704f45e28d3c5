/*
 * Gives its holder access to the IM client's context listener.
 */
package com.talnoza.imkit.chat;

/**
 * IM 服务通过 LocalBinder 交给绑定方的接口
 */
public interface GroupMembersPresenter {
    ImClient.ContextListener getContextListener();
}
