package com.talnoza.imkit.core;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adds mapping of single items and lists to Observable results on top of MessageHandler.
 */
public interface ObservableMapper<T,V>  extends MessageHandler <T,V> {
    public boolean canSend(T t);

    public boolean canReceive(T t);

    public boolean cancelUpload(T t);

    public V map(T t);

    public Observable<V> mapToObservable(T t) ;

    public List<V> mapList(List<T> t);
}
