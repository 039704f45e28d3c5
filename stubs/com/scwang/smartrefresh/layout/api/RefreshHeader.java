/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout 1.x): only the members
 * the app calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
