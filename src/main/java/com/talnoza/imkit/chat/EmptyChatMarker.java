/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.talnoza.imkit.chat;

public class EmptyChatMarker {
}
