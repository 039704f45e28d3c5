package com.talnoza.imkit.bean;

/**
 * 音视频通话中的一次操作
 */
public class MediaOperation {
}
