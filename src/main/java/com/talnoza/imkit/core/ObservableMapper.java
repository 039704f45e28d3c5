package com.talnoza.imkit.core;

import io.reactivex.w;

import java.util.List;

/**
 * Adds mapping of single items and lists to w results on top of MessageHandler.
 */
public interface ObservableMapper<T,V>  extends MessageHandler <T,V> {
    public w<V> mapToObservable(T t) ;

    public List<w<V>> mapListToObservables(List<T> t);
}
