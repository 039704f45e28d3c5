package com.talnoza.imkit.core;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adds upload and observeAll to MessageHandler, both returning Observables of the mapped type.
 */
public interface RxMessageHandler<T, V> extends MessageHandler<T, V> {
  Observable<V> upload(T t);

  V getStateOf(T t);

  boolean cancelMessage(T t);

  boolean canPause(T t);

  boolean canResume(T t);

  List<Observable<V>> observeAll(List<T> ts);
}
