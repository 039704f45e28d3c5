/*
 * Source-only integer constants for decoration kinds, numbered one to four: background, photo,
 * dynamic, other.
 */
package com.talnoza.kefang.bean.http.space;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DecorateType {

    int BACKGROUND = 1;
    int PHOTO = 2;
    int DYNAMIC = 3;
    int OTHER = 4;

}
