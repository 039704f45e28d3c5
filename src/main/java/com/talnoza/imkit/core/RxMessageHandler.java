package com.talnoza.imkit.core;

import io.reactivex.w;

import java.util.List;

/**
 * Adds observe and observeAll to MessageHandler, both returning w of the mapped type.
 */
public interface RxMessageHandler<T, V> extends MessageHandler<T, V> {
  w<V> observe(T t);

  List<w<V>> observeAll(List<T> ts);
}
