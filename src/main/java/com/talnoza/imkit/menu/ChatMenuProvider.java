/*
 * Supplies the chat menu as a list of string entries.
 */
package com.talnoza.imkit.menu;

import java.util.List;

/**
 * Provider 提供菜单列表
 */
public interface ChatMenuProvider {
    List<String> getMenuList();
}
