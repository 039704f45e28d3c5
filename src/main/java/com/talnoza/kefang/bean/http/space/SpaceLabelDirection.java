package com.talnoza.kefang.bean.http.space;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标签方向（1左对齐2右对齐3中竖线4底线对齐）
 */

@Retention(RetentionPolicy.SOURCE)
public @interface SpaceLabelDirection {

    /**
     * 左对齐
     */
    int LEFT = 1;

    /**
     * 右对齐
     */
    int RIGHT = 2;

    /**
     * 中竖线
     */
    int TOP = 3;

    /**
     * 底线对齐
     */
    int BOTTOM = 4;
}
