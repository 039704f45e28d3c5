/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout 1.x): only the members
 * the app calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a header or footer when it is installed.
 */
public interface RefreshKernel {
}
