/*
 * Orders DecorateInfo items by ascending decorate level, using Integer.compare so large levels
 * cannot overflow.
 */
package com.talnoza.kefang.bean.comparator;

import com.talnoza.kefang.bean.http.space.DecorateInfo;

import java.util.Comparator;

public class DecorateUIComparator implements Comparator<DecorateInfo> {
    @Override
    public int compare(DecorateInfo o1, DecorateInfo o2) {
        return Integer.compare(o1.getDecorateLevel(), o2.getDecorateLevel());
    }
}
