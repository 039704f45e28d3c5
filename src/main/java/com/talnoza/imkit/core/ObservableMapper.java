package com.talnoza.imkit.core;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adds mapping of single items and lists to w results on top of MessageHandler.
 */
public interface ObservableMapper<T,V>  extends MessageHandler <T,V> {
    public Observable<V> mapToObservable(T t) ;

    public List<Observable<V>> mapListToObservables(List<T> t);
}
