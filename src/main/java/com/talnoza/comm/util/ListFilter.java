/*
 * Returns a new list of the elements whose Search accepts params, in their original order; a null
 * list yields an empty list, and the input list is not modified.
 */
package com.talnoza.comm.util;

import java.util.ArrayList;
import java.util.List;

public class ListFilter {
    public interface Searchable{
        boolean Search(CharSequence params);
    }

    public static <T extends Searchable> List<T> filter(List<T> list, CharSequence params){
        List<T> filterdList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                T t = list.get(i);
                if (t.Search(params)) {
                    filterdList.add(t);
                }
            }
        }
        return filterdList;
    }
}
