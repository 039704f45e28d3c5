/*
 * Shared integer codes for message kinds, from text to location, numbered 0 to 5.
 */
package com.talnoza.imkit.core;

public interface MessageHandler<T, V> {
	public final int TYPE_TEXT = 0;
	public final int TYPE_IMAGE = 1;
	public final int TYPE_VOICE = 2;
	public final int TYPE_VIDEO = 3;
	public final int TYPE_FILE = 4;
	public final int TYPE_LOCATION = 5;
}
