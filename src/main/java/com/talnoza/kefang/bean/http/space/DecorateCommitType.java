/*
 * Source-only integer constants naming how a decoration change is submitted: update, delete,
 * replace, add.
 */
package com.talnoza.kefang.bean.http.space;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DecorateCommitType {

    int UPDATE = 0;
    int DELETE = 1;
    int REPLACE = 2;
    int ADD = 3;

}
