/*
 * Passes its six arguments unchanged to comm's DividerDecoration and adds no behaviour of its own.
 */
package com.talnoza.kefang.ui.portal.message;

import com.talnoza.comm.decoration.DividerDecoration;

/**
 * The message list's divider: comm's DividerDecoration (top and bottom line heights, left and
 * right insets, colour, whether the list's edges get lines too).
 */
public class MessageItemDecoration extends DividerDecoration {

    public MessageItemDecoration(int topHeight, int bottomHeight, int leftOffset, int rightOffset, int color, boolean includeEdges) {
        super(topHeight, bottomHeight, leftOffset, rightOffset, color, includeEdges);
    }
}
