/*
 * Source-only annotation listing the label type codes: photo is 1, dynamic is 2.
 */
package com.talnoza.kefang.bean.http.space;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标签类型（1是照片、2是动态）
 */

@Retention(RetentionPolicy.SOURCE)
public @interface SpaceLabelType {

    int PHOTO = 1;

    int DYNAMIC = 2;
}
