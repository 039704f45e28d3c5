/*
 * Extends ArrayList so that both add overloads and addAll skip any element already present,
 * testing with contains and therefore with equals. These three methods lock on the list itself.
 */
package com.talnoza.imkit.util;

import java.util.ArrayList;
import java.util.Collection;

public class DeduplicList<E> extends ArrayList<E>{
    private static final long serialVersionUID = 1L;
    @Override
    public synchronized boolean add(E e) {
        return !contains(e) ? super.add(e) : false;
    }
    @Override
    public synchronized boolean addAll(Collection<? extends E> collection) {
        for (E e : collection) {
            add(e);
        }
        // Returns true even when every element was a duplicate and nothing was added.
        return true;
    }
    @Override
    public synchronized void add(int index, E e) {
        if (!contains(e)) {
            super.add(index, e);
        }
    }
}
