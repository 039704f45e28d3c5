package com.talnoza.im.ui.bean;

/**
 * 工具栏标志
 */

public class IMChatToolBoxTag {
}
