package com.talnoza.imkit.core;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adds observe and observeAll to MessageHandler, both returning w of the mapped type.
 */
public interface RxMessageHandler<T, V> extends MessageHandler<T, V> {
  Observable<V> observe(T t);

  List<Observable<V>> observeAll(List<T> ts);
}
