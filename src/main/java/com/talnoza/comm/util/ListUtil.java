package com.talnoza.comm.util;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    /**
     * 列表为空时返回 false
     */
    public static <T> boolean contains(List<T> list, T item) {
        return list != null && list.contains(item);
    }
}
